package hec.appInterface;

import hec.io.Identifier;

/**
 * The running program as the library parts see it: its type, user, settings, window and
 * workspace. The program registers itself with AppDaddy.
 */
public interface Application
{
    String getAppType();

    String getUser();

    String getWorkingDir();

    String getApplicationProperty(String name);

    int getClientUnitSystem();

    boolean isNetworked();

    Identifier downLoadParameterFile();

    Identifier downLoadUnitsFile();

    ApplicationFrame getFrame();

    Workspace getWorkspace();

    void postError(String where, String what);
}
