/*
 * Declares the Mailbox operations as a client delegate sees them, the interface that _MailboxDelM
 * implements. Each operation takes a context map where the servant side takes a Current, and each
 * may throw LocalExceptionWrapper besides that operation's own user exceptions. A proxy helper
 * casts its delegate to this type, as MediatorPrxHelper does with _MediatorDel.
 */
package matt.messaging;

import Ice._ObjectDel;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

public interface _MailboxDel extends _ObjectDel
{
    boolean empty(Map<String, String> __ctx)
        throws LocalExceptionWrapper;

    boolean active(Map<String, String> __ctx)
        throws LocalExceptionWrapper;

    void deactivate(Map<String, String> __ctx)
        throws LocalExceptionWrapper;

    String read(Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattNoMessageException,
               MattNotActiveException;

    void write(String message, Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattNotActiveException;

    void addListener(EventListenerPrx listener, Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException;

    /**
     * removeListener takes no listener argument. Its four exceptions match the servant-side
     * declaration in _MailboxOperations, and the two lists must change together.
     */
    void removeListener(Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattListenException,
               MattNotActiveException,
               MattNotListeningException;
}
