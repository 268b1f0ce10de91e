// Stand-in for part of the Ice 3.2 Java API: the outcome of a dispatch, sent as the first byte of a reply.
package IceInternal;

public enum DispatchStatus
{
    DispatchOK,
    DispatchUserException,
    DispatchObjectNotExist,
    DispatchFacetNotExist,
    DispatchOperationNotExist,
    DispatchUnknownException
}
