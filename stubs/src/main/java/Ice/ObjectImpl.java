// Stand-in for part of the Ice 3.2 Java API: the base of every servant, with the operations all objects have.
package Ice;

import IceInternal.BasicStream;
import IceInternal.DispatchStatus;
import IceInternal.Incoming;

/**
 * Gives every servant the four built-in operations, each answering as a plain ::Ice::Object. The
 * static ___ice_ helpers read arguments from an Incoming and write results to its reply.
 * __checkMode accepts only an exact mode match.
 */
public abstract class ObjectImpl
{
    public boolean ice_isA(String s, Current __current)
    {
        return s.equals("::Ice::Object");
    }

    public String[] ice_ids(Current __current)
    {
        return new String[] { "::Ice::Object" };
    }

    public String ice_id(Current __current)
    {
        return "::Ice::Object";
    }

    public void ice_ping(Current __current)
    {
    }

    public static DispatchStatus ___ice_isA(ObjectImpl __obj, Incoming __inS, Current __current)
    {
        String __id = __inS.is().readString();
        __inS.os().writeBool(__obj.ice_isA(__id, __current));
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___ice_ids(ObjectImpl __obj, Incoming __inS, Current __current)
    {
        __inS.os().writeStringSeq(__obj.ice_ids(__current));
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___ice_id(ObjectImpl __obj, Incoming __inS, Current __current)
    {
        __inS.os().writeString(__obj.ice_id(__current));
        return DispatchStatus.DispatchOK;
    }

    public static DispatchStatus ___ice_ping(ObjectImpl __obj, Incoming __inS, Current __current)
    {
        __obj.ice_ping(__current);
        return DispatchStatus.DispatchOK;
    }

    protected static void __checkMode(OperationMode expected, OperationMode received)
    {
        if(expected != received)
        {
            throw new MarshalException("operation mode " + received + " where " + expected + " was expected");
        }
    }

    public abstract DispatchStatus __dispatch(Incoming in, Current __current);

    public void __write(BasicStream __os)
    {
        __os.writeTypeId("::Ice::Object");
        __os.startWriteSlice();
        __os.endWriteSlice();
    }

    public void __read(BasicStream __is, boolean __rid)
    {
        if(__rid)
        {
            __is.readTypeId();
        }
        __is.startReadSlice();
        __is.endReadSlice();
    }
}
