package hec.appInterface;

/**
 * The running program as the library parts see it: its type, settings, unit system, window
 * and workspace. The program registers itself with AppDaddy.
 */
public interface Application
{
    String getAppType();

    boolean isNetworked();

    String getApplicationProperty(String name);

    int getClientUnitSystem();

    ApplicationFrame getFrame();

    Workspace getWorkspace();
}
