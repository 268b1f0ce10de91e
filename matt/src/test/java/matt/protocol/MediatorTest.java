/*
 * Starts a Mediator on a free loopback TCP port before each test and joins Participants to it,
 * each on its own communicator, so every call crosses a real connection. The tests cover the
 * pairing order, skipping a Participant whose communicator is gone, Mailbox operations and their
 * user exceptions reaching the caller, and dispose ending a Mailbox. Every communicator created is
 * kept in one list and destroyed after each test.
 */
package matt.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import Ice.Communicator;
import Ice.Current;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.messaging.MailboxPrx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A Server's Mediator and its Clients' Participants, each on its own communicator, talking over TCP.
 */
public class MediatorTest
{
	/**
	 * Index 0 holds the server's communicator and later entries follow join order, which is why
	 * communicators.get(1) belongs to the first Participant.
	 */
	private final List<Communicator> communicators = new ArrayList<Communicator>();
	private String mediator;

	/**
	 * Hands its mailbox to the test instead of to a Participant's own.
	 */
	private static class MailboxParticipant extends Participant
	{
		final Mailbox mailbox = new Mailbox();

		@Override
		matt.roles.Participant getParticipant()
		{
			return new matt.roles.Participant()
			{
				public void setMailbox(MailboxPrx proxy, Current current)
				{
					// The proxy is stored in the test's own Mailbox so the test can call it
					// directly.
					mailbox.setMailbox(proxy);
				}
			};
		}
	}

	private Runtime runtime(String... properties)
	{
		Properties p = new Properties();
		for(int i = 0; i < properties.length; i += 2)
			p.setProperty(properties[i], properties[i + 1]);
		Communicator communicator = new Communicator(p);
		communicators.add(communicator);
		return new Runtime(new String[0], communicator);
	}

	@Before
	public void startServer() throws Exception
	{
		int port;
		// Port 0 lets the OS pick a free port, and closing the socket frees it for the server's
		// endpoint.
		try(ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		mediator = "matt.server:tcp -h 127.0.0.1 -p " + port;
		Runtime runtime = runtime("matt.server.Endpoints", "tcp -h 127.0.0.1 -p " + port);
		runtime.register(new Mediator(runtime));
	}

	@After
	public void destroy()
	{
		for(Communicator communicator : communicators)
			communicator.destroy();
	}

	private <T extends Participant> T join(T participant)
	{
		// The client endpoint names no port, so one is chosen when it binds, and matt.server
		// points the client at the Mediator.
		runtime("matt.server", mediator, "matt.client.Endpoints", "tcp -h 127.0.0.1").register(participant);
		return participant;
	}

	@Test
	public void participantsArePairedInTheOrderTheyRegister() throws Exception
	{
		Participant first = join(new Participant());
		Participant second = join(new Participant());
		Participant third = join(new Participant());
		Participant fourth = join(new Participant());

		// Pairs form in join order, first with second and third with fourth, so mail travels only
		// within a pair.
		first.sendMessage("one");
		third.sendMessage("three");
		fourth.sendMessage("four");
		assertEquals("one", second.receiveMessage());
		assertEquals("three", fourth.receiveMessage());
		assertEquals("four", third.receiveMessage());
		assertFalse(first.hasMessages());
		assertFalse(second.hasMessages());
	}

	@Test(timeout = 10000)
	public void aParticipantThatIsGoneLeavesTheNextTwoToBePaired() throws Exception
	{
		join(new Participant());
		// The first Participant's communicator is destroyed before anyone else joins, so the
		// Mediator has to pass over it for second and third to be paired.
		communicators.get(1).destroy();
		Participant second = join(new Participant());
		Participant third = join(new Participant());
		second.sendMessage("hello");
		assertEquals("hello", third.receiveMessage());
	}

	@Test
	public void mailboxOperationsAndTheirErrorsReachTheCaller() throws Exception
	{
		Mailbox first = join(new MailboxParticipant()).mailbox;
		Mailbox second = join(new MailboxParticipant()).mailbox;

		assertTrue(first.active());
		assertTrue(first.empty());
		assertEquals("There are no messages to read", assertThrows(MattNoMessageException.class, first::receiveMail).reason);
		assertEquals("Not Implemented", assertThrows(MattListenException.class, () -> first.subscribe(null)).reason);
		assertEquals("Not Implemented", assertThrows(MattListenException.class, first::unsubscribe).reason);

		first.sendMail("hello");
		assertFalse(second.empty());
		assertEquals("hello", second.receiveMail());

		first.deactivate();
		assertFalse(first.active());
		assertEquals("The Mailbox is not active", assertThrows(MattNotActiveException.class, first::receiveMail).reason);
		// Writing through the underlying proxy shows the remote Mailbox itself refusing the write,
		// with its reason carried across the wire.
		assertEquals("The Mailbox is not active", assertThrows(MattNotActiveException.class, () -> first.mailbox.write("late")).reason);
	}

	@Test(timeout = 10000)
	public void disposeDeactivatesTheMailboxAndReleasesItsWaiters() throws Exception
	{
		Participant first = join(new Participant());
		Participant second = join(new Participant());
		assertFalse(first.hasMessages());
		Thread waiter = new Thread(() ->
		{
			try
			{
				first.whileMailboxIsActive();
			}
			catch(InterruptedException e)
			{
			}
		});
		waiter.start();
		// Dispose is called only once the waiter is blocked, so the test shows that a blocked
		// waiter is released.
		while(waiter.getState() != Thread.State.WAITING)
			Thread.sleep(10);

		first.dispose();
		waiter.join(5000);
		assertFalse(waiter.isAlive());
		// After dispose the same call returns at once instead of blocking.
		first.whileMailboxIsActive();
		assertThrows(MattNotActiveException.class, () -> first.sendMessage("refused"));
		assertFalse(second.hasMessages());
		assertThrows(MattNotActiveException.class, first::receiveMessage);
	}
}
