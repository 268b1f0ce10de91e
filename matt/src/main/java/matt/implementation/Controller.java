/*
 * Relays messages in both directions between a local source and target and a Participant, using
 * two worker threads. The reader thread drains the source and sends each message through the
 * participant. The writer thread polls the participant every 250 ms and puts each received message
 * into the target. A failure on either side is passed to bubbleException of the local end
 * involved. run only starts the threads and returns; deactivate or dispose clears both loop flags,
 * so each thread ends after its current pass.
 */
package matt.implementation;

import matt.adapters.MessageSource;
import matt.adapters.MessageTarget;
import matt.interfaces.Deactivatable;
import matt.protocol.Participant;

public class Controller implements Runnable, Deactivatable
{
	final Thread reader;
	final Thread writer;
	final Deactivatable threads;

	/**
	 * Lets one call deactivate both workers, the source side first.
	 */
	private class CompositeDeactivatables implements Deactivatable
	{
		final Deactivatable source;
		final Deactivatable target;

		CompositeDeactivatables(Deactivatable source, Deactivatable target)
		{
			this.source = source;
			this.target = target;
		}

		@Override
		public void deactivate()
		{
			source.deactivate();
			target.deactivate();
		}

		@Override
		public void dispose()
		{
			deactivate();
		}
	}

	private class ReaderThread implements Runnable, Deactivatable
	{
		final Participant client; //Connection To Server
		final MessageSource source; // The End of The Client Connection that is Reading 
		boolean active = true;
		
		public ReaderThread(Participant client, MessageSource source)
		{
			this.client = client;
			this.source = source;
		}

		@Override
		public void run()
		{
			// There is no sleep here: pacing depends on hasMessage, which may block, as a
			// directory source does until its next poll.
			while(active)
			{
				if(source.hasMessage())  //Synchronization is done by source
				{
					String message = source.getMessage();
					try
					{
						client.sendMessage(message); // relay this message over the client
					}
					catch(Exception e)
					{
						source.bubbleException(e);  //Send the Exception back
					}
				}
			}
		}

		@Override
		public void deactivate()
		{
			active = false;
		}

		@Override
		public void dispose()
		{
			deactivate();
		}
	}

	private class WriterThread implements Runnable, Deactivatable
	{
		final Participant client;
		final MessageTarget target;
		boolean active = true;
		
		public WriterThread(Participant client, MessageTarget target)
		{
			this.client = client;
			this.target = target;
		}

		@Override
		public void run()
		{
			while(active)
			{
				getMessage();
				
				try
				{
					Thread.sleep(250);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

		private void getMessage()
		{
			try
			{
				// An exception from checking or receiving goes to the target; one from putMessage
				// is caught in relayMessage instead.
				if(client.hasMessages())
					relayMessage(client.receiveMessage());
			}
			catch(Exception e)
			{
				target.bubbleException(e);
			}
		}

		private void relayMessage(String message)
		{
			try
			{	
				// A message the target cannot take is reported to the target.
				target.putMessage(message);
			}
			catch(Exception e)
			{
				target.bubbleException(e);
			}
		}
		
		@Override
		public void deactivate()
		{
			active = false;
		}

		@Override
		public void dispose()
		{
			deactivate();
		}
	}

	public Controller(Participant client, MessageSource source, MessageTarget target)
	{
		ReaderThread r = new ReaderThread(client, source);
		WriterThread w = new WriterThread(client, target);
		reader = new Thread(r);
		writer = new Thread(w);
		threads = new CompositeDeactivatables(r, w);
	}

	@Override
	public void run()
	{
		// Both threads start from whichever thread calls run; a second call would throw
		// IllegalThreadStateException.
		reader.start();
		writer.start();
	}

	@Override
	public void deactivate()
	{
		threads.dispose();
	}

	@Override
	public void dispose()
	{
		deactivate();
	}
}
