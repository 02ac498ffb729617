package hec.script;

import hec.io.AsciiSerializable;
import hec.model.SchedulableJob;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * ScriptJob handles scripts that have been scheduled to run as a job.
 */
public class ScriptJob extends SchedulableJob implements Serializable, AsciiSerializable
{
    /**
     * Workspace path is kept but is ignored by equals and printInfo.
     */
    private String _scriptPath;
    private String _scriptName;
    private String _workspacePath;

    public ScriptJob()
    {
        super();
    }

    /**
     * 
     * @param name
     */
    public ScriptJob(String name)
    {
        super(name);
    }

    /**
     * 
     * @param scriptPath
     */
    public void setScriptPath(String scriptPath)
    {
        _scriptPath = scriptPath;
    }

    /**
     * 
     * @return
     */
    public String getScriptPath()
    {
        return _scriptPath;
    }

    /**
     * 
     * @param scriptName
     */
    public void setScriptName(String scriptName)
    {
        _scriptName = scriptName;
    }

    /**
     * 
     * @return
     */
    public String getScriptName()
    {
        return _scriptName;
    }

    /**
     * 
     * @return
     */
    public String getWorkspacePath()
    {
        return _workspacePath;
    }

    /**
     * 
     * @param workspacePath
     */
    public void setWorkspacePath(String workspacePath)
    {
        this._workspacePath = workspacePath;
    }

    /**
     * Gets the value of the field specified
     * @return Object
     */
    public Object getFieldObject(Field f)
    {
        Object value = null;

        try
        {
            // Fields reachable here are read directly. Otherwise the superclass resolves its own
            // fields.
            value = f.get(this);
        }
        catch (IllegalAccessException e)
        {
            value = super.getFieldObject(f);
        }

        return value;
    }

    /**
     * Sets the value of the specified field.
     * 
     * @param f
     * @param val
     */
    public boolean setFieldObject(Field f, Object val)
    {
        boolean goodSet = false;

        try
        {
            // A wrong value type or access failure falls back to the superclass. The result is
            // true only if one of them set it.
            f.set(this, val);
            goodSet = true;
        }
        catch (IllegalAccessException e)
        {
            goodSet = super.setFieldObject(f, val);
        }
        catch (IllegalArgumentException e)
        {
            goodSet = super.setFieldObject(f, val);
        }

        return goodSet;
    }

    /*
     * (non-Javadoc)
     * 
     * @see hec.model.SchedulableJob#printInfo()
     */
    public void printInfo()
    {
        super.printInfo();
        System.out.println("***********ScriptJob info****************");
        System.out.println("ScriptPath=" + _scriptPath);
        System.out.println("ScriptName=" + _scriptName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see hec.model.SchedulableJob#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ScriptJob))
        {
            return false;
        }

        ScriptJob m = (ScriptJob) obj;

        // Superclass equality is checked first; the script fields only narrow it.
        if (!super.equals(m))
        {
            return false;
        }

        // Either job's name and path may be null; two null values are treated as equal.
        if (m._scriptName == null ? _scriptName != null : !m._scriptName.equals(_scriptName))
        {
            return false;
        }

        if (m._scriptPath == null ? _scriptPath != null : !m._scriptPath.equals(_scriptPath))
        {
            return false;
        }

        return true;
    }

}
