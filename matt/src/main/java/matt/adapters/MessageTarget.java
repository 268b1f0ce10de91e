package matt.adapters;

/**
 * <p>
 * Provides an interface for a Message Target.
 * </p>
 * <p>
 * A target is a message consumer; a place for messages to go, generally not the
 * terminal target of the message but that might occur.
 */
public interface MessageTarget extends MessageEntity {
	/**
	 * Sends a message to the underlying Target.
	 * 
	 * @param message : the message to pass to the Target.
	 */
	// TODO change to object.
	void putMessage(String message);
}
