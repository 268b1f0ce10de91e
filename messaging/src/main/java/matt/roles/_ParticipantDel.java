/*
 * Delegate contract for setMailbox, implemented by _ParticipantDelM and called by
 * ParticipantPrxHelper with a null context.
 */
package matt.roles;

import Ice._ObjectDel;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

import matt.messaging.MailboxPrx;

public interface _ParticipantDel extends _ObjectDel
{
    void setMailbox(MailboxPrx mailbox, Map<String, String> __ctx)
        throws LocalExceptionWrapper;
}
