/*
 * Entry point of the server: it builds a Runtime from the Ice communicator and the arguments,
 * registers a Mediator with it, blocks until the runtime shuts down, and then returns 0.
 */
package matt.applications;

import Ice.Application;

import matt.protocol.Mediator;

import org.apache.log4j.Logger;

public class Server extends Application
{
	private static final Logger log = Logger.getLogger(Server.class);

	public static void main(String[] args)
	{
		Server server = new Server();
		server.main("matt.server", args);
	}

	public int run(String[] args)
	{
		matt.protocol.Runtime runtime = new matt.protocol.Runtime(args, communicator());
		log.info("Starting Server...");
		Mediator mediator = new Mediator(runtime);
		runtime.register(mediator);
		log.info("Server Waiting for shutdown...");
		runtime.waitForShutdown();
		return 0;
	}
}
