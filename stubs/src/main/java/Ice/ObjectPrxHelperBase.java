// Stand-in for part of the Ice 3.2 Java API: the proxy class that typed proxy helpers extend. A proxy is an
// identity, a facet and the address of the adapter that holds the servant; its string form is
// "IDENTITY[ -f FACET]:tcp -h HOST -p PORT".
package Ice;

import IceInternal.LocalExceptionWrapper;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

public class ObjectPrxHelperBase implements ObjectPrx
{
    protected static final Map<String, String> _emptyContext = Collections.emptyMap();

    Communicator _communicator;
    Identity _identity;
    String _facet;
    InetSocketAddress _address;

    public String ice_toString()
    {
        String facet = _facet.length() == 0 ? "" : " -f " + _facet;
        return _identity.name + facet + ":tcp -h " + _address.getHostString() + " -p " + _address.getPort();
    }

    public Identity ice_getIdentity()
    {
        return _identity;
    }

    /**
     * The connection to the proxy's address that this communicator shares among its proxies; made on
     * first use.
     */
    public Connection ice_getConnection()
    {
        return _communicator.connect(_address);
    }

    public boolean ice_isA(String __id)
    {
        return ice_isA(__id, null);
    }

    public boolean ice_isA(String __id, Map<String, String> __ctx)
    {
        try
        {
            return __getDelegate().ice_isA(__id, __ctx);
        }
        catch(LocalExceptionWrapper __ex)
        {
            throw __ex.get();
        }
    }

    public ObjectPrx ice_facet(String facet)
    {
        ObjectPrxHelperBase proxy = new ObjectPrxHelperBase();
        proxy.__copyFrom(this);
        proxy._facet = facet;
        return proxy;
    }

    public void __copyFrom(ObjectPrx from)
    {
        ObjectPrxHelperBase h = (ObjectPrxHelperBase)from;
        _communicator = h._communicator;
        _identity = h._identity;
        _facet = h._facet;
        _address = h._address;
    }

    protected _ObjectDelM __createDelegateM()
    {
        return new _ObjectDelM();
    }

    protected _ObjectDel __getDelegate()
    {
        _ObjectDelM del = __createDelegateM();
        del.__proxy = this;
        del.__connection = ice_getConnection();
        return del;
    }

    /**
     * This stand-in makes no retries: the exception is thrown to the caller.
     */
    protected int __handleException(_ObjectDel __del, LocalException __ex, int __cnt)
    {
        throw __ex;
    }

    protected void __handleExceptionWrapper(_ObjectDel __del, LocalExceptionWrapper __ex)
    {
        throw __ex.get();
    }
}
