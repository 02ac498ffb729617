package hec.model;

import java.io.Serializable;

/**
 * A directory on the application server that holds watersheds (workspaces), with the name
 * users know it by and whether it is offered to them.
 */
public class WatershedLocation implements Serializable
{
    private String _name;
    private String _directory;
    private boolean _active = true;

    public WatershedLocation(String name, String directory)
    {
        _name = name;
        _directory = directory;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getDirectory()
    {
        return _directory;
    }

    public void setDirectory(String directory)
    {
        _directory = directory;
    }

    public boolean isActive()
    {
        return _active;
    }

    public void setActive(boolean active)
    {
        _active = active;
    }

    @Override
    public String toString()
    {
        return _name == null || _name.length() == 0 ? _directory : _name;
    }
}
