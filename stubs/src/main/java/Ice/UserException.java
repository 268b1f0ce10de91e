// Stand-in for part of the Ice 3.2 Java API: base of the exceptions an operation declares.
package Ice;

import IceInternal.BasicStream;

public abstract class UserException extends Exception
{
    public abstract void __write(BasicStream __os);

    public abstract void __read(BasicStream __is, boolean __rid);
}
