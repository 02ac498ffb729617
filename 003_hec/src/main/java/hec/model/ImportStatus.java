package hec.model;

import java.io.Serializable;

/**
 * The outcome of an import into a DSS file that a server hands back to its client: whether it
 * worked, how many records were written and the message to show.
 */
public class ImportStatus implements Serializable
{
    private boolean _success;
    private int _recordCount;
    private String _message;

    public ImportStatus(boolean success, int recordCount, String message)
    {
        _success = success;
        _recordCount = recordCount;
        _message = message;
    }

    public boolean isSuccess()
    {
        return _success;
    }

    public int getRecordCount()
    {
        return _recordCount;
    }

    public String getMessage()
    {
        return _message;
    }
}
