// Stand-in for part of the Ice 3.2 Java API: a failure of the runtime itself, such as a lost connection.
package Ice;

public class LocalException extends RuntimeException
{
    public LocalException()
    {
    }

    public LocalException(String message)
    {
        super(message);
    }
}
