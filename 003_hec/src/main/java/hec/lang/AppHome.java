/*
 * Reads the application home directory from a system property whose name, CWMS_HOME unless a
 * caller changes it through the static setter, is held in one field.
 */
package hec.lang;

public class AppHome
{
    private static String appHomeVariable = "CWMS_HOME";

    private AppHome()
    {
    }

    public static String getAppHome()
    {
        return System.getProperty(appHomeVariable);
    }

    public static void setAppHomeVariable(String var)
    {
        appHomeVariable = var;
    }

    public static String getAppHomeVariable()
    {
        return appHomeVariable;
    }
}
