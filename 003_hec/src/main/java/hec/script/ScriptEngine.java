package hec.script;

import org.python.core.PyException;
import org.python.util.PythonInterpreter;

/**
 * Runs scripts, one at a time, each in a fresh Jython interpreter that knows the user
 * (variable "user") and the script's name (variable "scriptName").
 */
public class ScriptEngine
{
    private static final ScriptEngine ENGINE = new ScriptEngine();
    private String _lastError;

    private ScriptEngine()
    {
    }

    public static ScriptEngine engine()
    {
        return ENGINE;
    }

    /**
     * Runs the script.
     * @return true if it ran to its end; else getLastError tells why
     */
    public synchronized boolean execute(Script script, String user, String name)
    {
        _lastError = null;
        if (script == null || script.getScript() == null)
        {
            _lastError = "No script text for " + name;
            return false;
        }
        PythonInterpreter interp = new PythonInterpreter();
        try
        {
            interp.set("user", user);
            interp.set("scriptName", name);
            interp.exec(script.getScript());
            return true;
        }
        catch (PyException e)
        {
            _lastError = e.toString();
            System.out.println("Error running script " + name + ": " + _lastError);
            return false;
        }
        finally
        {
            interp.cleanup();
        }
    }

    public String getLastError()
    {
        return _lastError;
    }
}
