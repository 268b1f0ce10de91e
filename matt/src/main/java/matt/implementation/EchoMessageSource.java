/*
 * Wraps a message source, passing each call through and logging its result through a NoSpewLogger,
 * which folds repeats such as a run of hasMessage:false into periodic counts.
 */
package matt.implementation;

import matt.adapters.MessageSource;

import org.apache.log4j.Logger;

public class EchoMessageSource extends EchoMessageEntity implements MessageSource
{
	private static final Logger log = Logger.getLogger(EchoMessageSource.class);
	/**
	 * Static, so all instances share one logger thread, and dispose on any of them stops it for
	 * all.
	 */
	private static final NoSpewLogger noSpew = new NoSpewLogger(log);

	private final MessageSource delegate;

	public EchoMessageSource(MessageSource delegate)
	{
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public String getMessage()
	{
		String message = delegate.getMessage();
		noSpew.info("getMessage: " + message);
		return message;
	}

	@Override
	public boolean hasMessage()
	{
		boolean value = delegate.hasMessage();
		noSpew.info("hasMessage:" + value);
		return value;
	}

	@Override
	public void dispose()
	{
		noSpew.dispose();	
	}
}
