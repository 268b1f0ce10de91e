// Stand-in for part of the Ice 3.2 Java API: the target object has no such facet.
package Ice;

public class FacetNotExistException extends LocalException
{
    public FacetNotExistException(String message)
    {
        super(message);
    }
}
