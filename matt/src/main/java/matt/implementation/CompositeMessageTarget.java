/*
 * Fans out to several message targets: each put and each exception goes to every member in the
 * iterator's order, and dispose leaves the members alone.
 */
package matt.implementation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import matt.adapters.MessageTarget;

public class CompositeMessageTarget implements MessageTarget
{
	private final List<MessageTarget> targets = new LinkedList<MessageTarget>();
			
	public CompositeMessageTarget(Iterator<MessageTarget> targets)
	{
		while(targets.hasNext())
				this.targets.add(targets.next());
	}
	
	@Override
	public void putMessage(String message)
	{
		// An exception from one member ends the loop, so the members after it miss that message.
		for(MessageTarget target: targets)
			target.putMessage(message);
	}

	@Override
	public void bubbleException(Exception e)
	{
		for(MessageTarget target: targets)
			target.bubbleException(e);
	}

	@Override
	public void dispose()
	{
		//Nothing to Do
	}

}
