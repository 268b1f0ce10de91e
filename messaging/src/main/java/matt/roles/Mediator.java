/*
 * Server-side skeleton for a mediator; a concrete subclass supplies registerParticipant.
 * __dispatch routes each request by operation name, either to the standard ice_* handlers or to
 * ___registerParticipant, which decodes the participant proxy from the request stream and calls
 * the subclass. ice_isA, ice_ids and ice_id all answer from the sorted __ids table.
 */
package matt.roles;

import Ice.Current;
import Ice.ObjectImpl;
import Ice.OperationMode;

import IceInternal.BasicStream;
import IceInternal.DispatchStatus;
import IceInternal.Incoming;

import java.util.Arrays;

public abstract class Mediator extends ObjectImpl
{
    /**
     * Must stay sorted because ice_isA uses binarySearch. ice_id reads index 1, so this type's id must
     * stay second.
     */
    public static final String[] __ids =
    {
        "::Ice::Object",
        "::matt::roles::Mediator"
    };

    public boolean ice_isA(String s, Current __current)
    {
        // Example: "::matt::roles::Mediator" is found at index 1, so the result is true; only the
        // two ids in __ids give a non-negative index.
        return Arrays.binarySearch(__ids, s) >= 0;
    }

    public String[] ice_ids(Current __current)
    {
        return __ids;
    }

    public String ice_id(Current __current)
    {
        return __ids[1];
    }

    public abstract void registerParticipant(ParticipantPrx participant, Current __current);

    public static DispatchStatus ___registerParticipant(Mediator __obj, Incoming __inS, Current __current)
    {
        __checkMode(OperationMode.Normal, __current.mode);
        BasicStream __is = __inS.is();
        ParticipantPrx participant;
        // The decoded proxy may be null, since ParticipantPrxHelper.__read returns null for a null
        // proxy on the wire, and the subclass receives it as it is.
        participant = ParticipantPrxHelper.__read(__is);
        __obj.registerParticipant(participant, __current);
        // DispatchOK is returned only after the servant returns; an exception from
        // registerParticipant leaves this method instead.
        return DispatchStatus.DispatchOK;
    }

    /**
     * Must stay sorted. __dispatch binarySearches it, and the switch cases are its indices.
     */
    private final static String[] __all =
    {
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "registerParticipant"
    };

    public DispatchStatus __dispatch(Incoming in, Current __current)
    {
        // Example: "registerParticipant" sits at index 4 of __all, so case 4 runs, and "ice_ping"
        // gives 3. A name not in the table, such as "setMailbox", gives a negative position.
        int pos = Arrays.binarySearch(__all, __current.operation);
        if(pos < 0)
        {
            return DispatchStatus.DispatchOperationNotExist;
        }

        switch(pos)
        {
            case 0:
            {
                return ___ice_id(this, in, __current);
            }
            case 1:
            {
                return ___ice_ids(this, in, __current);
            }
            case 2:
            {
                return ___ice_isA(this, in, __current);
            }
            case 3:
            {
                return ___ice_ping(this, in, __current);
            }
            case 4:
            {
                return ___registerParticipant(this, in, __current);
            }
        }

        // This line is reached only if an index of __all has no case, so adding an operation needs
        // both a new sorted entry and renumbered cases.
        assert(false);
        return DispatchStatus.DispatchOperationNotExist;
    }
}
