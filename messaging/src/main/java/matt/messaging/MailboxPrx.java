/*
 * Client-side view of a mailbox. A caller can ask whether it is empty or active, deactivate it,
 * read and write string messages, and register or remove a listener for events. Each operation has
 * a second form that sends a context map with the request. The checked exceptions are the user
 * exceptions that the Mailbox dispatcher can send back.
 */
package matt.messaging;

import Ice.ObjectPrx;

import java.util.Map;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

public interface MailboxPrx extends ObjectPrx
{
    public boolean empty();
    public boolean empty(Map<String, String> __ctx);
    public boolean active();
    public boolean active(Map<String, String> __ctx);
    public void deactivate();
    public void deactivate(Map<String, String> __ctx);
    public String read()
        throws MattNoMessageException,
               MattNotActiveException;
    public String read(Map<String, String> __ctx)
        throws MattNoMessageException,
               MattNotActiveException;
    public void write(String message)
        throws MattNotActiveException;
    public void write(String message, Map<String, String> __ctx)
        throws MattNotActiveException;
    /**
     * The throws list matches the exceptions that Mailbox's ___addListener turns into
     * user-exception replies.
     */
    public void addListener(EventListenerPrx listener)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException;
    public void addListener(EventListenerPrx listener, Map<String, String> __ctx)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException;
    public void removeListener()
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException;
    public void removeListener(Map<String, String> __ctx)
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException;
}
