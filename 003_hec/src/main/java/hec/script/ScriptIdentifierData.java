package hec.script;

import java.io.Serializable;

/**
 * The script a drag carries: its identifier, copied so the drop does not share it.
 */
public class ScriptIdentifierData implements Serializable
{
    private ScriptIdentifier _identifier;

    public ScriptIdentifierData()
    {
    }

    public ScriptIdentifierData(ScriptIdentifierData other)
    {
        if (other != null && other._identifier != null)
            _identifier = new ScriptIdentifier(other._identifier);
    }

    public ScriptIdentifier getIdentifier()
    {
        return _identifier;
    }

    public void setIdentifier(ScriptIdentifier identifier)
    {
        _identifier = identifier;
    }

    /** the script's name, the text the drag gives as plain text */
    @Override
    public String toString()
    {
        return _identifier == null ? "" : _identifier.getName();
    }
}
