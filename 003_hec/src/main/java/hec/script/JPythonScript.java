package hec.script;

/**
 * A script in the Jython language.
 */
public class JPythonScript implements Script
{
    protected String _script;

    public JPythonScript()
    {
    }

    public String getScript()
    {
        return _script;
    }

    public void setScript(String script)
    {
        _script = script;
    }
}
