/*
 * Client-side proxy for the remote Mailbox. Every operation has a public form without a context,
 * one taking an explicit context, and a private worker that both call. The worker gets a delegate,
 * makes the call, and on an Ice local failure passes the exception to the base class and tries
 * again, so it leaves only by returning or by throwing. The Matt user exceptions are not caught
 * and reach the caller as thrown, while checkedCast and the static __read and __write convert and
 * marshal proxies of this type.
 */
package matt.messaging;

import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice._ObjectDel;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

import matt.MattAlreadyListeningException;
import matt.MattListenException;
import matt.MattNoMessageException;
import matt.MattNotActiveException;
import matt.MattNotListeningException;

public final class MailboxPrxHelper extends ObjectPrxHelperBase implements MailboxPrx
{
    public boolean empty()
    {
        return empty(null, false);
    }

    /**
     * Example: empty() runs empty(null, false) and sends no context map, whereas empty(null) runs
     * empty(null, true) and sends _emptyContext.
     */
    public boolean empty(Map<String, String> __ctx)
    {
        return empty(__ctx, true);
    }

    private boolean empty(Map<String, String> __ctx, boolean __explicitCtx)
    {
        // Only the explicit-context form swaps a null map for _emptyContext; the no-context form
        // keeps null.
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        // __cnt is handed to __handleException on each local failure and replaced by what it
        // returns, so the retry count carries over between iterations.
        int __cnt = 0;
        // The loop has no break: it ends only when the delegate call returns or something inside
        // it throws.
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                // Fetching the delegate inside the try routes a failure to get one through the
                // same handlers as a failed call.
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                return __del.empty(__ctx);
            }
            catch(LocalExceptionWrapper __ex)
            {
                // A wrapped local exception is handled without touching __cnt; unless the handler
                // throws, the loop calls again.
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    public boolean active()
    {
        return active(null, false);
    }

    public boolean active(Map<String, String> __ctx)
    {
        return active(__ctx, true);
    }

    /**
     * Same worker pattern as empty; only the delegate method and the result differ.
     */
    private boolean active(Map<String, String> __ctx, boolean __explicitCtx)
    {
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                return __del.active(__ctx);
            }
            catch(LocalExceptionWrapper __ex)
            {
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    public void deactivate()
    {
        deactivate(null, false);
    }

    public void deactivate(Map<String, String> __ctx)
    {
        deactivate(__ctx, true);
    }

    private void deactivate(Map<String, String> __ctx, boolean __explicitCtx)
    {
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                // A void operation must return explicitly here, or the loop would invoke it again.
                __del.deactivate(__ctx);
                return;
            }
            catch(LocalExceptionWrapper __ex)
            {
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    public String read()
        throws MattNoMessageException,
               MattNotActiveException
    {
        return read(null, false);
    }

    public String read(Map<String, String> __ctx)
        throws MattNoMessageException,
               MattNotActiveException
    {
        return read(__ctx, true);
    }

    private String read(Map<String, String> __ctx, boolean __explicitCtx)
        throws MattNoMessageException,
               MattNotActiveException
    {
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                // MattNoMessageException and MattNotActiveException from the delegate are not
                // caught, so they reach the caller unchanged along with their reason.
                return __del.read(__ctx);
            }
            catch(LocalExceptionWrapper __ex)
            {
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    public void write(String message)
        throws MattNotActiveException
    {
        write(message, null, false);
    }

    public void write(String message, Map<String, String> __ctx)
        throws MattNotActiveException
    {
        write(message, __ctx, true);
    }

    private void write(String message, Map<String, String> __ctx, boolean __explicitCtx)
        throws MattNotActiveException
    {
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                // A write refused by an inactive Mailbox comes back as MattNotActiveException and
                // is not retried.
                __del.write(message, __ctx);
                return;
            }
            catch(LocalExceptionWrapper __ex)
            {
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    public void addListener(EventListenerPrx listener)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException
    {
        addListener(listener, null, false);
    }

    public void addListener(EventListenerPrx listener, Map<String, String> __ctx)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException
    {
        addListener(listener, __ctx, true);
    }

    /**
     * The listener proxy is passed to the delegate exactly as given.
     */
    private void addListener(EventListenerPrx listener, Map<String, String> __ctx, boolean __explicitCtx)
        throws MattAlreadyListeningException,
               MattListenException,
               MattNotActiveException
    {
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                // Any of the three declared user exceptions ends the call without a retry.
                __del.addListener(listener, __ctx);
                return;
            }
            catch(LocalExceptionWrapper __ex)
            {
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    public void removeListener()
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException
    {
        removeListener(null, false);
    }

    public void removeListener(Map<String, String> __ctx)
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException
    {
        removeListener(__ctx, true);
    }

    private void removeListener(Map<String, String> __ctx, boolean __explicitCtx)
        throws MattListenException,
               MattNotActiveException,
               MattNotListeningException
    {
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }

        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MailboxDel __del = (_MailboxDel)__delBase;
                __del.removeListener(__ctx);
                return;
            }
            catch(LocalExceptionWrapper __ex)
            {
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    /**
     * If __obj is already a MailboxPrx, the local cast succeeds and no remote call is made.
     * Otherwise the server is asked via ice_isA. Returns null for a null proxy or a wrong type.
     */
    public static MailboxPrx checkedCast(ObjectPrx __obj)
    {
        MailboxPrx __d = null;
        if(__obj != null)
        {
            try
            {
                __d = (MailboxPrx)__obj;
            }
            catch(ClassCastException ex)
            {
                // Any other proxy costs one remote ice_isA call naming the Mailbox type id; a
                // false answer leaves __d null.
                if(__obj.ice_isA("::matt::messaging::Mailbox"))
                {
                    MailboxPrxHelper __h = new MailboxPrxHelper();
                    // __copyFrom gives the new helper the same target as __obj, now typed as a
                    // MailboxPrx.
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    /**
     * Supplies the marshaling delegate that remote calls go through.
     */
    protected _ObjectDelM __createDelegateM()
    {
        return new _MailboxDelM();
    }

    public static void __write(BasicStream __os, MailboxPrx v)
    {
        // The proxy is written as a plain object proxy; the Mailbox type comes back only when it
        // is read with __read.
        __os.writeProxy(v);
    }

    /**
     * A null proxy on the wire is returned as null, never as an empty helper.
     */
    public static MailboxPrx __read(BasicStream __is)
    {
        ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            MailboxPrxHelper result = new MailboxPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }
}
