// Stand-in for part of the Ice 3.2 Java API: a TCP connection. An outgoing one carries one call at a time
// (request, then reply, under its lock); an incoming one dispatches its requests in order on its own thread.
// Each message is framed as its length and its bytes.
package Ice;

import IceInternal.BasicStream;
import IceInternal.LocalExceptionWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public final class Connection
{
    private final Communicator _communicator;
    private final ObjectAdapter _adapter;
    private final Socket _socket;
    private final DataInputStream _in;
    private final DataOutputStream _out;

    Connection(Communicator communicator, ObjectAdapter adapter, Socket socket)
        throws IOException
    {
        _communicator = communicator;
        _adapter = adapter;
        _socket = socket;
        _in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        _out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public String _toString()
    {
        return "local address = " + _socket.getLocalAddress().getHostAddress() + ":" + _socket.getLocalPort() +
            "\nremote address = " + _socket.getInetAddress().getHostAddress() + ":" + _socket.getPort();
    }

    /**
     * The adapter whose servants this connection's requests are dispatched to; null for an outgoing
     * connection.
     */
    public ObjectAdapter getAdapter()
    {
        return _adapter;
    }

    synchronized BasicStream invoke(BasicStream os)
        throws LocalExceptionWrapper
    {
        try
        {
            send(os.finished());
            return new BasicStream(_communicator, receive());
        }
        catch(IOException ex)
        {
            String description = _toString().replace('\n', ',');
            close();
            throw new LocalExceptionWrapper(new LocalException("connection lost: " + description + ": " + ex));
        }
    }

    void serve()
    {
        try
        {
            while(true)
            {
                send(_adapter.dispatch(this, receive()));
            }
        }
        catch(IOException ex)
        {
            close();
        }
    }

    private void send(byte[] message)
        throws IOException
    {
        _out.writeInt(message.length);
        _out.write(message);
        _out.flush();
    }

    private byte[] receive()
        throws IOException
    {
        byte[] message = new byte[_in.readInt()];
        _in.readFully(message);
        return message;
    }

    void close()
    {
        if(_adapter != null)
        {
            _adapter.forget(this);
        }
        _communicator.forget(this);
        try
        {
            _socket.close();
        }
        catch(IOException ex)
        {
        }
    }
}
