package hec.properties;

/**
 * The settings of the DSS map viewer.
 */
public class HecDssMapVueProperties extends HECRemoteProperties
{
    public static final String FILENAME = "HecDssMapVue.properties";

    public HecDssMapVueProperties()
    {
        super(FILENAME);
    }
}
