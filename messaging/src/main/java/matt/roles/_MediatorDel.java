/*
 * Delegate contract for registerParticipant, implemented by _MediatorDelM and called by
 * MediatorPrxHelper with a null context.
 */
package matt.roles;

import Ice._ObjectDel;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public interface _MediatorDel extends _ObjectDel
{
    void registerParticipant(ParticipantPrx participant, Map<String, String> __ctx)
        throws LocalExceptionWrapper;
}
