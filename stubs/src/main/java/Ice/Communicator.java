// Stand-in for part of the Ice 3.2 Java API: holds the properties, the object adapters and one outgoing
// connection per address, shared by all proxies to that address.
package Ice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

public final class Communicator
{
    private final Properties _properties;
    private final List<ObjectAdapter> _adapters = new ArrayList<ObjectAdapter>();
    private final Map<InetSocketAddress, Connection> _connections = new HashMap<InetSocketAddress, Connection>();
    private final CountDownLatch _shutdown = new CountDownLatch(1);
    private boolean _destroyed = false;

    public Communicator(Properties properties)
    {
        _properties = properties;
    }

    static void start(Runnable task)
    {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * "tcp -h HOST -p PORT"; without -p the adapter listens on a free port.
     */
    private static InetSocketAddress parseEndpoint(String endpoint)
    {
        String[] words = endpoint.trim().split("\\s+");
        // This stub accepts only tcp, unlike Ice, which also parses udp endpoints.
        if(!words[0].equals("tcp"))
        {
            throw new LocalException("unsupported endpoint: " + endpoint);
        }
        String host = "127.0.0.1";
        int port = 0;
        for(int i = 1; i + 1 < words.length; i += 2)
        {
            if(words[i].equals("-h"))
            {
                host = words[i + 1];
            }
            else if(words[i].equals("-p"))
            {
                port = Integer.parseInt(words[i + 1]);
            }
        }
        return new InetSocketAddress(host, port);
    }

    /**
     * The adapter listens on the endpoint that property NAME.Endpoints gives.
     */
    public ObjectAdapter createObjectAdapter(String name)
    {
        String endpoints = _properties.getProperty(name + ".Endpoints");
        if(endpoints == null)
        {
            throw new LocalException("property " + name + ".Endpoints is not set");
        }
        ObjectAdapter adapter = new ObjectAdapter(this, parseEndpoint(endpoints));
        synchronized(_adapters)
        {
            _adapters.add(adapter);
        }
        return adapter;
    }

    public Identity stringToIdentity(String s)
    {
        // In this stub the whole string becomes the name, unlike Ice, whose stringToIdentity
        // splits a category/name form at the slash.
        return new Identity(s);
    }

    /**
     * "IDENTITY[ -f FACET]:tcp -h HOST -p PORT", the form ObjectPrx.ice_toString gives.
     */
    public ObjectPrx stringToProxy(String s)
    {
        int colon = s.indexOf(':');
        if(colon < 0)
        {
            throw new LocalException("proxy without an endpoint: " + s);
        }
        String[] target = s.substring(0, colon).trim().split(" -f ", 2);
        ObjectPrxHelperBase proxy = new ObjectPrxHelperBase();
        proxy._communicator = this;
        proxy._identity = new Identity(target[0]);
        proxy._facet = target.length > 1 ? target[1] : "";
        // Everything after the first colon is parsed as one endpoint in this stub, unlike Ice,
        // which accepts a list of endpoints separated by colons.
        proxy._address = parseEndpoint(s.substring(colon + 1));
        return proxy;
    }

    /**
     * Returns null when the property is not set.
     */
    public ObjectPrx propertyToProxy(String name)
    {
        String value = _properties.getProperty(name);
        return value == null ? null : stringToProxy(value);
    }

    synchronized Connection connect(InetSocketAddress address)
    {
        if(_destroyed)
        {
            throw new LocalException("communicator destroyed");
        }
        Connection con = _connections.get(address);
        if(con == null)
        {
            try
            {
                con = new Connection(this, null, new Socket(address.getAddress(), address.getPort()));
            }
            catch(IOException ex)
            {
                throw new LocalException("connection refused: " + address + ": " + ex.getMessage());
            }
            _connections.put(address, con);
        }
        return con;
    }

    synchronized void forget(Connection con)
    {
        _connections.values().remove(con);
    }

    public void waitForShutdown()
    {
        while(true)
        {
            try
            {
                _shutdown.await();
                return;
            }
            catch(InterruptedException ex)
            {
            }
        }
    }

    /**
     * Deactivates the adapters and releases waitForShutdown. Outgoing calls still work until destroy.
     */
    public void shutdown()
    {
        synchronized(_adapters)
        {
            for(ObjectAdapter adapter : _adapters)
            {
                adapter.deactivate();
            }
        }
        _shutdown.countDown();
    }

    public void destroy()
    {
        shutdown();
        List<Connection> connections;
        synchronized(this)
        {
            _destroyed = true;
            connections = new ArrayList<Connection>(_connections.values());
        }
        for(Connection con : connections)
        {
            con.close();
        }
    }
}
