/*
 * Marshals registerParticipant: it opens a Normal-mode request, writes the participant proxy and
 * invokes the request. Since the operation declares no user exception, any UserException from the
 * server is rethrown as a LocalException.
 */
package matt.roles;

import Ice.LocalException;
import Ice.OperationMode;
import Ice.UserException;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public final class _MediatorDelM extends _ObjectDelM implements _MediatorDel
{
    public void registerParticipant(ParticipantPrx participant, Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        BasicStream __os = __startRequest("registerParticipant", OperationMode.Normal);
        ParticipantPrxHelper.__write(__os, participant);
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
