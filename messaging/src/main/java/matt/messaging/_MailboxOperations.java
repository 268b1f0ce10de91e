/*
 * Pairs with _MailboxDel: each operation here takes the servant-side Current where the client
 * delegate takes a context map, and throws the same user exceptions. Both lists must change
 * together, or client and servant will disagree about which exceptions an operation can report.
 */
package matt.messaging;

import Ice.Current;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

/**
 * The operations a Mailbox servant implements; the dispatcher passes each call's Current.
 */
public interface _MailboxOperations
{
    public boolean empty(Current __current);
    public boolean active(Current __current);
    public void deactivate(Current __current);
    public String read(Current __current)
        throws MattNoMessageException,
               MattNotActiveException;
    public void write(String message, Current __current)
        throws MattNotActiveException;
    public void addListener(EventListenerPrx listener, Current __current)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException;
    public void removeListener(Current __current)
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException;
}
