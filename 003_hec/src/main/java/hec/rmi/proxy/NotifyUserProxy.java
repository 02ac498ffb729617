package hec.rmi.proxy;

/**
 * Whether errors met while talking to servers are shown to the user in a dialog (the
 * default) or only written to the console; programs without a server turn it off.
 */
public class NotifyUserProxy
{
    private static boolean _displayExceptions = true;

    private NotifyUserProxy()
    {
    }

    public static void setDisplayExceptions(boolean display)
    {
        _displayExceptions = display;
    }

    public static boolean isDisplayExceptions()
    {
        return _displayExceptions;
    }
}
