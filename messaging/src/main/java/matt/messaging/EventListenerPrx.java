/*
 * Client proxy for a remote listener that receives an event type and a message.
 */
package matt.messaging;

import Ice.ObjectPrx;

import java.util.Map;

public interface EventListenerPrx extends ObjectPrx
{
    public void onEvent(EventType type, String message);
    public void onEvent(EventType type, String message, Map<String, String> __ctx);
}
