package hec.properties;

/**
 * The settings of a program that works with a server, kept per user on the client.
 */
public class HECRemoteProperties extends HECProperties
{
    public HECRemoteProperties(String filename)
    {
        super(filename);
    }
}
