package hec.login.data;

/**
 * The "server" of stand-alone use: the program itself, with no address.
 */
public class LocalServerInfo extends ServerInfo
{
    public LocalServerInfo(String displayName)
    {
        super();
        setDisplayName(displayName);
    }

    @Override
    public String getUrl()
    {
        return null;
    }

    @Override
    public String getTooltip()
    {
        return "Work on this computer, without a server";
    }

    @Override
    public String toSerializeString()
    {
        return getDisplayName();
    }
}
