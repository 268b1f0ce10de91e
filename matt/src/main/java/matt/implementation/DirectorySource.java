/*
 * Turns files dropped into a directory into messages, with settings taken from runtime properties.
 * When its queue is empty, hasMessage polls the directory, no more often than the poll interval.
 * It reads each matching file in order of modification time, deletes the file and queues its text.
 * getMessage takes messages from the front of that queue, so callers must see hasMessage return
 * true first. Both methods lock the queue.
 */
package matt.implementation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import matt.adapters.MessageSource;

public class DirectorySource implements MessageSource
{
	private final File directory;
	private final FilenameFilter filter;

	/**
	 * Orders files oldest first by modification time; two files with the same time compare equal,
	 * so the TreeSet in hasMessage keeps just one of them per poll and the other stays on disk for
	 * a later poll.
	 */
	private class FileSorter implements Comparator<File>
	{
		@Override
		public int compare(File lhs, File rhs)
		{
			if(lhs.lastModified() < rhs.lastModified())
				return -1;
			
			if(lhs.lastModified() > rhs.lastModified())
				return 1;
			
			return 0;
		}	
	}

	private List<String> messages = new LinkedList<String>();

	private int interval;

	private long nextPollTime = 0l;

	class NewFileFilter implements FilenameFilter
	{
		private final String extension;
		private long previousTimestamp = 0l;

		public NewFileFilter(String extension)
		{
			this.extension = extension;
		}

		/**
		 * Accepts a file whose name ends with the extension, dot included, and whose modification
		 * time is not before previousTimestamp.
		 */
		private boolean accept(File file)
		{
			if((file.lastModified() >= previousTimestamp) && (file.getName().endsWith(extension)))
				return true;
			
			return false;
		}

		@Override
		public boolean accept(File dir, String name)
		{
			return accept(new File(dir.getPath(), name));
		}
	}

	public DirectorySource(matt.protocol.Runtime runtime)
	{
		String path = runtime.getProperty("Matt.DirectorySource.Path", "messages");
		String interval = runtime.getProperty("Matt.DirectorySource.PollInterval", "500");
		String fileExt = '.' + runtime.getProperty("Matt.DirectorySource.MessageExtension", "msg");
		
		filter = new NewFileFilter(fileExt);
		
		directory = new File(path);
		// A value that is not an integer makes parseInt throw; anything under 100 ms is raised to
		// 100, so 50 becomes 100.
		this.interval = Integer.parseInt(interval);

		if(this.interval < 100)
			this.interval = 100;

		if(directory.exists())
		{
			if(!directory.isDirectory())
				throw new RuntimeException(path + " already exists and is not a directory");
		}
		else
			directory.mkdirs(); //Create the directory structure
	}

	public String getMessage()
	{
		synchronized(messages)
		{
			// Throws IndexOutOfBoundsException when the queue is empty.
			return messages.remove(0);
		}
	}

	public boolean hasMessage()
	{
		synchronized(messages)
		{
			if(messages.size() == 0)
			{
				long now = System.currentTimeMillis();
				
				// Waits out the rest of the interval while holding the lock, so getMessage callers
				// wait too; the first poll sees nextPollTime 0 and runs at once.
				if(nextPollTime > now)
				{
					try 
					{
						Thread.sleep(nextPollTime - now);
					} 
					catch(InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
					
				Collection<File> files = new TreeSet<File>(new FileSorter());
		
				files.addAll(Arrays.asList(directory.listFiles(filter)));
		
				if(files.size() > 0)
				{
					try
					{
						for(File file:files)
						{
							InputStream stream = new FileInputStream(file);
							InputStreamReader reader = new InputStreamReader(stream);
							// A file has at least as many bytes as characters, and reads go on until
							// its end.
							char[] chars = new char[(int)file.length()];
							int length = 0;
							int count;
							try
							{
								while(length < chars.length && (count = reader.read(chars, length, chars.length - length)) != -1)
									length += count;
							}
							finally
							{
								reader.close();
							}
						
							// Deleting right after reading keeps the file from being read twice; a
							// file that cannot be deleted is reported and left unsent for a later poll.
							if(!file.delete())
							{
								System.err.println("Could not delete file " + file.getAbsolutePath());
								continue;
							}
							messages.add(new String(chars, 0, length));
						}
					}
					catch (IOException e)
					{
						// An I/O error ends this poll: files read before it stay queued, and the
						// rest, including the one that failed, wait for the next poll.
						e.printStackTrace();
					}
				}
			
				// Measured from the end of the scan, so slow reads stretch the gap between polls.
				nextPollTime = System.currentTimeMillis() + interval;
			}
		
			return messages.size() != 0;
		}
	}

	@Override
	public void bubbleException(Exception e)
	{
	}

	@Override
	public void dispose()
	{
	}
}
