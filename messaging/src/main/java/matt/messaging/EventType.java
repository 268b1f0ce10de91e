/*
 * Enumerates three event kinds with fixed codes 0 to 2. Each is marshaled as a single byte, which
 * __read range-checks before mapping it through the static __values table.
 */
package matt.messaging;

import Ice.MarshalException;

import IceInternal.BasicStream;

public enum EventType
{
    EventTypeMessage(0),
    EventTypeOpened(1),
    EventTypeClosed(2);

    public static EventType convert(int v)
    {
        // Only the upper bound is asserted. A negative v, or v of 3 or more with assertions off,
        // throws ArrayIndexOutOfBoundsException.
        assert(v < 3);
        return __values[v];
    }

    public static EventType convert(String val)
    {
        for(int __i = 0; __i < __values.length; ++__i)
        {
            // Matches the constant name, such as "EventTypeClosed". No match returns null when
            // assertions are off.
            if(__values[__i].toString().equals(val))
            {
                return __values[__i];
            }
        }
        assert(false);
        return null;
    }

    public int value()
    {
        return __value;
    }

    private int __value;
    private static EventType[] __values;

    public static final int _EventTypeMessage = 0;
    public static final int _EventTypeOpened = 1;
    public static final int _EventTypeClosed = 2;

    static
    {
        __values = new EventType[3];
        __values[0] = EventTypeMessage;
        __values[1] = EventTypeOpened;
        __values[2] = EventTypeClosed;
    }

    private EventType(int v)
    {
        __value = v;
    }

    public void __write(BasicStream __os)
    {
        __os.writeByte((byte)__value);
    }

    public static EventType __read(BasicStream __is)
    {
        int __v = __is.readByte();
        // readByte is signed, so stored bytes above 127 come back negative and fail this check,
        // just as 3 to 127 do.
        if(__v >= 0 && __v < 3)
        {
            return convert(__v);
        }
        else
        {
            throw new MarshalException();
        }
    }
}
