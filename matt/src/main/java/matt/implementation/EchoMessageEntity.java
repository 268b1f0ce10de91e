/*
 * Base of the logging wrappers: it holds the wrapped entity, and bubbleException writes the
 * exception's full stack trace to the log at info level before forwarding the exception to that
 * entity.
 */
package matt.implementation;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import matt.adapters.MessageEntity;

import org.apache.log4j.Logger;

public abstract class EchoMessageEntity implements MessageEntity
{
	private static final Logger log = Logger.getLogger(EchoMessageEntity.class);
	
	protected final MessageEntity delegate;

	public EchoMessageEntity(MessageEntity delegate)
	{
		this.delegate = delegate;
	}

	public void bubbleException(Exception e)
	{
		OutputStream stream = new ByteArrayOutputStream();
		PrintStream writer = new PrintStream(stream);
		e.printStackTrace(writer);
		writer.flush();
		log.info("bubbleException: " + stream.toString());
		delegate.bubbleException(e);
	}
}
