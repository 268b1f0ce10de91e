/*
 * Marshals onEvent for a remote listener: it opens a Normal-mode request, writes the event type
 * and then the message, and invokes it. onEvent declares no user exceptions, so any that arrives
 * is turned into a LocalException that names it.
 */
package matt.messaging;

import Ice.LocalException;
import Ice.OperationMode;
import Ice.UserException;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public final class _EventListenerDelM extends _ObjectDelM implements _EventListenerDel
{
    public void onEvent(EventType type, String message, Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        BasicStream __os = __startRequest("onEvent", OperationMode.Normal);
        type.__write(__os);
        __os.writeString(message);
        try
        {
            __invoke(__os);
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }
}
