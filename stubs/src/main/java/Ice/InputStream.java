// Stand-in for part of the Ice 3.2 Java API: the stream API, which this stand-in does not implement.
package Ice;

public interface InputStream
{
}
