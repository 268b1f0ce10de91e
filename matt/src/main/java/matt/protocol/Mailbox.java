package matt.protocol;

import javax.management.RuntimeErrorException;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;
import matt.messaging.EventListenerPrx;
import matt.messaging.MailboxPrx;

/**
 * <p>
 * Represents the Mailbox to a Mediator.
 * </p>
 * <p>
 * Since the mailbox must be created after the Mediator, this
 * container is needed to hold the Mailbox once it is assigned
 * ( and it will not be null like say on a connection event ).
 */
public class Mailbox {
	class InternalNotification {
	}

	/**
	 * These are separate monitors. One guards assignment of mailbox; the other only wakes threads
	 * waiting in whileActive.
	 */
	InternalNotification mailboxAssigned = new InternalNotification();

	InternalNotification mailboxDeactive = new InternalNotification();

	/**
	 * Set under mailboxDeactive before its waiters are woken, so a later whileActive returns at once.
	 */
	boolean deactivated = false;

	/**
	 * @uml.property name="mailbox"
	 * @uml.associationEnd
	 */
	MailboxPrx mailbox = null;

	/**
	 * Only the first assignment takes effect, and every later call is ignored.
	 */
	void setMailbox(final MailboxPrx mailbox) {
		synchronized (mailboxAssigned) {
			if (this.mailbox == null) {
				this.mailbox = mailbox;
				this.mailboxAssigned.notifyAll();
			}
		}
	}

	private void waitForMailboxAssignment() throws InterruptedException {
		synchronized (mailboxAssigned) {
			// Waits a single time. If it returns with mailbox still null, the check below throws
			// RuntimeErrorException.
			if (mailbox == null) {
				mailboxAssigned.wait();
			}
			if (mailbox == null) {
				throw new RuntimeErrorException(new Error(
						"Mailbox notified but with no vaild assignment."));
			}
		}
	}

	public boolean active() throws InterruptedException {
		// Every public call first blocks until a mailbox is assigned, so calls made before
		// registration completes wait instead of failing.
		waitForMailboxAssignment();
		return this.mailbox.active();
	}

	public void subscribe(EventListenerPrx listener)
			throws MattAlreadyListeningException, MattListenException,
			MattNotActiveException, InterruptedException {
		waitForMailboxAssignment();
		this.mailbox.addListener(listener);
	}

	public void deactivate() throws InterruptedException {
		waitForMailboxAssignment();
		mailbox.deactivate();
	}

	public boolean empty() throws InterruptedException {
		waitForMailboxAssignment();
		return mailbox.empty();
	}

	public String receiveMail() throws MattNoMessageException,
			MattNotActiveException, InterruptedException {
		waitForMailboxAssignment();
		return this.mailbox.read();
	}

	public void unsubscribe() throws MattListenException,
			MattNotActiveException, MattNotListeningException,
			InterruptedException {
		waitForMailboxAssignment();
		mailbox.removeListener();
	}

	/**
	 * Sends mail through the mails mailbox
	 * @param message we need to wait for the mailbox to exist and then
	 * send the mail.
	 * @throws InterruptedException 
	 * @throws MattNotActiveException 
	 */
	public void sendMail(final String message) throws MattNotActiveException, InterruptedException {
		waitForMailboxAssignment();
		try {
			this.mailbox.write(message);
		} catch (MattNotActiveException e) {
			e.printStackTrace();
			synchronized (mailboxDeactive) {
				deactivated = true;
				mailboxDeactive.notifyAll();
			}
			throw e;
		}
	}
	
	/**
	 * <p>Waits for the underlying mailbox to be destroyed.
	 */
	public void whileActive() throws InterruptedException {
		// Returns at once if the mailbox was already disposed or refused a send.
		synchronized (mailboxDeactive) {
			while (!deactivated) {
				mailboxDeactive.wait();
			}
		}
	}
	
	public void dispose() throws InterruptedException { 
		// Waiters are released before deactivate, which itself can block until a mailbox is
		// assigned.
		synchronized (mailboxDeactive) {
			deactivated = true;
			this.mailboxDeactive.notifyAll();
		}
		deactivate();
	}
}
