package hec.appInterface;

/**
 * Where the running program registers itself, so library code can reach its window and
 * workspace.
 */
public class AppDaddy
{
    private static Application _app;

    private AppDaddy()
    {
    }

    public static void setApp(Application app)
    {
        _app = app;
    }

    public static Application getApp()
    {
        return _app;
    }

    /** the program's main window, or null when no program is registered */
    public static ApplicationFrame getFrame()
    {
        return _app == null ? null : _app.getFrame();
    }

    /** the program's open workspace, or null */
    public static Workspace getWorkspace()
    {
        return _app == null ? null : _app.getWorkspace();
    }
}
