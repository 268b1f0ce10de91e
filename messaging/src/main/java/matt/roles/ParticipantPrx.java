package matt.roles;

import Ice.ObjectPrx;

import matt.messaging.MailboxPrx;

/**
 * Client proxy for a remote participant; each call is sent to the object this proxy refers to.
 */
public interface ParticipantPrx extends ObjectPrx
{
    public void setMailbox(MailboxPrx mailbox);
}
