/*
 * Server-side pairing of participants. Remote registerParticipant calls land in Impl, which puts
 * each participant proxy on a shared queue. A background MailboxAssigner thread takes them off two
 * at a time. For each pair it builds two Mailbox servants over two fresh queues, crossed so that
 * what one side writes is what the other side reads. It registers them through the Runtime's
 * adapter and hands each participant its mailbox proxy via setMailbox. The Runtime must have
 * created its adapter through register before a second participant arrives, because mailbox
 * proxies are added to that adapter.
 */
package matt.protocol;

import Ice.Current;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;
import matt.implementation.NoSpewLogger;
import matt.interfaces.Deactivatable;
import matt.interfaces.Disposable;
import matt.messaging.EventListenerPrx;
import matt.messaging.MailboxPrx;
import matt.roles.ParticipantPrx;

import org.apache.log4j.Logger;

public class Mediator
{
	private static final Logger log = Logger.getLogger(Mediator.class);
	private static final NoSpewLogger noSpew = new NoSpewLogger(log);
	
	///////////////////////////////////////////////////////////////////////////
	// Helper Classes
	//
	
	////////////////////////////////////////////////////////////////////////////
	// Mediator
	///////////////////////////////////////////////////////////////////////////
	private class Impl extends matt.roles.Mediator
	{
		/**
		 * Same queue that MailboxAssigner takes from; the enclosing Mediator supplies it.
		 */
		private final BlockingQueue<ParticipantPrx> queue;
		
		Impl(BlockingQueue<ParticipantPrx> queue)
		{
			this.queue = queue;
		}
		
		///////////////////////////////////////////////////////////////////////
		// Slice Methods (follows convention of Slice Definitions)
		///////////////////////////////////////////////////////////////////////
		public void registerParticipant(ParticipantPrx participant, Current current)
		{
			boolean success = false;
			
			// The put is retried after an interrupt so a registration is not dropped; the queue is
			// unbounded, so put normally returns at once.
			while(!success)
			{
				try {
					noSpew.info("received register request from " + participant.ice_toString());
					queue.put(participant);
					success = true;
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Mailbox
	///////////////////////////////////////////////////////////////////////////
	private class Mailbox extends matt.messaging.Mailbox
	{
		/**
		 * In a pair built by MailboxAssigner, this is the peer mailbox's outbox, so reads here
		 * return what the peer wrote.
		 */
		private final BlockingQueue<String> inbox;
		private final BlockingQueue<String> outbox;
		/**
		 * Cleared by deactivate and never set back in this class; once it is false, read, write
		 * and the listener calls refuse to work.
		 */
		private boolean isActive;
		
		public Mailbox(BlockingQueue<String> inbox, BlockingQueue<String> outbox)
		{
			super();
			isActive = true;
			this.inbox = inbox;
			this.outbox = outbox;
		}
		
		public boolean active(Current current)
		{
			return isActive;
		}
		
		/**
		 * The active check runs first, so an inactive mailbox reports MattNotActiveException
		 * rather than MattListenException.
		 */
		public void addListener(EventListenerPrx listener, Current current) throws MattAlreadyListeningException, MattListenException, MattNotActiveException
		{
			assertActive();
			throw new MattListenException("Not Implemented");
		}
		
		public void deactivate(Current current)
		{
			// Newlines in the connection description are replaced by commas so each log entry
			// stays on one line.
			noSpew.info("Deactivating for " + current.con._toString().replace('\n', ','));
			isActive = false;
		}
		
		public boolean empty(Current current) 
		{
			noSpew.info("Empty check for " + current.con._toString().replace('\n', ','));
			// No active check is made, so this still answers after deactivate.
			return inbox.size() == 0;
		}
		
		private final void assertNotEmpty() throws MattNoMessageException
		{
			if(inbox.isEmpty())
			{
				throw new MattNoMessageException("There are no messages to read");
			}
		}
		
		/**
		 * Guard called at the start of read, write, addListener and removeListener.
		 */
		private final void assertActive() throws MattNotActiveException
		{
			if(!this.active())
			{
				throw new MattNotActiveException("The Mailbox is not active");
			}
		}
		
		public String read(Current current) throws MattNoMessageException, MattNotActiveException
		{
			assertActive();
			// Checking emptiness first keeps take() from blocking the remote caller while it waits
			// for a message; an empty inbox is reported as MattNoMessageException instead.
			assertNotEmpty();
			
			try {
				noSpew.info("reading for " + current.con._toString().replace('\n', ','));
				return inbox.take();
			} catch (InterruptedException e) {
				// The stack trace is captured as text so it can be logged and passed back to the
				// caller inside MattNoMessageException.
				OutputStream stream = new ByteArrayOutputStream();
				PrintStream writer = new PrintStream(stream);
				e.printStackTrace(writer);
				String exception = stream.toString();
				noSpew.error("read: " + exception);
				throw new MattNoMessageException(exception);
			}
		}
		
		public void removeListener(Current current) throws MattListenException, MattNotActiveException, MattNotListeningException
		{
			assertActive();
			throw new MattListenException("Not Implemented");
		}
		
		public void write(String message, Current current) throws MattNotActiveException
		{
			assertActive();

			// Unlike read, an interrupt here does not fail the call: it is logged and the put is
			// retried until the message is queued.
			while(true)
			{
				try {
					noSpew.info("writting for " + current.con._toString().replace('\n', ','));
					outbox.put(message);
					return;
				} catch (InterruptedException e) {
					OutputStream stream = new ByteArrayOutputStream();
					PrintStream writer = new PrintStream(stream);
					e.printStackTrace(writer);
					String exception = stream.toString();
					noSpew.info("write: " + exception);
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Paired Mailbox
	///////////////////////////////////////////////////////////////////////////
	public class PairedMailbox implements Disposable, Deactivatable
	{
		/**
		 * Proxies for the two mailboxes of one pair; calls on them go through Ice rather than
		 * straight to the servants.
		 */
		private final MailboxPrx first;
		private final MailboxPrx second;
		
		public PairedMailbox(MailboxPrx first, MailboxPrx second)
		{
			this.first = first;
			this.second = second;
		}
		
		public void dispose()
		{
			// Deactivating first makes both mailboxes refuse reads and writes before their
			// servants are removed from the adapter reached through each proxy's connection.
			deactivate();
			first.ice_getConnection().getAdapter().remove(first.ice_getIdentity());
			second.ice_getConnection().getAdapter().remove(second.ice_getIdentity());
		}
		
		public void deactivate()
		{
			first.deactivate();
			second.deactivate();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Paired Mailbox Factory
	///////////////////////////////////////////////////////////////////////////
	private class PairedMailboxFactory
	{
		/**
		 * Hand-off slots guarded by this object's monitor: the first caller fills the participant
		 * slot, and the second caller fills both mailbox slots.
		 */
		private volatile ParticipantPrx firstParticipant = null;
		private volatile MailboxPrx firstMailbox = null;
		private volatile ParticipantPrx secondParticipant = null;
		private volatile MailboxPrx secondMailbox = null;
		
		public PairedMailboxFactory()
		{
			
		}
		
		public void assignMailbox(ParticipantPrx participant)
		{
			synchronized(this)
			{
				if(this.firstParticipant == null)
				{
					noSpew.info("Got first participant " + participant.ice_toString());
					this.firstParticipant = participant;
					
					// The first caller waits here until a second caller creates the mailboxes and
					// calls notifyAll; wait releases the lock so that the second caller can enter.
					while(this.firstMailbox == null)
					{
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					noSpew.info("Got first participant " + participant.ice_toString());
					
					this.secondParticipant = participant;
					
					BlockingQueue<String> firstQueue = new LinkedBlockingQueue<String>();
					BlockingQueue<String> secondQueue = new LinkedBlockingQueue<String>();
					
					// Crossed queues: the first mailbox reads secondQueue and writes firstQueue,
					// and the second mailbox does the reverse.
					this.firstMailbox = runtime.createMailboxPrx(new Mailbox(secondQueue, firstQueue));
					this.secondMailbox = runtime.createMailboxPrx(new Mailbox(firstQueue, secondQueue));
					
					new PairedMailbox(this.firstMailbox, this.secondMailbox);
					
					this.notifyAll();
					
					// Do the assignment directly
					participant.setMailbox(this.secondMailbox);
				}
				
				// Assign the mailbox
				noSpew.info("Assigning first participant mailbox " + this.firstMailbox.ice_toString());
				this.firstParticipant.setMailbox(this.firstMailbox);
				
				noSpew.info("Assigning second participant mailbox " + this.secondMailbox.ice_toString());
				this.secondParticipant.setMailbox(this.secondMailbox);
				
				// The slots are cleared so the next call starts a new pair.
				this.firstParticipant = null;
				this.firstMailbox = null;
				
				this.secondParticipant = null;
				this.secondMailbox = null;
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Mailbox Assigner
	///////////////////////////////////////////////////////////////////////////
	private class MailboxAssigner implements Runnable
	{
		private volatile boolean active = true;
		private final BlockingQueue<ParticipantPrx> queue;
		
		public MailboxAssigner(BlockingQueue<ParticipantPrx> queue)
		{
			this.queue = queue;
		}

		public void run()
		{
			// Participant waiting for a partner; it is local to this thread, so no locking is
			// needed.
			ParticipantPrx firstParticipant = null;

			// Match participants when they become available
			while(active)
			{
				try {
					// Get a new participant
					ParticipantPrx participant = queue.take();
					
					// An empty slot takes the newcomer and a filled slot pairs with it; for
					// example, arrivals A, B, C, D yield the pairs (A,B) and (C,D).
					if(firstParticipant == null)
					{
						noSpew.info("Got first participant " + participant.ice_toString());
						firstParticipant = participant;
					}
					else
					{
						noSpew.info("Got second participant " + participant.ice_toString());
						ParticipantPrx secondParticipant = participant;
						
						BlockingQueue<String> firstQueue = new LinkedBlockingQueue<String>();
						BlockingQueue<String> secondQueue = new LinkedBlockingQueue<String>();
						
						// Example: if the first participant writes "hi", it goes into firstQueue,
						// which is the second mailbox's inbox, so the second participant reads
						// "hi".
						MailboxPrx firstMailbox = runtime.createMailboxPrx(new Mailbox(secondQueue, firstQueue));
						MailboxPrx secondMailbox = runtime.createMailboxPrx(new Mailbox(firstQueue, secondQueue));
						
						new PairedMailbox(firstMailbox, secondMailbox);
						
						// Be extremely verbose
						noSpew.info("Assigning first participant mailbox " + firstMailbox.ice_toString());
						// The first participant is told before the second, so if the first call
						// fails, the second participant has not yet been assigned anything and can
						// be reused.
						try {
							firstParticipant.setMailbox(firstMailbox);
						} catch (Ice.LocalException e) {
							// The first participant is gone, so the second waits for the next one.
							e.printStackTrace();
							firstParticipant = secondParticipant;
							continue;
						}
						
						noSpew.info("Assigning second participant mailbox " + secondMailbox.ice_toString());
						secondParticipant.setMailbox(secondMailbox);
						
						// Clears the slot so the next arrival starts a new pair.
						firstParticipant = null;
					}
					
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the loop goes on taking participants while
					// active is true.
					e.printStackTrace();
				}
			}
		}

	}
	
	///////////////////////////////////////////////////////////////////////////
	// Mediator Members
	//
	private final Runtime runtime;
	/**
	 * Unbounded queue shared by Impl, which puts, and MailboxAssigner, which takes.
	 */
	private final BlockingQueue<ParticipantPrx> queue 	= new LinkedBlockingQueue<ParticipantPrx>();
	
	private final matt.roles.Mediator mediator;
	private final PairedMailboxFactory mailboxFactory = new PairedMailboxFactory();
	
	private final MailboxAssigner mailboxAssigner = new MailboxAssigner(queue);
	/**
	 * Created with the object but started only at the end of the constructor.
	 */
	private final Thread assignerThread = new Thread(mailboxAssigner);
	
	///////////////////////////////////////////////////////////////////////////
	// Mediator Methods
	//
	public Mediator(Runtime runtime)
	{
		this.mediator = new Impl(queue);
		this.runtime = runtime;
		// Started last so that runtime is already set when the thread first calls
		// createMailboxPrx; Thread.start makes that earlier write visible to the new thread.
		assignerThread.start();
	}
	
	/**
	 * Servant that Runtime.register adds to the server adapter under the identity matt.server.
	 */
	public matt.roles.Mediator getMediator()
	{
		return mediator;
	}

}
