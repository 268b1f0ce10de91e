/*
 * Console endpoint acting as both source and target. hasMessage blocks until a line is read from
 * standard input and queues it, and getMessage takes queued lines from the front. putMessage
 * prints to standard output, and bubbleException prints the stack trace as a received message.
 */
package matt.implementation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import matt.adapters.MessageSource;
import matt.adapters.MessageTarget;

public class Terminal implements MessageSource, MessageTarget
{
	private List<String> messages = new LinkedList<String>();
	/**
	 * One reader for the life of the terminal, so lines it has buffered are kept for later calls.
	 */
	private final InputStreamReader stream = new InputStreamReader(System.in);
	private final BufferedReader reader = new BufferedReader(stream);
	
	@Override
	public String getMessage()
	{
		synchronized(messages)
		{
			return messages.remove(0);
		}
	}

	
	@Override
	public void putMessage(String message)
	{
		System.out.println("Received Message: " + message);
	}


	@Override
	public boolean hasMessage()
	{
		synchronized(messages)
		{
			// A read error is printed and nothing is queued, so the result then depends on lines
			// queued earlier.
			try
			{
				messages.add(reader.readLine());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		
			return messages.size() != 0;
		}
	}

	@Override
	public void bubbleException(Exception e)
	{
		OutputStream stream = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(stream);
		e.printStackTrace(writer);
		writer.flush();
		putMessage(stream.toString());
	}

	@Override
	public void dispose()
	{
	}
}
