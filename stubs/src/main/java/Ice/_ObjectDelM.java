// Stand-in for part of the Ice 3.2 Java API: the delegate that marshals a call into a request and sends it
// over the proxy's connection. A request is the identity, the facet, the operation, the mode and the
// parameters; contexts are not sent.
package Ice;

import IceInternal.BasicStream;
import IceInternal.DispatchStatus;
import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public class _ObjectDelM implements _ObjectDel
{
    ObjectPrxHelperBase __proxy;
    Connection __connection;

    public boolean ice_isA(String __id, Map<String, String> __ctx)
        throws LocalExceptionWrapper
    {
        BasicStream __os = __startRequest("ice_isA", OperationMode.Nonmutating);
        __os.writeString(__id);
        try
        {
            return __invoke(__os).readBool();
        }
        catch(UserException __ex)
        {
            throw new LocalException("unknown user exception " + __ex);
        }
    }

    protected BasicStream __startRequest(String __operation, OperationMode __mode)
    {
        BasicStream __os = new BasicStream(__proxy._communicator);
        __os.writeString(__proxy._identity.name);
        __os.writeString(__proxy._facet);
        __os.writeString(__operation);
        __os.writeByte((byte)__mode.ordinal());
        return __os;
    }

    /**
     * Sends the request and returns the reply's stream, positioned at the results. A user exception in
     * the reply is decoded and thrown; any other failure is thrown as a local exception with its reason.
     */
    protected BasicStream __invoke(BasicStream __os)
        throws LocalExceptionWrapper,
               UserException
    {
        BasicStream __is = __connection.invoke(__os);
        DispatchStatus __status = DispatchStatus.values()[__is.readByte()];
        if(__status == DispatchStatus.DispatchOK)
        {
            return __is;
        }
        if(__status == DispatchStatus.DispatchUserException)
        {
            __is.throwException();
        }
        String __reason = __is.readString();
        if(__status == DispatchStatus.DispatchFacetNotExist)
        {
            throw new FacetNotExistException(__reason);
        }
        throw new LocalException(__reason);
    }
}
