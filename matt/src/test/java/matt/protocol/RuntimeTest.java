/*
 * Checks how Runtime reads --Matt.* arguments, and how its two-argument getProperty prints each
 * lookup as "name = value (default)" to System.out, which the test captures and then restores.
 */
package matt.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RuntimeTest
{
	@Test
	public void parsesMattArgumentsAndEchoesEachLookup()
	{
		// Only the --Matt. prefix counts, the last duplicate wins, the value is split at the first
		// '=', and an empty value reads as null.
		Runtime runtime = new Runtime(new String[] { "--Matt.A.B=first", "--Matt.A.B=second", "--Matt.Pair=a=b",
				"--Matt.Empty=", "--Other.X=1", "Matt.Plain=1" }, null);
		assertEquals("second", runtime.getProperty("Matt.A.B"));
		assertEquals("a=b", runtime.getProperty("Matt.Pair"));
		assertNull(runtime.getProperty("Matt.Empty"));
		assertNull(runtime.getProperty("Other.X"));
		assertNull(runtime.getProperty("Matt.Plain"));

		PrintStream out = System.out;
		ByteArrayOutputStream echo = new ByteArrayOutputStream();
		System.setOut(new PrintStream(echo, true));
		try
		{
			assertEquals("second", runtime.getProperty("Matt.A.B", "x"));
			assertEquals("y", runtime.getProperty("Matt.Missing", "y"));
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals(String.format("Matt.A.B = second (x)%nMatt.Missing = y (y)%n"), echo.toString());
	}
}
