package hec.event;

import java.util.EventObject;

/**
 * A file was chosen in a file chooser field.
 */
public class FileSelectedEvent extends EventObject
{
    private final String _path;

    public FileSelectedEvent(Object source, String path)
    {
        super(source);
        _path = path;
    }

    public String getPath()
    {
        return _path;
    }
}
