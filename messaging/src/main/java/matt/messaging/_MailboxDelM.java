/*
 * Client-side marshalling for the Mailbox calls. Each method opens a request named after its
 * operation in Normal mode, writes any argument, hands the stream to __invoke and decodes the
 * reply stream that __invoke returns. Declared user exceptions are rethrown unchanged by their own
 * catch blocks, which sit ahead of the catch for UserException. That final catch converts only
 * what is left, so the throws clauses here decide which exceptions reach the caller as themselves.
 */
package matt.messaging;

import Ice.LocalException;
import Ice.OperationMode;
import Ice.UserException;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

/**
 * Each operation writes its parameters after the request header and reads its result from the reply.
 * A user exception that the operation does not declare is reported as a local exception.
 */
public final class _MailboxDelM extends _ObjectDelM implements _MailboxDel
{
    public boolean empty(Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        // The server finds the operation by this exact name, as Mediator.__dispatch does with its
        // __all table, so renaming it on one side alone breaks dispatch.
        BasicStream __os = __startRequest("empty", OperationMode.Normal);
        try
        {
            // __invoke returns the reply stream, and readBool decodes the one boolean result the
            // server wrote into it.
            return __invoke(__os).readBool();
        }
        catch(UserException __ex)
        {
            // empty declares no user exception, so any UserException in the reply reaches the
            // caller as a LocalException that carries its text.
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    public boolean active(Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        BasicStream __os = __startRequest("active", OperationMode.Normal);
        try
        {
            return __invoke(__os).readBool();
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    public void deactivate(Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        BasicStream __os = __startRequest("deactivate", OperationMode.Normal);
        try
        {
            // deactivate has no result, so the reply stream is ignored; success means only that
            // __invoke returned without throwing.
            __invoke(__os);
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    public String read(Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattNoMessageException,
               MattNotActiveException
    {
        BasicStream __os = __startRequest("read", OperationMode.Normal);
        try
        {
            return __invoke(__os).readString();
        }
        catch(MattNoMessageException __ex)
        {
            // These rethrows keep the declared exceptions as they are; only the UserException
            // catch below turns the remaining ones into a LocalException.
            throw __ex;
        }
        catch(MattNotActiveException __ex)
        {
            throw __ex;
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    public void write(String message, Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattNotActiveException
    {
        BasicStream __os = __startRequest("write", OperationMode.Normal);
        // The argument must be written after __startRequest writes the header and before __invoke
        // sends the stream, or it never reaches the server.
        __os.writeString(message);
        try
        {
            __invoke(__os);
        }
        catch(MattNotActiveException __ex)
        {
            throw __ex;
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    public void addListener(EventListenerPrx listener, Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException
    {
        BasicStream __os = __startRequest("addListener", OperationMode.Normal);
        // The listener goes out as a proxy reference written by EventListenerPrxHelper, not as the
        // listener object's state.
        EventListenerPrxHelper.__write(__os, listener);
        try
        {
            __invoke(__os);
        }
        catch(MattAlreadyListeningException __ex)
        {
            throw __ex;
        }
        catch(MattListenException __ex)
        {
            throw __ex;
        }
        catch(MattNotActiveException __ex)
        {
            throw __ex;
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    public void removeListener(Map<String, String> __ctx)
        throws LocalExceptionWrapper,
               MattListenException,
               MattNotActiveException,
               MattNotListeningException
    {
        BasicStream __os = __startRequest("removeListener", OperationMode.Normal);
        try
        {
            __invoke(__os);
        }
        catch(MattListenException __ex)
        {
            throw __ex;
        }
        catch(MattNotActiveException __ex)
        {
            throw __ex;
        }
        catch(MattNotListeningException __ex)
        {
            throw __ex;
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }
}
