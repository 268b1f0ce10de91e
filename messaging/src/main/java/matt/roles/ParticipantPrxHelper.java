/*
 * Typed client proxy for a remote participant. Each call to setMailbox gets a new delegate from
 * __getDelegate. That delegate is built as a _ParticipantDelM through __createDelegateM and is
 * given the communicator's shared connection to the proxy's address. checkedCast and __read turn a
 * plain ObjectPrx into this helper by copying its communicator, identity, facet and address, and
 * __write puts a proxy into a BasicStream so it can be sent as a parameter.
 */
package matt.roles;

import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice._ObjectDel;
import Ice._ObjectDelM;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import matt.messaging.MailboxPrx;

public final class ParticipantPrxHelper extends ObjectPrxHelperBase implements ParticipantPrx
{
    public void setMailbox(MailboxPrx mailbox)
    {
        int __cnt = 0;
        // The loop repeats only if a handler returns. The ObjectPrxHelperBase handlers shown here
        // both throw, so a failure ends the call on its first try.
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                // A new delegate is built on each pass, so a retry would use whatever connection
                // the communicator holds at that moment.
                __delBase = __getDelegate();
                _ParticipantDel __del = (_ParticipantDel)__delBase;
                __del.setMailbox(mailbox, null);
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
     * If __obj is already a ParticipantPrx, the local cast succeeds and no remote call is made.
     * Otherwise the server is asked via ice_isA. Returns null for a null proxy or a wrong type.
     */
    public static ParticipantPrx checkedCast(ObjectPrx __obj)
    {
        ParticipantPrx __d = null;
        if(__obj != null)
        {
            try
            {
                __d = (ParticipantPrx)__obj;
            }
            catch(ClassCastException ex)
            {
                if(__obj.ice_isA("::matt::roles::Participant"))
                {
                    ParticipantPrxHelper __h = new ParticipantPrxHelper();
                    // __copyFrom casts __obj to ObjectPrxHelperBase and copies its four fields, so
                    // the new helper targets the same object and facet.
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    protected _ObjectDelM __createDelegateM()
    {
        return new _ParticipantDelM();
    }

    public static void __write(BasicStream __os, ParticipantPrx v)
    {
        __os.writeProxy(v);
    }

    public static ParticipantPrx __read(BasicStream __is)
    {
        ObjectPrx proxy = __is.readProxy();
        // A null proxy read from the stream yields null rather than a helper with no address.
        if(proxy != null)
        {
            ParticipantPrxHelper result = new ParticipantPrxHelper();
            result.__copyFrom(proxy);
            return result;
        }
        return null;
    }
}
