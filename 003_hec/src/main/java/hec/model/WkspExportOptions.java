package hec.model;

import java.io.Serializable;

/**
 * How a workspace is exported: where to, and whether its data files go along.
 */
public class WkspExportOptions implements Serializable
{
    private String _destination;
    private boolean _includeData = true;

    public WkspExportOptions(String destination)
    {
        _destination = destination;
    }

    public String getDestination()
    {
        return _destination;
    }

    public void setDestination(String destination)
    {
        _destination = destination;
    }

    public boolean isIncludeData()
    {
        return _includeData;
    }

    public void setIncludeData(boolean includeData)
    {
        _includeData = includeData;
    }
}
