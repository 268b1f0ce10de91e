// Stand-in for part of the Ice 3.2 Java API: the buffer that requests, replies and exceptions are encoded in.
// The encoding is this stand-in's own: big-endian ints, strings as a length and UTF-8 bytes, proxies as
// their string form, and each slice preceded by its size.
package IceInternal;

import Ice.Communicator;
import Ice.MarshalException;
import Ice.ObjectPrx;
import Ice.UserException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encodes into a ByteBuffer that grows to the larger of double its capacity or the size needed,
 * and finished copies out only the written bytes. Reads throw MarshalException on short data. A
 * written slice starts with a zero size that endWriteSlice patches in. Reading a slice records
 * where it ends, so endReadSlice skips any unread members. Only one slice start and end are kept,
 * so slices cannot nest.
 */
public class BasicStream
{
    private final Communicator _communicator;
    private ByteBuffer _buf;
    private int _sliceStart;
    private int _sliceEnd;

    public BasicStream(Communicator communicator)
    {
        _communicator = communicator;
        _buf = ByteBuffer.allocate(256);
    }

    public BasicStream(Communicator communicator, byte[] data)
    {
        _communicator = communicator;
        _buf = ByteBuffer.wrap(data);
    }

    public byte[] finished()
    {
        return Arrays.copyOf(_buf.array(), _buf.position());
    }

    private ByteBuffer expand(int n)
    {
        if(_buf.remaining() < n)
        {
            ByteBuffer buf = ByteBuffer.allocate(Math.max(2 * _buf.capacity(), _buf.position() + n));
            _buf.flip();
            _buf = buf.put(_buf);
        }
        return _buf;
    }

    private ByteBuffer need(int n)
    {
        if(n < 0 || _buf.remaining() < n)
        {
            throw new MarshalException("unexpected end of stream");
        }
        return _buf;
    }

    public void writeByte(byte v)
    {
        expand(1).put(v);
    }

    public byte readByte()
    {
        return need(1).get();
    }

    public void writeBool(boolean v)
    {
        writeByte(v ? (byte)1 : (byte)0);
    }

    public boolean readBool()
    {
        return readByte() != 0;
    }

    public void writeInt(int v)
    {
        expand(4).putInt(v);
    }

    public int readInt()
    {
        return need(4).getInt();
    }

    public void writeString(String v)
    {
        byte[] bytes = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        expand(bytes.length).put(bytes);
    }

    public String readString()
    {
        byte[] bytes = new byte[readInt()];
        need(bytes.length).get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeStringSeq(String[] v)
    {
        writeInt(v.length);
        for(String s : v)
        {
            writeString(s);
        }
    }

    public void writeProxy(ObjectPrx v)
    {
        writeString(v == null ? "" : v.ice_toString());
    }

    public ObjectPrx readProxy()
    {
        String s = readString();
        return s.length() == 0 ? null : _communicator.stringToProxy(s);
    }

    public void writeTypeId(String id)
    {
        writeString(id);
    }

    public String readTypeId()
    {
        return readString();
    }

    public void startWriteSlice()
    {
        writeInt(0);
        _sliceStart = _buf.position();
    }

    public void endWriteSlice()
    {
        _buf.putInt(_sliceStart - 4, _buf.position() - _sliceStart);
    }

    public void startReadSlice()
    {
        int size = readInt();
        need(size);
        _sliceEnd = _buf.position() + size;
    }

    public void endReadSlice()
    {
        _buf.position(_sliceEnd);
    }

    public void writeUserException(UserException v)
    {
        v.__write(this);
    }

    /**
     * The type id "::matt::MattNoMessageException" names the class matt.MattNoMessageException.
     */
    public void throwException()
        throws UserException
    {
        String id = readTypeId();
        UserException ex;
        try
        {
            ex = (UserException)Class.forName(id.substring(2).replace("::", ".")).getDeclaredConstructor().newInstance();
        }
        catch(ReflectiveOperationException | RuntimeException e)
        {
            throw new MarshalException("unknown user exception " + id);
        }
        ex.__read(this, false);
        throw ex;
    }
}
