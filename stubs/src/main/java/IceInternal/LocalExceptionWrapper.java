// Stand-in for part of the Ice 3.2 Java API: a local exception raised after a request was sent.
package IceInternal;

import Ice.LocalException;

public class LocalExceptionWrapper extends Exception
{
    private final LocalException _ex;

    public LocalExceptionWrapper(LocalException ex)
    {
        super(ex);
        _ex = ex;
    }

    public LocalException get()
    {
        return _ex;
    }
}
