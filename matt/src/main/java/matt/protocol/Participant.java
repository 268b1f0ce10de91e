/*
 * Client-side role. Impl is the Ice servant that the mediator calls to deliver a mailbox proxy,
 * and it passes that proxy to the Mailbox shared with the enclosing Participant. The public send,
 * check and receive methods delegate to that same Mailbox, so they depend on the setMailbox
 * callback having reached it. Runtime.register adds the servant from getParticipant to the client
 * adapter.
 */
package matt.protocol;

import Ice.Current;

import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.messaging.MailboxPrx;

public class Participant
{
	///////////////////////////////////////////////////////////////////////////
	// Helper Classes 
	//
	private class Impl extends matt.roles.Participant
	{
		private final Mailbox mailbox;
		
		Impl(Mailbox mailbox)
		{
			this.mailbox = mailbox;
		}
		
		public void setMailbox(MailboxPrx mailbox, Current current)
		{
			// This runs on an Ice dispatch thread, while the application uses the same Mailbox
			// through the outer methods.
			this.mailbox.setMailbox(mailbox);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Participant Members
	//
	final matt.roles.Participant participant;
	
	private final Mailbox mailbox;
	
	///////////////////////////////////////////////////////////////////////////
	// Participant Methods
	//
	public Participant()
	{
		this.mailbox = new Mailbox();
		this.participant = new Impl(mailbox);
	}
	
	matt.roles.Participant getParticipant()
	{
		return participant;
	}

	public void sendMessage(String message) throws MattNotActiveException, InterruptedException
	{
		mailbox.sendMail(message);
	}
	
	public final boolean hasMessages() throws InterruptedException
	{
		return !mailbox.empty();
	}
	
	public final String receiveMessage() throws MattNoMessageException, MattNotActiveException, InterruptedException
	{
		return mailbox.receiveMail();
	}
	
	public void dispose()
	{
		// Because of the pre-decrement there are at most nine attempts: retries goes 9, 8, ..., 1
		// and the loop ends at 0. A dispose that is not interrupted breaks out after one attempt.
		int retries = 10;
		while(--retries != 0)
		{
			try {
				mailbox.dispose();
				break;
			} catch (InterruptedException e) {
				continue;
			}
		}
	}
	
	public void whileMailboxIsActive() throws InterruptedException
	{
		mailbox.whileActive();
	}
}
