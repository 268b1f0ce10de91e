/*
 * Writes each message, and the stack trace of each exception handed to it, to a new file in a
 * configured directory. Names are built from a prefix, a timestamp and a running counter. Text
 * goes to a temp file in the same directory, which is then renamed into place, so a file with the
 * final name appears only once it is complete. I/O failures are printed, not thrown.
 */
package matt.implementation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import matt.adapters.MessageTarget;

public class FileTarget implements MessageTarget
{
	private final String filePath;
	private static final String MESSAGE_PREFIX = "message";
	private static final String EXCEPTION_PREFIX = "exception";
	private static final SimpleDateFormat FILE_SUFFIX = new SimpleDateFormat("_yyyyMMddHHmmssSSS_");
	private static final DecimalFormat COUNTER_FORMAT = new DecimalFormat("##000000");
	private final String fileExt;
	private int fileCount = 0;
	
	private File generateFile(String prefix)
	{
		Date now = new Date();
		// For example, the eighth file with default settings is named from logs, a separator,
		// message, the formatted time between underscores, 000007 and .msg; the counter, shared by
		// both prefixes, keeps names distinct within one millisecond.
		String filename = filePath + prefix + FILE_SUFFIX.format(now) + COUNTER_FORMAT.format(fileCount++) + fileExt;
		return new File(filename);
	}
	
	private void write(File file, String message)
	{
		try
		{
			File tmp = File.createTempFile("Matt", "Temp", file.getParentFile());
			FileWriter writer = new FileWriter(tmp);
			try
			{
				writer.write(message);
				writer.flush();
			}
			finally
			{
				writer.close();
			}
			// A failed rename is reported like a failed write, and the temp file keeps the text.
			if(!tmp.renameTo(file))
				throw new IOException("Could not rename " + tmp + " to " + file);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public FileTarget(matt.protocol.Runtime runtime)
	{
		String path = runtime.getProperty("Matt.FileTarget.Path", "logs");
		int separator = path.indexOf(File.separatorChar);
		fileExt = '.' + runtime.getProperty("Matt.FileTarget.Extension", "msg");
		
		// indexOf gives -1 or an index below the length, so the default "logs" (-1 < 4) becomes
		// "logs" plus a separator.
		if(separator < path.length())
			filePath = path + File.separatorChar;
		else
			filePath = path;
		
		File directory = new File(path);
		
		if(directory.exists())
		{
			if(!directory.isDirectory())
				throw new RuntimeException(path + " already exists and is not a directory");
		}
		else
			directory.mkdirs(); //Create the directory structure
	}
	
	@Override
	public void putMessage(String message)
	{
		write(generateFile(MESSAGE_PREFIX), message);
	}

	@Override
	public void bubbleException(Exception e)
	{
		OutputStream stream = new ByteArrayOutputStream();
		PrintStream writer = new PrintStream(stream);
		e.printStackTrace(writer);
		writer.flush();
		write(generateFile(EXCEPTION_PREFIX), stream.toString());
	}

	@Override
	public void dispose()
	{
	}
}
