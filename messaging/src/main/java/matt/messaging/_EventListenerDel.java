/*
 * Delegate interface for onEvent, which sends an event type, a message and a context and may throw
 * LocalExceptionWrapper.
 */
package matt.messaging;

import Ice._ObjectDel;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public interface _EventListenerDel extends _ObjectDel
{
    void onEvent(EventType type, String message, Map<String, String> __ctx)
        throws LocalExceptionWrapper;
}
