package matt.adapters;

/**
 * <p>
 * Provides an interface for a Message Source.
 * <p>
 * A Source is a repository from which Messages come and should spend most of
 * its "class" explicitly concerned with obtaining those messages.
 */
public interface MessageSource extends MessageEntity {
	/**
	 * Checks the underlying Message Source for any valid messages.
	 * 
	 * @return true if the Source has any valid messages.
	 * @see MessageSource#getMessage() getMessage
	 */
	boolean hasMessage();

	/**
	 * Gets a message from the underlying Message Source.
	 * 
	 * @return a valid message.
	 * @see MessageSource#hasMessage() hasMessage
	 */
	String getMessage();
}
