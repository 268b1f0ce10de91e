/*
 * Wraps a message target: each putMessage is logged at info level, without throttling, before it
 * is handed to the wrapped target; dispose leaves the wrapped target untouched.
 */
package matt.implementation;

import matt.adapters.MessageTarget;

import org.apache.log4j.Logger;

public class EchoMessageTarget extends EchoMessageEntity implements MessageTarget {
	private static final Logger log = Logger.getLogger(EchoMessageTarget.class);

	private final MessageTarget delegate;

	public EchoMessageTarget(MessageTarget delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public void putMessage(String message) {
		log.info("putMessage: " + message);
		delegate.putMessage(message);
	}

	@Override
	public void dispose() {		
	}
}
