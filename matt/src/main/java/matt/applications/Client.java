/*
 * Entry point of the client inside an Ice application: it builds a Runtime from the arguments and
 * communicator, a Participant, and a relay that reads messages from a polled directory and writes
 * incoming ones to files, both through logging wrappers. The relay starts on its own thread, and
 * the main thread then waits for the runtime to shut down before tearing things down.
 */
package matt.applications;

import Ice.Application;

import matt.adapters.MessageSource;
import matt.adapters.MessageTarget;
import matt.implementation.Controller;
import matt.implementation.DirectorySource;
import matt.implementation.EchoMessageSource;
import matt.implementation.EchoMessageTarget;
import matt.implementation.FileTarget;
import matt.protocol.Participant;

import org.apache.log4j.Logger;

public final class Client extends Application
{
	private static final Logger log = Logger.getLogger(Client.class);

	public static void main(String[] args)
	{
		Client client = new Client();
		client.main("matt.client", args);
	}

	public int run(String[] args)
	{
		matt.protocol.Runtime runtime = new matt.protocol.Runtime(args, communicator());
		Participant participant = new Participant();
		MessageSource source = new DirectorySource(runtime);
		MessageTarget target = new FileTarget(runtime);
		MessageSource echoSource = new EchoMessageSource(source);
		MessageTarget echoTarget = new EchoMessageTarget(target);
		Controller relay = new Controller(participant, echoSource, echoTarget);
		Thread relayThread = new Thread(relay);
		// The participant is registered with the runtime before the relay thread starts sending
		// and receiving through it.
		runtime.register(participant);
		relayThread.start();

		// Blocks until the runtime shuts down; only then are the relay, the wrappers and the
		// participant disposed.
		runtime.waitForShutdown();
		relay.dispose();
		echoTarget.dispose();
		echoSource.dispose();
		
		participant.dispose();
		
		return 0;
	}
}
