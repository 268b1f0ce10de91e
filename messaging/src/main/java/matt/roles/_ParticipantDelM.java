/*
 * Marshals setMailbox for ParticipantPrxHelper: it writes the mailbox proxy with MailboxPrxHelper
 * after the request header, invokes the request and ignores the empty reply. Any UserException
 * becomes a LocalException, because setMailbox declares none.
 */
package matt.roles;

import Ice.LocalException;
import Ice.OperationMode;
import Ice.UserException;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

import matt.messaging.MailboxPrx;
import matt.messaging.MailboxPrxHelper;

public final class _ParticipantDelM extends _ObjectDelM implements _ParticipantDel
{
    public void setMailbox(MailboxPrx mailbox, Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        BasicStream __os = __startRequest("setMailbox", OperationMode.Normal);
        MailboxPrxHelper.__write(__os, mailbox);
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
