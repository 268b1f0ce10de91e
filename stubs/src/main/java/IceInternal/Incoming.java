// Stand-in for part of the Ice 3.2 Java API: a request being dispatched, with its parameters and its reply.
package IceInternal;

public final class Incoming
{
    private final BasicStream _is;
    private final BasicStream _os;

    public Incoming(BasicStream is, BasicStream os)
    {
        _is = is;
        _os = os;
    }

    public BasicStream is()
    {
        return _is;
    }

    public BasicStream os()
    {
        return _os;
    }
}
