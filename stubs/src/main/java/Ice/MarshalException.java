// Stand-in for part of the Ice 3.2 Java API: data that cannot be encoded or decoded.
package Ice;

public class MarshalException extends LocalException
{
    public String reason;

    public MarshalException()
    {
    }

    public MarshalException(String reason)
    {
        this.reason = reason;
    }

    public String getMessage()
    {
        return reason;
    }
}
