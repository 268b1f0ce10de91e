/*
 * User exception declared only by MailboxPrx.addListener among the proxy's operations, carrying
 * one reason string. __write sends the type id and then a single slice holding the reason, and
 * __read consumes them in that same order, so the reason arrives unchanged.
 */
package matt;

import Ice.UserException;

import IceInternal.BasicStream;

public class MattAlreadyListeningException extends UserException
{
    public MattAlreadyListeningException()
    {
    }

    public MattAlreadyListeningException(String reason)
    {
        this.reason = reason;
    }

    public String reason;

    public void __write(BasicStream __os)
    {
        __os.writeTypeId("::matt::MattAlreadyListeningException");
        __os.startWriteSlice();
        __os.writeString(reason);
        __os.endWriteSlice();
    }

    /**
     * __rid says whether the type id is still unread.
     */
    public void __read(BasicStream __is, boolean __rid)
    {
        if(__rid)
        {
            __is.readTypeId();
        }
        __is.startReadSlice();
        reason = __is.readString();
        __is.endReadSlice();
    }
}
