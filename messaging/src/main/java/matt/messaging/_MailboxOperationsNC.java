/*
 * Mirrors _MailboxOperations one for one, with the Current parameter dropped and the same throws
 * clauses, so a change to an operation's arguments or exceptions has to be made here, in
 * _MailboxOperations and in _MailboxDel alike.
 */
package matt.messaging;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

/**
 * The same operations without a Current, for local calls on the servant.
 */
public interface _MailboxOperationsNC
{
    public boolean empty();
    public boolean active();
    public void deactivate();
    public String read()
        throws MattNoMessageException,
               MattNotActiveException;
    public void write(String message)
        throws MattNotActiveException;
    public void addListener(EventListenerPrx listener)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException;
    public void removeListener()
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException;
}
