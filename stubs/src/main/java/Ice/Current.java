// Stand-in for part of the Ice 3.2 Java API: what a servant is told about the request it dispatches.
package Ice;

public final class Current
{
    public OperationMode mode;
    public String operation;
    public Connection con;
}
