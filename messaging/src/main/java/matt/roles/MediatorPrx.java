package matt.roles;

import Ice.ObjectPrx;

/**
 * Client proxy for a remote mediator; each call is sent to the object this proxy refers to.
 */
public interface MediatorPrx extends ObjectPrx
{
    public void registerParticipant(ParticipantPrx participant);
}
