// Stand-in for part of the Ice 3.2 Java API: a reference to a remote object.
package Ice;

import java.util.Map;

public interface ObjectPrx
{
    public String ice_toString();
    public Identity ice_getIdentity();
    public Connection ice_getConnection();
    public boolean ice_isA(String __id);
    public boolean ice_isA(String __id, Map<String, String> __ctx);
    public ObjectPrx ice_facet(String facet);
}
