/*
 * Runs the Server and Client programs as separate JVM processes in a temporary folder and checks
 * them only from outside. Each test gets copies of the shipped configurations with a free port
 * substituted. It polls the processes' redirected output and the clients' log directories until
 * the expected text appears or 20 seconds pass. After each test, every started process is killed
 * and awaited.
 */
package matt.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Ice.Communicator;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import matt.roles.MediatorPrxHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the Server and Clients as their users do: separate processes with the shipped configuration, on a
 * free port. Process.destroy sends SIGTERM, which the programs handle as they handle Ctrl-C.
 */
public class ProgramsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Process> processes = new ArrayList<Process>();
	private String port;

	@Before
	public void configure() throws IOException
	{
		// Binding to port 0 lets the operating system choose an unused port. The socket closes at
		// the end of the block, so the server can bind that port later.
		try(ServerSocket socket = new ServerSocket(0))
		{
			port = String.valueOf(socket.getLocalPort());
		}
		for(String name : new String[] { "server.cfg", "client.cfg" })
		{
			String shipped = new String(Files.readAllBytes(new File("config", name).toPath()));
			// The copies go into the temporary folder, which is each process's working directory,
			// so a relative --Ice.Config name finds them there.
			Files.write(new File(folder.getRoot(), name).toPath(), shipped.replace("-p 10000", "-p " + port).getBytes());
		}
	}

	@After
	public void stop() throws InterruptedException
	{
		// The processes are killed forcibly and awaited even if a test already destroyed them, so
		// no program outlives its test.
		for(Process process : processes)
			process.destroyForcibly().waitFor();
	}

	private Process start(String name, String program, String... args) throws Exception
	{
		// The child JVM gets the test's own classpath, so it runs the same compiled classes.
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"), program));
		command.addAll(Arrays.asList(args));
		// Standard error is merged into name.out, which output and await read while the process
		// runs.
		Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(folder.getRoot(), name + ".out")).start();
		processes.add(process);
		return process;
	}

	/**
	 * Returns once the Server is serving, as its user waits before starting Clients.
	 */
	private Process server() throws Exception
	{
		Process server = start("server", "matt.applications.Server", "--Ice.Config=server.cfg");
		await("the server", () -> output("server").contains("Server Waiting for shutdown..."));
		return server;
	}

	private Process client(String name, String... args) throws Exception
	{
		List<String> all = new ArrayList<String>(Arrays.asList("--Ice.Config=client.cfg",
				"--Matt.DirectorySource.Path=" + name + "/messages", "--Matt.FileTarget.Path=" + name + "/logs"));
		all.addAll(Arrays.asList(args));
		return start(name, "matt.applications.Client", all.toArray(new String[0]));
	}

	private String output(String name)
	{
		return read(new File(folder.getRoot(), name + ".out"));
	}

	private static String read(File file)
	{
		try
		{
			return new String(Files.readAllBytes(file.toPath()));
		}
		catch(IOException e)
		{
			// A file not yet created reads as empty, so await simply keeps polling.
			return "";
		}
	}

	/**
	 * Fails with what the programs printed when the condition does not hold within 20 seconds.
	 */
	private void await(String what, BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		while(!condition.getAsBoolean())
		{
			// On timeout, the failure message carries every .out file so the programs' own output
			// explains what went wrong.
			if(System.currentTimeMillis() > end)
			{
				StringBuilder printed = new StringBuilder("timed out waiting for " + what);
				for(File file : folder.getRoot().listFiles((dir, file) -> file.endsWith(".out")))
					printed.append("\n").append(file.getName()).append(":\n").append(read(file));
				fail(printed.toString());
			}
			Thread.sleep(100);
		}
	}

	/**
	 * The text of the one file in name's logs directory whose name matches pattern, once it is there.
	 */
	private String awaitLog(String name, String pattern) throws InterruptedException
	{
		File logs = new File(folder.getRoot(), name + "/logs");
		List<File> found = new ArrayList<File>();
		await(pattern + " in " + logs, () ->
		{
			// listFiles returns null until the client has created its logs directory, so that case
			// counts as nothing found yet.
			File[] files = logs.listFiles((dir, file) -> file.matches(pattern));
			found.addAll(Arrays.asList(files == null ? new File[0] : files));
			return !found.isEmpty();
		});
		return read(found.get(0));
	}

	private void drop(String name, String file, String text) throws IOException
	{
		File messages = new File(folder.getRoot(), name + "/messages");
		messages.mkdirs();
		Files.write(new File(messages, file).toPath(), text.getBytes());
	}

	/**
	 * The Server, then Clients a and b, once the Server has paired them.
	 */
	private Process[] startPairedClients() throws Exception
	{
		// server() returns only once the server is serving. Pairing is confirmed when the server
		// logs its assignment of the second mailbox.
		Process[] started = { server(), client("a"), client("b") };
		await("pairing", () -> output("server").contains("Assigning second participant mailbox"));
		return started;
	}

	@Test
	public void serverServesTheMediatorUntilCtrlC() throws Exception
	{
		Process server = server();
		assertTrue(output("server").contains("Starting Server..."));

		Properties properties = new Properties();
		properties.setProperty("matt.server", "matt.server:tcp -h 127.0.0.1 -p " + port);
		Communicator communicator = new Communicator(properties);
		try
		{
			// checkedCast returns null unless the object at that endpoint is a Mediator.
			assertNotNull(MediatorPrxHelper.checkedCast(communicator.propertyToProxy("matt.server")));
		}
		finally
		{
			communicator.destroy();
		}
		server.destroy();
		assertTrue(server.waitFor(15, TimeUnit.SECONDS));
	}

	@Test
	public void clientsRelayFilesBothWays() throws Exception
	{
		server();
		client("a");
		// Client b reads .txt files and writes .log files, polling every 100 ms. Client a keeps
		// the defaults, .msg in both directions, so each client leaves the other extension's file
		// untouched.
		client("b", "--Matt.DirectorySource.PollInterval=100", "--Matt.DirectorySource.MessageExtension=txt",
				"--Matt.FileTarget.Extension=log");
		drop("a", "one.msg", "from a");
		drop("a", "stays.txt", "stays");
		drop("b", "two.txt", "from b");
		drop("b", "stays.msg", "stays");

		// fileCount starts at 0, so the first file is 000000, and the timestamp contributes 17
		// digits from yyyyMMddHHmmssSSS.
		assertEquals("from a", awaitLog("b", "message_\\d{17}_000000\\.log"));
		assertEquals("from b", awaitLog("a", "message_\\d{17}_000000\\.msg"));
		assertEquals(Arrays.asList("stays.txt"), Arrays.asList(new File(folder.getRoot(), "a/messages").list()));
		assertEquals(Arrays.asList("stays.msg"), Arrays.asList(new File(folder.getRoot(), "b/messages").list()));
		// The expected line pairs the given value of 100 with the default of 500 from
		// DirectorySource.
		assertTrue(output("b").contains("Matt.DirectorySource.PollInterval = 100 (500)"));
	}

	@Test
	public void failuresReachTheTarget() throws Exception
	{
		// A plain file at the target path makes the FileTarget constructor throw, so this client
		// exits before it registers.
		new File(folder.getRoot(), "taken").createNewFile();
		Process refused = client("refused", "--Matt.FileTarget.Path=taken");
		assertTrue(refused.waitFor(15, TimeUnit.SECONDS));
		assertTrue(output("refused").contains("matt.client: java.lang.RuntimeException: taken already exists and is not a directory"));

		// Killing the server makes the clients' participant calls fail, and WriterThread passes
		// each failure to FileTarget as an exception file. The counter is matched loosely because
		// message files share it.
		startPairedClients()[0].destroy();
		assertTrue(awaitLog("a", "exception_\\d{17}_\\d{6}\\.msg").startsWith("Ice.LocalException: connection"));
	}

	@Test
	public void ctrlCDisposesTheClient() throws Exception
	{
		// Index 1 is client a. Destroying it lets the server log a mailbox deactivation.
		Process a = startPairedClients()[1];
		a.destroy();
		assertTrue(a.waitFor(15, TimeUnit.SECONDS));
		await("deactivation", () -> output("server").contains("Deactivating for"));

		// Client c registers with no partner left to pair with, and it must still exit within the
		// time allowed.
		Process unpaired = client("c");
		await("registration", () -> output("server").contains("received register request"));
		unpaired.destroy();
		assertTrue(unpaired.waitFor(15, TimeUnit.SECONDS));
	}
}
