/*
 * Implements EventListenerPrx on top of the Ice proxy base. onEvent calls go through a delegate
 * obtained from the base class. The static cast and read methods turn any ObjectPrx into this type
 * by copying its state into a new helper. __write and __read move the proxy through a BasicStream,
 * which is how Mailbox unmarshals the addListener argument.
 */
package matt.messaging;

import Ice.FacetNotExistException;
import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice._ObjectDel;
import Ice._ObjectDelD;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public final class EventListenerPrxHelper extends ObjectPrxHelperBase implements EventListenerPrx
{
    public void onEvent(EventType type, String message)
    {
        // This overload passes null with __explicitCtx false, so no context is substituted.
        onEvent(type, message, null, false);
    }

    public void onEvent(EventType type, String message, Map<String, String> __ctx)
    {
        onEvent(type, message, __ctx, true);
    }

    private void onEvent(EventType type, String message, Map<String, String> __ctx, boolean __explicitCtx)
    {
        // A caller who explicitly passes a null map gets _emptyContext instead, while the implicit
        // overload keeps null.
        if(__explicitCtx && __ctx == null)
        {
            __ctx = _emptyContext;
        }
    
        // __cnt carries the retry count between passes. The loop ends only by returning after a
        // successful call or by an exception rethrown from a handler.
        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                // The delegate is fetched again on each pass, so a retry uses whatever
                // __getDelegate returns at that point.
                __delBase = __getDelegate();
                _EventListenerDel __del = (_EventListenerDel)__delBase;
                __del.onEvent(type, message, __ctx);
                return;
            }
            catch(LocalExceptionWrapper __ex)
            {
                // This handler gets no counter and its result is not stored, so __cnt is unchanged
                // on this path.
                __handleExceptionWrapper(__delBase, __ex);
            }
            catch(LocalException __ex)
            {
                // The returned count is what the next pass starts from.
                __cnt = __handleException(__delBase, __ex, __cnt);
            }
        }
    }

    /**
     * If __obj already implements EventListenerPrx it is returned as is, with no remote call.
     * Otherwise ice_isA asks the remote object whether it supports the type. The result is null
     * when it does not, or when __obj is null.
     */
    public static EventListenerPrx checkedCast(ObjectPrx __obj)
    {
        EventListenerPrx __d = null;
        if(__obj != null)
        {
            try
            {
                __d = (EventListenerPrx)__obj;
            }
            catch(ClassCastException ex)
            {
                if(__obj.ice_isA("::matt::messaging::EventListener"))
                {
                    EventListenerPrxHelper __h = new EventListenerPrxHelper();
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    /**
     * Same as the single-argument form, except the context map is sent with the ice_isA request.
     */
    public static EventListenerPrx checkedCast(ObjectPrx __obj, Map<String, String> __ctx)
    {
        EventListenerPrx __d = null;
        if(__obj != null)
        {
            try
            {
                __d = (EventListenerPrx)__obj;
            }
            catch(ClassCastException ex)
            {
                if(__obj.ice_isA("::matt::messaging::EventListener", __ctx))
                {
                    EventListenerPrxHelper __h = new EventListenerPrxHelper();
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    /**
     * The facet forms always do the remote ice_isA check on the facet proxy, even when __obj is
     * already an EventListenerPrx. A missing facet yields null rather than an exception.
     */
    public static EventListenerPrx checkedCast(ObjectPrx __obj, String __facet)
    {
        EventListenerPrx __d = null;
        if(__obj != null)
        {
            ObjectPrx __bb = __obj.ice_facet(__facet);
            try
            {
                if(__bb.ice_isA("::matt::messaging::EventListener"))
                {
                    EventListenerPrxHelper __h = new EventListenerPrxHelper();
                    __h.__copyFrom(__bb);
                    __d = __h;
                }
            }
            catch(FacetNotExistException ex)
            {
            }
        }
        return __d;
    }

    public static EventListenerPrx checkedCast(ObjectPrx __obj, String __facet, Map<String, String> __ctx)
    {
        EventListenerPrx __d = null;
        if(__obj != null)
        {
            ObjectPrx __bb = __obj.ice_facet(__facet);
            try
            {
                if(__bb.ice_isA("::matt::messaging::EventListener", __ctx))
                {
                    EventListenerPrxHelper __h = new EventListenerPrxHelper();
                    __h.__copyFrom(__bb);
                    __d = __h;
                }
            }
            catch(FacetNotExistException ex)
            {
            }
        }
        return __d;
    }

    /**
     * Wraps the proxy without any remote check, so the type is assumed rather than verified.
     */
    public static EventListenerPrx uncheckedCast(ObjectPrx __obj)
    {
        EventListenerPrx __d = null;
        if(__obj != null)
        {
            EventListenerPrxHelper __h = new EventListenerPrxHelper();
            __h.__copyFrom(__obj);
            __d = __h;
        }
        return __d;
    }

    public static EventListenerPrx uncheckedCast(ObjectPrx __obj, String __facet)
    {
        EventListenerPrx __d = null;
        if(__obj != null)
        {
            ObjectPrx __bb = __obj.ice_facet(__facet);
            EventListenerPrxHelper __h = new EventListenerPrxHelper();
            __h.__copyFrom(__bb);
            __d = __h;
        }
        return __d;
    }

    /**
     * These factories supply the listener-specific delegate classes that the cast in onEvent
     * relies on. Any other class would make that cast throw.
     */
    protected _ObjectDelM __createDelegateM()
    {
        return new _EventListenerDelM();
    }

    protected _ObjectDelD __createDelegateD()
    {
        return new _EventListenerDelD();
    }

    public static void __write(BasicStream __os, EventListenerPrx v)
    {
        __os.writeProxy(v);
    }

    /**
     * A null proxy on the stream reads back as null. Otherwise the proxy is wrapped without a type
     * check, as in uncheckedCast.
     */
    public static EventListenerPrx __read(BasicStream __is)
    {
        ObjectPrx proxy = __is.readProxy();
        if(proxy != null)
        {
            EventListenerPrxHelper result = new EventListenerPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }
}
