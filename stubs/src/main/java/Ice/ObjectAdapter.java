// Stand-in for part of the Ice 3.2 Java API: listens on one TCP endpoint and dispatches the requests it
// receives to the servants added to it.
package Ice;

import IceInternal.BasicStream;
import IceInternal.DispatchStatus;
import IceInternal.Incoming;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectAdapter
{
    private final Communicator _communicator;
    private final ServerSocket _acceptor;
    private final Map<String, ObjectImpl> _servants = new ConcurrentHashMap<String, ObjectImpl>();
    private final List<Connection> _connections = new ArrayList<Connection>();

    ObjectAdapter(Communicator communicator, InetSocketAddress endpoint)
    {
        _communicator = communicator;
        try
        {
            _acceptor = new ServerSocket(endpoint.getPort(), 50, endpoint.getAddress());
        }
        catch(IOException ex)
        {
            throw new LocalException("cannot listen on " + endpoint + ": " + ex.getMessage());
        }
    }

    public void activate()
    {
        Communicator.start(() ->
        {
            try
            {
                while(true)
                {
                    Socket socket = _acceptor.accept();
                    Connection con = new Connection(_communicator, this, socket);
                    synchronized(_connections)
                    {
                        _connections.add(con);
                    }
                    Communicator.start(con::serve);
                }
            }
            catch(IOException ex)
            {
            }
        });
    }

    public ObjectPrx add(ObjectImpl servant, Identity id)
    {
        // A second add with the same name silently replaces the servant in this stub, unlike Ice,
        // which throws AlreadyRegisteredException.
        _servants.put(id.name, servant);
        String host = _acceptor.getInetAddress().getHostAddress();
        return _communicator.stringToProxy(id.name + ":tcp -h " + host + " -p " + _acceptor.getLocalPort());
    }

    public ObjectPrx addWithUUID(ObjectImpl servant)
    {
        return add(servant, new Identity(UUID.randomUUID().toString()));
    }

    public void remove(Identity id)
    {
        // Removing an identity that was never added does nothing in this stub, unlike Ice, which
        // throws NotRegisteredException.
        _servants.remove(id.name);
    }

    /**
     * Stops accepting and closes the connections accepted so far.
     */
    void deactivate()
    {
        try
        {
            _acceptor.close();
        }
        catch(IOException ex)
        {
        }
        List<Connection> connections;
        synchronized(_connections)
        {
            connections = new ArrayList<Connection>(_connections);
        }
        for(Connection con : connections)
        {
            con.close();
        }
    }

    void forget(Connection con)
    {
        synchronized(_connections)
        {
            _connections.remove(con);
        }
    }

    /**
     * Returns the reply: the dispatch status, then the results, the user exception or the reason of the
     * failure.
     */
    byte[] dispatch(Connection con, byte[] request)
    {
        BasicStream is = new BasicStream(_communicator, request);
        Current current = new Current();
        String name = is.readString();
        String facet = is.readString();
        current.operation = is.readString();
        current.mode = OperationMode.values()[is.readByte()];
        current.con = con;
        ObjectImpl servant = _servants.get(name);
        BasicStream os = new BasicStream(_communicator);
        os.writeByte((byte)0);
        DispatchStatus status;
        if(servant == null)
        {
            status = DispatchStatus.DispatchObjectNotExist;
            os.writeString("object does not exist: " + name);
        }
        else if(facet.length() > 0)
        {
            // Every non-empty facet is refused here, since this stub offers no addFacet, unlike
            // Ice, where facet servants can be added and dispatched to.
            status = DispatchStatus.DispatchFacetNotExist;
            os.writeString("facet does not exist: " + name + " -f " + facet);
        }
        else
        {
            try
            {
                status = servant.__dispatch(new Incoming(is, os), current);
                if(status == DispatchStatus.DispatchOperationNotExist)
                {
                    os.writeString("operation does not exist: " + current.operation + " on " + name);
                }
            }
            catch(RuntimeException ex)
            {
                status = DispatchStatus.DispatchUnknownException;
                os = new BasicStream(_communicator);
                os.writeByte((byte)0);
                os.writeString("unknown exception in " + current.operation + " on " + name + ": " + ex);
            }
        }
        byte[] reply = os.finished();
        reply[0] = (byte)status.ordinal();
        return reply;
    }
}
