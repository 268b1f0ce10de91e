// Stand-in for part of the Ice 3.2 Java API: runs a program with a communicator. --Ice.Config=FILE loads
// key=value properties; Ctrl-C or SIGTERM shuts the communicator down and waits a while for run to finish.
package Ice;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class Application
{
    private static Communicator _communicator;

    public static Communicator communicator()
    {
        return _communicator;
    }

    public abstract int run(String[] args);

    /**
     * Returns run's status, or 1 when an exception escapes run; the exception is printed with appName.
     */
    public final int main(String appName, String[] args)
    {
        CountDownLatch finished = new CountDownLatch(1);
        int status;
        try
        {
            Properties properties = new Properties();
            for(String arg : args)
            {
                if(arg.startsWith("--Ice.Config="))
                {
                    try(FileInputStream in = new FileInputStream(arg.substring("--Ice.Config=".length())))
                    {
                        properties.load(in);
                    }
                }
            }
            Communicator communicator = new Communicator(properties);
            _communicator = communicator;
            java.lang.Runtime.getRuntime().addShutdownHook(new Thread(() ->
            {
                communicator.shutdown();
                try
                {
                    finished.await(5, TimeUnit.SECONDS);
                }
                catch(InterruptedException ex)
                {
                }
            }));
            status = run(args);
        }
        catch(Exception ex)
        {
            System.err.print(appName + ": ");
            ex.printStackTrace();
            status = 1;
        }
        if(_communicator != null)
        {
            _communicator.destroy();
        }
        finished.countDown();
        return status;
    }
}
