/*
 * Common contract of message sources and targets: each can be disposed and can be handed
 * exceptions raised while relaying its messages.
 */
package matt.adapters;

import matt.interfaces.Disposable;

public interface MessageEntity extends Disposable
{
	public void bubbleException(Exception e);
}
