// Stand-in for part of the Ice 3.2 Java API: how an operation may be retried, sent with each request.
package Ice;

public enum OperationMode
{
    Normal,
    Nonmutating,
    Idempotent
}
