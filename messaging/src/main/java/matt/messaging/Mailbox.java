/*
 * Server-side base for a mailbox servant, whose subclasses implement the operations that take an
 * Ice Current. __dispatch maps each incoming operation name to a static ___ method. That method
 * unmarshals the arguments, calls the servant, and writes either the result or a declared user
 * exception to the reply stream. The parameterless final methods call the same operations locally
 * with a null Current. Type identity comes from the sorted __ids array, and __write/__read marshal
 * the object as one empty slice ahead of the base class data.
 */
package matt.messaging;

import Ice.Current;
import Ice.InputStream;
import Ice.MarshalException;
import Ice.ObjectImpl;
import Ice.OperationMode;
import Ice.OutputStream;

import IceInternal.BasicStream;
import IceInternal.DispatchStatus;
import IceInternal.Incoming;

import java.util.Arrays;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

public abstract class Mailbox extends ObjectImpl implements _MailboxOperations, _MailboxOperationsNC
{
    /**
     * Kept in ascending order because ice_isA uses a binary search. Index 1 holds this type's own
     * id, which ice_id and ice_staticId return.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::matt::messaging::Mailbox"
    };

    public boolean ice_isA(String s)
    {
        return Arrays.binarySearch(__ids, s) >= 0;
    }

    public boolean ice_isA(String s, Current __current)
    {
        return Arrays.binarySearch(__ids, s) >= 0;
    }

    public String[] ice_ids()
    {
        return __ids;
    }

    public String[] ice_ids(Current __current)
    {
        return __ids;
    }

    public String ice_id()
    {
        return __ids[1];
    }

    public String ice_id(Current __current)
    {
        return __ids[1];
    }

    public static String ice_staticId()
    {
        return __ids[1];
    }

    /**
     * These local shortcuts pass a null Current, so a subclass implementation must cope with null
     * when called this way.
     */
    public final boolean
    active()
    {
        return active(null);
    }

    public final void
    addListener(EventListenerPrx listener)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException
    {
        addListener(listener, null);
    }

    public final void
    deactivate()
    {
        deactivate(null);
    }

    public final boolean
    empty()
    {
        return empty(null);
    }

    public final String
    read()
        throws MattNoMessageException,
               MattNotActiveException
    {
        return read(null);
    }

    public final void
    removeListener()
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException
    {
        removeListener(null);
    }

    public final void
    write(String message)
        throws MattNotActiveException
    {
        write(message, null);
    }

    public static DispatchStatus ___empty(Mailbox __obj, Incoming __inS, Current __current)
    {
        // Each dispatcher checks the request mode against Normal before touching the streams or
        // the servant.
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __os = __inS.os();
        boolean __ret = __obj.empty(__current);
        // The boolean is the entire reply payload.
        __os.writeBool(__ret);
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___active(Mailbox __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __os = __inS.os();
        boolean __ret = __obj.active(__current);
        __os.writeBool(__ret);
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___deactivate(Mailbox __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        __obj.deactivate(__current);
        return DispatchStatus.DispatchOK;
    }

    /**
     * Only the two declared exceptions become user-exception replies. Any other exception from the
     * servant is not caught here.
     */
    public static DispatchStatus ___read(Mailbox __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __os = __inS.os();
        try
        {
            String __ret = __obj.read(__current);
            __os.writeString(__ret);
            return DispatchStatus.DispatchOK;
        }
        catch(MattNoMessageException ex)
        {
            // Writing the exception and returning DispatchUserException lets the caller's proxy
            // rethrow it as the declared exception.
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
        catch(MattNotActiveException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
    }

    public static DispatchStatus ___write(Mailbox __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.is();
        BasicStream __os = __inS.os();
        String message;
        // The argument is read before the try block, so a failure while unmarshaling it is never
        // turned into a user exception.
        message = __is.readString();
        try
        {
            __obj.write(message, __current);
            return DispatchStatus.DispatchOK;
        }
        catch(MattNotActiveException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
    }

    public static DispatchStatus ___addListener(Mailbox __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.is();
        BasicStream __os = __inS.os();
        EventListenerPrx listener;
        // The listener proxy arrives without a type check and is null when the caller sent a null
        // proxy.
        listener = EventListenerPrxHelper.__read(__is);
        try
        {
            __obj.addListener(listener, __current);
            return DispatchStatus.DispatchOK;
        }
        catch(MattAlreadyListeningException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
        catch(MattListenException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
        catch(MattNotActiveException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
    }

    /**
     * The catch order differs from the throws clause, but every declared exception is treated the
     * same way.
     */
    public static DispatchStatus ___removeListener(Mailbox __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __os = __inS.os();
        try
        {
            __obj.removeListener(__current);
            return DispatchStatus.DispatchOK;
        }
        catch(MattNotListeningException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
        catch(MattListenException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
        catch(MattNotActiveException ex)
        {
            __os.writeUserException(ex);
            return DispatchStatus.DispatchUserException;
        }
    }

    /**
     * Names must stay in ascending order. binarySearch needs that order, and the switch in
     * __dispatch uses the resulting index directly, so inserting a name means renumbering every
     * case after it.
     */
    private final static String[] __all =
    {
        "active",
        "addListener",
        "deactivate",
        "empty",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "read",
        "removeListener",
        "write"
    };

    public DispatchStatus __dispatch(Incoming in, Current __current)
    {
        // For example, "read" is found at index 8 and goes to ___read. An unknown name gives a
        // negative index and DispatchOperationNotExist.
        int pos = Arrays.binarySearch(__all, __current.operation);
        if(pos < 0)
        {
            return DispatchStatus.DispatchOperationNotExist;
        }

        switch(pos)
        {
            case 0:
            {
                return ___active(this, in, __current);
            }
            case 1:
            {
                return ___addListener(this, in, __current);
            }
            case 2:
            {
                return ___deactivate(this, in, __current);
            }
            case 3:
            {
                return ___empty(this, in, __current);
            }
            case 4:
            {
                return ___ice_id(this, in, __current);
            }
            case 5:
            {
                return ___ice_ids(this, in, __current);
            }
            case 6:
            {
                return ___ice_isA(this, in, __current);
            }
            case 7:
            {
                return ___ice_ping(this, in, __current);
            }
            case 8:
            {
                return ___read(this, in, __current);
            }
            case 9:
            {
                return ___removeListener(this, in, __current);
            }
            case 10:
            {
                return ___write(this, in, __current);
            }
        }

        // Unreachable while __all's eleven entries line up with cases 0 to 10.
        assert(false);
        return DispatchStatus.DispatchOperationNotExist;
    }

    public void __write(BasicStream __os)
    {
        // The type id is followed by an empty slice, since Mailbox adds no marshaled state, and
        // then the base class writes its own part.
        __os.writeTypeId(ice_staticId());
        __os.startWriteSlice();
        __os.endWriteSlice();
        super.__write(__os);
    }

    public void __read(BasicStream __is, boolean __rid)
    {
        // __rid says whether the type id still has to be consumed. The base class is always read
        // with true.
        if(__rid)
        {
            __is.readTypeId();
        }
        __is.startReadSlice();
        __is.endReadSlice();
        super.__read(__is, true);
    }

    public void __write(OutputStream __outS)
    {
        // The stream-API overloads always throw MarshalException with this reason.
        MarshalException ex = new MarshalException();
        ex.reason = "type matt::messaging::Mailbox was not generated with stream support";
        throw ex;
    }

    public void __read(InputStream __inS, boolean __rid)
    {
        MarshalException ex = new MarshalException();
        ex.reason = "type matt::messaging::Mailbox was not generated with stream support";
        throw ex;
    }
}
