/*
 * Hosts the protocol roles on Ice. It parses --Matt options into properties, creates an object
 * adapter for the role being registered and adds that role's servant to it. A participant
 * registers by creating its own adapter, locating the mediator from the communicator's matt.server
 * property and calling registerParticipant on it. The adapter created last is kept, and Mediator
 * later uses it to add mailbox servants, so register must run before any mailbox is created.
 */
package matt.protocol;

import Ice.Communicator;
import Ice.ObjectAdapter;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matt.messaging.MailboxPrx;
import matt.messaging.MailboxPrxHelper;
import matt.roles.MediatorPrx;
import matt.roles.MediatorPrxHelper;
import matt.roles.ParticipantPrx;
import matt.roles.ParticipantPrxHelper;

/**
 * We distinguish between behavior and hosting.  This is a handler or container or middleware for
 * the matt protocol and subcontracts.  It acts like a wrapper for ICE as it's also a thin layer between
 * application and protocol.  It is difficult to classify this other than markup code.  Abstracting the boilerplate.
 */
public class Runtime
{
	///////////////////////////////////////////////////////////////////////////
	// Static Members
	//
	static final String PARAMETER_REGEX = "--Matt\\.[\\w\\.]+=[\\W]*[^\\W]";
	/**
	 * Matches an option such as --Matt.Server.Port=10000: the prefix, a name of word characters
	 * and dots, '=', then optional non-word characters followed by one word character. An empty
	 * value, as in --Matt.x=, does not match, and that argument is ignored.
	 */
	static final Pattern PARAMETER_PARSER = Pattern.compile(PARAMETER_REGEX);
	
	
	///////////////////////////////////////////////////////////////////////////
	// Helper Functions
	//
	private static final Properties parseArgs(String[] args)
	{
		Properties prop = new Properties();
		for(String arg : args)
		{
			Matcher raw_pair = PARAMETER_PARSER.matcher(arg);
			
			if(raw_pair.find())
			{
				// Skips the two leading dashes, so for --Matt.Server.Port=10000 the name is
				// Matt.Server.Port and the value is 10000.
				int name_start = raw_pair.start()+2;
				// The first '=' in the argument splits name from value, so any later '='
				// characters stay in the value.
				int equal_start = arg.indexOf('=');
				
				String name = arg.substring(name_start, equal_start);
				String value = arg.substring(equal_start+1);
				
				prop.setProperty(name, value);
			}
		}
		
		return prop;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Runtime Members
	//
	private final Communicator 	communicator;
	/**
	 * Null until one of the create methods builds an adapter; each such call replaces the previous
	 * reference.
	 */
	private ObjectAdapter 		adapter = null;
	private final Properties	properties;
	
	public Runtime(String[] args, Communicator communicator)
	{
		this.communicator 	= communicator;
		this.properties 	= parseArgs(args);
	}

	private final ParticipantPrx createParticipantPrx(Participant client)
	{
		adapter = communicator.createObjectAdapter("matt.client");
		adapter.activate();
		// checkedCast contacts the servant, so the adapter must be activated before it.
		return ParticipantPrxHelper.checkedCast(adapter.addWithUUID(client.getParticipant()));
	}
	
	private final MediatorPrx createMediatorPrx(Mediator server)
	{
		adapter = communicator.createObjectAdapter("matt.server");
		adapter.activate();
		return MediatorPrxHelper.checkedCast(adapter.add(server.getMediator(),communicator.stringToIdentity("matt.server")));
	}

	private final MediatorPrx createMediatorPrx()
	{
		// The mediator proxy comes from the communicator's matt.server property, not from the
		// parsed --Matt options.
		return MediatorPrxHelper.checkedCast(communicator.propertyToProxy("matt.server"));
	}
	
	final MailboxPrx createMailboxPrx(matt.messaging.Mailbox mailbox)
	{
		// Uses whichever adapter was created last, so it needs an earlier register call; while
		// adapter is still null this fails.
		return MailboxPrxHelper.checkedCast(adapter.addWithUUID(mailbox));
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Runtime Methods
	//
	public void register(Mediator server)
	{
		createMediatorPrx(server);
	}

	public void register(Participant client)
	{
		ParticipantPrx participant = createParticipantPrx(client);
		MediatorPrx mediator = createMediatorPrx();
		
		mediator.registerParticipant(participant);
	}
	
	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}
	
	public String getProperty(String name, String defaultValue)
	{
		String value = properties.getProperty(name, defaultValue);
		// Echoes the resolved value and its default to standard output.
		System.out.println(name + " = " + value + " (" + defaultValue + ")");
		return value;
	}
	
	public void waitForShutdown()
	{
		communicator.waitForShutdown();
	}
	
}
