package hec.properties;

/**
 * The settings all of a user's programs share.
 */
public class HECGlobalProperties extends HECProperties
{
    public static final String FILENAME = "hecGlobal.properties";

    public HECGlobalProperties()
    {
        super(FILENAME);
    }
}
