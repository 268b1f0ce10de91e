/*
 * Exercises the message sources and targets against real files, the standard streams and the log4j
 * root logger. Each subject is built from a Runtime made of command-line style --Matt.* arguments,
 * then fed input and checked by what lands on disk, on a replaced System.out or in a captured log.
 * Recording stands in for a source or target wherever only the order of calls matters.
 */
package matt.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import matt.adapters.MessageSource;
import matt.adapters.MessageTarget;
import matt.protocol.Runtime;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourcesAndTargetsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Records what reaches it as "name:text"; as a source it never has a message.
	 */
	private static class Recording implements MessageSource, MessageTarget
	{
		final String name;
		/**
		 * Several Recording instances can share this one list, so it shows how calls interleave
		 * across targets.
		 */
		final List<String> record;

		Recording(String name, List<String> record)
		{
			this.name = name;
			this.record = record;
		}

		public void putMessage(String message)
		{
			record.add(name + ":" + message);
		}

		public void bubbleException(Exception e)
		{
			// Only the exception's message is kept, so new Exception("boom") is recorded as the
			// name followed by ":boom".
			record.add(name + ":" + e.getMessage());
		}

		public boolean hasMessage()
		{
			return false;
		}

		public String getMessage()
		{
			return null;
		}

		public void dispose()
		{
		}
	}

	private static Runtime runtime(String... args)
	{
		return new Runtime(args, null);
	}

	private static String read(File file) throws Exception
	{
		// Decodes with the platform default charset, the same one getBytes() uses when the tests
		// write files.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void directorySourceReadsOldestFirstDeletesAndLeavesOtherExtensions() throws Exception
	{
		File dir = folder.newFolder("messages");
		File newer = new File(dir, "a.msg");
		File older = new File(dir, "b.msg");
		File other = new File(dir, "c.txt");
		Files.write(newer.toPath(), "n\u00ebwer".getBytes());
		Files.write(older.toPath(), "older".getBytes());
		Files.write(other.toPath(), "other".getBytes());
		long now = System.currentTimeMillis();
		// The explicit times make b.msg older than a.msg, so the expected reading order is the
		// reverse of the name order.
		older.setLastModified(now - 2000);
		newer.setLastModified(now - 1000);

		DirectorySource source = new DirectorySource(runtime("--Matt.DirectorySource.Path=" + dir));
		assertTrue(source.hasMessage());
		assertEquals("older", source.getMessage());
		assertTrue(source.hasMessage());
		// Comparing with the default-charset round trip of the same text keeps the check
		// independent of the platform encoding.
		assertEquals(new String("n\u00ebwer".getBytes()), source.getMessage());
		// Both .msg files are gone once read, while c.txt is neither read nor removed.
		assertEquals(Arrays.asList("c.txt"), Arrays.asList(dir.list()));
	}

	@Test
	public void directorySourceLeavesAFileItCannotDeleteAndGoesOn() throws Exception
	{
		File dir = folder.newFolder("messages");
		File locked = new File(dir, "a.msg");
		Files.write(locked.toPath(), "locked".getBytes());
		locked.setLastModified(System.currentTimeMillis() - 2000);
		Files.write(new File(dir, "b.msg").toPath(), "free".getBytes());
		// chattr +i marks the file immutable so it cannot be deleted; the test is skipped unless
		// the command exits with 0, which needs a filesystem supporting the flag and enough
		// privilege.
		Assume.assumeTrue(new ProcessBuilder("chattr", "+i", locked.getPath()).start().waitFor() == 0);
		try
		{
			DirectorySource source = new DirectorySource(runtime("--Matt.DirectorySource.Path=" + dir));
			assertTrue(source.hasMessage());
			assertEquals("free", source.getMessage());
			// The older file cannot be deleted, and the test expects the newer "free" message to
			// be delivered while the locked file stays in place.
			assertTrue(locked.exists());
		}
		finally
		{
			new ProcessBuilder("chattr", "-i", locked.getPath()).start().waitFor();
		}
	}

	@Test
	public void directorySourceWaitsThePollIntervalItIsGiven() throws Exception
	{
		File dir = folder.newFolder("messages");
		DirectorySource source = new DirectorySource(runtime("--Matt.DirectorySource.Path=" + dir,
				"--Matt.DirectorySource.PollInterval=1200"));
		// The first call on the empty directory is not timed; only the second one has to wait out
		// the interval.
		assertFalse(source.hasMessage());
		long start = System.currentTimeMillis();
		assertFalse(source.hasMessage());
		// With PollInterval=1200 the check asks for at least 1000 ms, which leaves slack for clock
		// granularity.
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}

	@Test
	public void aPlainFileIsRefusedAsADirectory() throws Exception
	{
		String file = folder.newFile("taken").getPath();
		String refusal = file + " already exists and is not a directory";
		assertEquals(refusal, assertThrows(RuntimeException.class,
				() -> new DirectorySource(runtime("--Matt.DirectorySource.Path=" + file))).getMessage());
		assertEquals(refusal, assertThrows(RuntimeException.class,
				() -> new FileTarget(runtime("--Matt.FileTarget.Path=" + file))).getMessage());
	}

	@Test
	public void fileTargetWritesNumberedMessageAndExceptionFiles() throws Exception
	{
		// Neither new nor new/logs exists yet, so the target has to create the whole path.
		File dir = new File(folder.getRoot(), "new/logs");
		FileTarget target = new FileTarget(runtime("--Matt.FileTarget.Path=" + dir, "--Matt.FileTarget.Extension=txt"));
		target.putMessage("hello");
		target.bubbleException(new Exception("boom"));

		String[] names = dir.list();
		// After sorting, exception_ comes before message_, so names[0] is the exception file
		// whatever order list() returned.
		Arrays.sort(names);
		assertEquals(2, names.length);
		// Messages and exceptions share one sequence: the message written first got 000000 and the
		// exception after it got 000001.
		assertTrue(names[0], names[0].matches("exception_\\d{17}_000001\\.txt"));
		// Only the opening is checked, so anything the file holds after the exception's toString
		// text is left unchecked.
		assertTrue(read(new File(dir, names[0])).startsWith("java.lang.Exception: boom"));
		assertTrue(names[1], names[1].matches("message_\\d{17}_000000\\.txt"));
		assertEquals("hello", read(new File(dir, names[1])));
	}

	@Test
	public void fileTargetWritesToADirectoryOnAnotherFilesystem() throws Exception
	{
		// Skipped where /dev/shm is absent; the random UUID keeps repeated runs from sharing a
		// directory.
		Assume.assumeTrue(new File("/dev/shm").isDirectory());
		File dir = new File("/dev/shm/matt-" + UUID.randomUUID());
		try
		{
			new FileTarget(runtime("--Matt.FileTarget.Path=" + dir)).putMessage("hello");
			assertEquals(1, dir.list().length);
		}
		finally
		{
			for(File file : dir.listFiles())
				file.delete();
			dir.delete();
		}
	}

	@Test
	public void compositeTargetPassesEachMessageAndExceptionToEveryTargetInOrder()
	{
		List<String> record = new ArrayList<String>();
		List<MessageTarget> targets = Arrays.<MessageTarget>asList(new Recording("1", record), new Recording("2", record));
		CompositeMessageTarget composite = new CompositeMessageTarget(targets.iterator());
		composite.putMessage("hello");
		composite.bubbleException(new Exception("boom"));
		assertEquals(Arrays.asList("1:hello", "2:hello", "1:boom", "2:boom"), record);
	}

	@Test
	public void terminalReadsALineAndPrintsWhatItReceives()
	{
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try
		{
			// The streams are replaced before the Terminal is built, and the finally block
			// restores the originals even if an assertion fails.
			System.setIn(new ByteArrayInputStream("typed line\nsecond line\n".getBytes()));
			System.setOut(new PrintStream(printed, true));
			Terminal terminal = new Terminal();
			assertTrue(terminal.hasMessage());
			assertEquals("typed line", terminal.getMessage());
			assertTrue(terminal.hasMessage());
			assertEquals("second line", terminal.getMessage());
			terminal.putMessage("hello");
			terminal.bubbleException(new Exception("boom"));
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		// String.format's %n gives the platform line separator the output is expected to use
		// between the two lines; startsWith leaves whatever follows unchecked.
		assertTrue(printed.toString().startsWith(String.format("Received Message: hello%nReceived Message: java.lang.Exception: boom")));
	}

	@Test
	public void echoWrappersLogEachCallAndCollapseRepeatedLines() throws Exception
	{
		StringWriter log = new StringWriter();
		Logger.getRootLogger().addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
		List<String> record = new ArrayList<String>();
		new EchoMessageTarget(new Recording("target", record)).putMessage("hello");
		EchoMessageSource source = new EchoMessageSource(new Recording("source", record));
		for(int i = 0; i < 5; i++)
			assertFalse(source.hasMessage());

		long end = System.currentTimeMillis() + 5000;
		// The collapsed hasMessage line may be logged after the calls return, so the test polls
		// the captured text for up to 5 seconds.
		while(!log.toString().contains("hasMessage:false [calls(") && System.currentTimeMillis() < end)
			Thread.sleep(100);
		String text = log.toString();
		assertTrue(text, text.contains(String.format("putMessage: hello%n")));
		assertEquals(Arrays.asList("target:hello"), record);
		// The five identical false results may be reported as one line whose call count lies
		// between 1 and 5, followed by a time of day with milliseconds.
		assertTrue(text, text.matches("(?s).*hasMessage:false \\[calls\\([1-5]\\) since \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\].*"));
		Thread.sleep(2100);
		// Splitting counts occurrences: text holding the phrase twice splits into three pieces,
		// giving 2, so the five calls may produce at most two log lines.
		assertTrue(text, log.toString().split("hasMessage:false").length - 1 <= 2);
	}
}
