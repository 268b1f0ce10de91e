// Stand-in for part of the Ice 3.2 Java API: the name an object adapter finds a servant by.
package Ice;

public final class Identity
{
    public String name;

    public Identity(String name)
    {
        this.name = name;
    }
}
