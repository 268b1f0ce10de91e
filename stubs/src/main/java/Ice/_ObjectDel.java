// Stand-in for part of the Ice 3.2 Java API: the delegate that a proxy sends its calls through.
package Ice;

import IceInternal.LocalExceptionWrapper;

import java.util.Map;

public interface _ObjectDel
{
    boolean ice_isA(String __id, Map<String, String> __ctx)
        throws LocalExceptionWrapper;
}
