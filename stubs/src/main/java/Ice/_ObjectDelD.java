// Stand-in for part of the Ice 3.2 Java API: the delegate for collocated calls. This stand-in makes every
// call over TCP, so nothing creates one.
package Ice;

import java.util.Map;

public abstract class _ObjectDelD implements _ObjectDel
{
    public boolean ice_isA(String __id, Map<String, String> __ctx)
    {
        throw new LocalException("collocated calls are not supported");
    }
}
