/*
 * Throttles logging of repeated lines: info and error record each text in a map keyed by that
 * text, counting calls. A background thread started by the constructor prints, every 2 seconds,
 * each entry that has new calls, errors before infos. A printed line carries the call count and
 * the time of the first call since the last print. An entry with no new calls by the next pass is
 * dropped. The maps are locked both when recording and while printing.
 */
package matt.implementation;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matt.interfaces.Deactivatable;
import matt.interfaces.Disposable;

import org.apache.log4j.Logger;

public class NoSpewLogger implements Disposable {
	private final Logger log;
	private final NoSpew noSpew;
	private final Thread loggingThread;
	private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
	private final Map<String, LogMessage> info = new HashMap<String, LogMessage>();
	private final Map<String, LogMessage> error = new HashMap<String, LogMessage>();

	private class LogMessage {
		private final String message;
		private Date date;
		/**
		 * Counts calls not yet printed; toString resets it to 0, and update uses that 0 to restart
		 * the date at the next call.
		 */
		private long backlog;

		public LogMessage(String message) {
			this.message = message;
			date = new Date();
			backlog = 1L;
		}

		public void update(LogMessage message) {
			if (backlog == 0)
				date = message.date;

			backlog += message.backlog;
		}

		@Override
		public String toString() {
			if (backlog != 0) {
				StringBuilder buffer = new StringBuilder();
				buffer.append(message).append(" [calls(").append(backlog);
				buffer.append(") since ").append(formatter.format(date)).append(']');
				// Reading the text clears the backlog, so a second toString call returns null.
				backlog = 0;
				return buffer.toString();
			}

			return null;
		}
	}

	private class NoSpew implements Runnable, Deactivatable {
		private boolean active = true;
		private final Map<String, LogMessage> info;
		private final Map<String, LogMessage> error;

		public NoSpew(Map<String, LogMessage> info, Map<String, LogMessage> error) {
			this.info = info;
			this.error = error;
		}

		private void printMessages(Map<String, LogMessage> messages) {
			synchronized (messages) {
				// Keys are gathered here and removed after the loop, since removing entries while
				// iterating over values would fail.
				List<String> removal = new LinkedList<String>();
				for (LogMessage msg : messages.values()) {
					String str = msg.toString();
					if (str != null) {
						if (messages == error)
							log.error(str);
						else
							log.info(str);
					} else
						removal.add(msg.message);
				}

				removeMessages(removal, messages);
			}
		}

		private void removeMessages(Collection<String> dead, Map<String, LogMessage> log) {
			for (String msg : dead) {
				log.remove(msg);
			}

			dead.clear();
		}

		@Override
		public void run() {
			while (active) {
				printMessages(error);
				printMessages(info);

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
		}

		@Override
		public void deactivate() {
			active = false;
		}

		@Override
		public void dispose() {
			deactivate();
		}
	}

	public NoSpewLogger(Logger logger) {
		log = logger;
		noSpew = new NoSpew(info, error);
		loggingThread = new Thread(noSpew);
		loggingThread.start();
	}

	private void log(String str, LogMessage msg, Map<String, LogMessage> container) {
		synchronized (container) {
			// For example, three info calls with the same text within one pass yield one line
			// showing calls(3).
			if (container.containsKey(str)) {
				container.get(str).update(msg);
			} else
				container.put(str, msg);
		}
	}

	public void info(String str) {
		log(str, new LogMessage(str), info);
	}

	public void error(String str) {
		log(str, new LogMessage(str), error);
	}

	@Override
	public void dispose() {
		noSpew.dispose();
	}
}
