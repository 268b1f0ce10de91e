/*
 * Client-side proxy for a mediator. registerParticipant obtains the delegate from the base class,
 * casts it to _MediatorDel and sends the call inside a retry loop that the base class's exception
 * handlers control. checkedCast turns a generic proxy into a MediatorPrx, and __createDelegateM
 * supplies the _MediatorDelM that does the marshalling.
 */
package matt.roles;

import Ice.LocalException;
import Ice.ObjectPrx;
import Ice.ObjectPrxHelperBase;
import Ice._ObjectDel;
import Ice._ObjectDelM;

import IceInternal.LocalExceptionWrapper;

public final class MediatorPrxHelper extends ObjectPrxHelperBase implements MediatorPrx
{
    public void registerParticipant(ParticipantPrx participant)
    {
        // __cnt carries the retry count from one pass to the next: __handleException takes it and
        // returns the updated count. The loop ends only by returning or by an exception that
        // escapes it.
        int __cnt = 0;
        while(true)
        {
            _ObjectDel __delBase = null;
            try
            {
                __delBase = __getDelegate();
                _MediatorDel __del = (_MediatorDel)__delBase;
                __del.registerParticipant(participant, null);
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
     * If __obj is already a MediatorPrx, the local cast succeeds and no remote call is made.
     * Otherwise the server is asked via ice_isA. Returns null for a null proxy or a wrong type.
     */
    public static MediatorPrx checkedCast(ObjectPrx __obj)
    {
        MediatorPrx __d = null;
        if(__obj != null)
        {
            try
            {
                __d = (MediatorPrx)__obj;
            }
            catch(ClassCastException ex)
            {
                if(__obj.ice_isA("::matt::roles::Mediator"))
                {
                    MediatorPrxHelper __h = new MediatorPrxHelper();
                    __h.__copyFrom(__obj);
                    __d = __h;
                }
            }
        }
        return __d;
    }

    protected _ObjectDelM __createDelegateM()
    {
        return new _MediatorDelM();
    }
}
