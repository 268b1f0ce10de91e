package matt.messaging;

import Ice.LocalException;
import Ice._ObjectDelD;

import java.util.Map;

/**
 * The runtime makes every call over TCP, so collocated calls are refused.
 */
public final class _EventListenerDelD extends _ObjectDelD implements _EventListenerDel
{
    public void onEvent(EventType type, String message, Map<String, String> __ctx)
    {
        throw new LocalException("collocated calls are not supported");
    }
}
