package hec.script;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

/**
 * ScriptIdentifier is responsible for implementing all functionality relating
 * to a scripts metadata.
 * 
 */
public class ScriptIdentifier extends NamedType implements Serializable,
	Comparable, AsciiSerializable
{
    /**
     * This is the name of the file that the script belongs in.
     */
    protected String _fileName;

    /**
     * This is the module that the script belongs in.
     */
    protected String _modulePath;

    /**
     * The id associated with the script.
     */
    protected Object _scriptId;

    /**
     * The user name associated with the script. This is exactly what will be
     * displayed in the script selectors.
     */
    protected String _userName = null;

    /**
     * If true, this script shows up in the predefined scripts menu of a
     * measurement context menu.
     */
    protected boolean _displayedInMenu = false;

    /**
     * If true, this script will appear in any list with a user to select
     * scripts. The script will not appear if set to false.
     */
    protected boolean _displayedToUser = true;
    
    /**
     * If true this script will appear in script selectors. If false it will
     * only be displayed in the script manager.
     */
    protected boolean _displayScriptInSelector = true;

    /**
     * If true, the script has a file name that was passed in from the database.
     */
    protected boolean _fileNameOverridden = false;
    
    /**
     * The name of the icon to display in the script manager.
     */
    protected String _iconName;

    /**
     * Excluded from Java serialization, so a deserialized instance holds null here instead of an
     * empty buffer.
     */
    transient StringBuffer buffer = new StringBuffer();

    /**
     * Leaves name fields, file name, module path and id null. The flags keep their defaults: not
     * in the menu, but shown to the user and in selectors.
     */
    public ScriptIdentifier()
    {
	super();
    }

    /**
     * 
     * @param userName
     * @param name
     * @param description
     * @param fileName
     * @param modulePath
     * @param scriptId
     */
    public ScriptIdentifier(String userName, String name, String description,
	String fileName, String modulePath, Object scriptId,
	boolean displayedToUser, boolean fileNameOverridden)
    {
	// The menu flag is not set here and stays false.
	setName(name);
	setDescription(description);
	this._userName = userName;
	this._fileName = fileName;
	this._modulePath = modulePath;
	this._scriptId = scriptId;
	this._displayedToUser = displayedToUser;
	// There is no separate selector argument here, so selector visibility always follows
	// displayedToUser.
	this._displayScriptInSelector = displayedToUser;
	this._fileNameOverridden = fileNameOverridden;

    }

    /**
     * 
     * @param userName
     * @param name
     * @param description
     * @param fileName
     * @param modulePath
     * @param scriptId
     */
    public ScriptIdentifier(String userName, String name, String description,
	String fileName, String modulePath, Object scriptId,
	boolean displayedInMenu, boolean displayedToUser, boolean fileNameOverridden)
    {
	setName(name);
	setDescription(description);
	this._userName = userName;
	this._fileName = fileName;
	this._modulePath = modulePath;
	this._scriptId = scriptId;
	this._displayedInMenu = displayedInMenu;
	this._displayedToUser = displayedToUser;
	// Selector visibility follows displayedToUser, as in the shorter constructor.
	this._displayScriptInSelector = displayedToUser;
	this._fileNameOverridden = fileNameOverridden;
    }
    
    /**
     * Use this form when selector visibility must differ from displayedToUser; every flag is set
     * independently.
     */
    public ScriptIdentifier(String userName, String name, String description,
    	String fileName, String modulePath, Object scriptId,
    	boolean displayedInMenu, boolean displayedToUser, boolean displayedInSelector, boolean fileNameOverridden)
    {
    	setName(name);
    	setDescription(description);
    	this._userName = userName;
    	this._fileName = fileName;
    	this._modulePath = modulePath;
    	this._scriptId = scriptId;
    	this._displayedInMenu = displayedInMenu;
    	this._displayedToUser = displayedToUser;
    	this._displayScriptInSelector = displayedInSelector;
    	this._fileNameOverridden = fileNameOverridden;
    }
	/**
	 * constructor
	 * @param identifier
	 */
	public ScriptIdentifier(ScriptIdentifier identifier)
	{
	    // all of the fields of the script are processed
		
		// null safety
		if (identifier == null)
			return;
	    
		// Copies references, so the copy shares the same scriptId object. The icon name is
		// copied as well. A null argument gives an identifier with the no-argument
		// defaults.
		setName(identifier.getName());
	    setDescription(identifier.getDescription());
	    this._userName = identifier._userName;
	    this._fileName = identifier._fileName;
	    this._modulePath = identifier._modulePath;
	    this._scriptId = identifier._scriptId;
	    this._displayedInMenu = identifier._displayedInMenu;
	    this._displayedToUser = identifier._displayedToUser;
	    this._displayScriptInSelector = identifier._displayScriptInSelector;
	    this._fileNameOverridden = identifier._fileNameOverridden;
	    this._iconName = identifier._iconName;
	}

    /**
     * @return the file name
     */
    public String getFileName()
    {
        return _fileName;
    }

    /**
     * @param string
     *            the file name to set
     */
    public void setFileName(String string)
    {
        _fileName = string;
    }

    /**
     * @param modulePath
     *            The modulePath to set.
     */
    public void setModulePath(String modulePath)
    {
        this._modulePath = modulePath;
    }

    /**
     * @param scriptId
     *            The scriptId to set.
     */
    public void setScriptId(String scriptId)
    {
        // Takes a String although the field holds any Object; getScriptId still returns Object, so
        // callers cast.
        this._scriptId = scriptId;
    }

    /**
     * The modulePath
     * 
     * @return
     */
    public String getModulePath()
    {
        return _modulePath;
    }
 
    /**
     * Computer generated script id.
     * 
     * @return the script id
     */
    public Object getScriptId()
    {
        return _scriptId;
    }

    /**
     * @return the user name
     */
    public String getUserDisplayedName()
    {
        return _userName;
    }

    /**
     * @param userName
     *            the user name to set
     */
    public void setUserDisplayedName(String userName)
    {
        _userName = userName;
    }

    /**
     * If true, this script shows up in the predefined scripts menu of a
     * measurement context menu.
     * 
     * @return
     */
    public boolean isDisplayedInMenu()
    {
        return _displayedInMenu;
    }

    /**
     * If true, this script will appear in any list with a user to select
     * scripts. The script will not appear if set to false.
     * 
     * @return
     */
    public boolean isDisplayedToUser()
    {
        return _displayedToUser;
    }

    /**
     * If true, this script will appear in script selectors.
     * 
     * @return
     */
    public boolean isDisplayedInSelector() {
  	  return _displayScriptInSelector;
    }
    
    /**
     * If true, this script shows up in the predefined scripts menu of a
     * measurement context menu.
     * 
     * @param b
     */
    public void setDisplayedInMenu(boolean b)
    {
        _displayedInMenu = b;
    }

    /**
     * If true, this script will appear in any list with a user to select
     * scripts. The script will not appear if set to false.
     * 
     * @param b
     */
    public void setDisplayedToUser(boolean b)
    {
        _displayedToUser = b;
    }

    /**
     * 
     * @param b
     */
    public void setDisplayedInSelector(boolean b) {
    	_displayScriptInSelector = b;
    }
    /**
     * If true, the script has a file name that was passed in from the database.
     * 
     * @param b
     */
    public void setFileNameOverridden(boolean b)
    {
        _fileNameOverridden = b;
    }
    
    /**
     * If true, the script has a file name that was passed in from the database.
     */
    public boolean getFileNameOverridden()
    {
        return _fileNameOverridden;
    }
    
    /**
     * Returns the display icon name for this script.
     * 
     * @return The icon name.
     */
    public String getIconName()
    {
    	return _iconName;
    }
    
    /**
     * Sets the display icon name.
     * 
     * @param iconName The icon name.
     */
    public void setIconName(String iconName)
    {
    	_iconName = iconName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // A null argument fails instanceof and returns false.
        if (!(obj instanceof ScriptIdentifier))
        {
            return false;
        }

        ScriptIdentifier m = (ScriptIdentifier) obj;

        // Equality uses only the user displayed name and the file name. Module path, id, icon and
        // flags are ignored. Null names are equal only to null names.
        if (getUserDisplayedName() == null ? m.getUserDisplayedName() != null
            : !getUserDisplayedName().equals(m.getUserDisplayedName()))
        {
            return false;
        }

        if (getFileName() == null ? m.getFileName() != null
            : !getFileName().equals(m.getFileName()))
        {
            return false;
        }

        return true;
    }

    /**
     * @return
     */
    public String getHtmlDescription()
    {
        // if there is no description return
        if (getDescription() == null || getDescription().length() <= 0)
        {
            return null;
        }

        // we want to retokenize the description to replace any carriage returns
        // with <br>
        StringTokenizer tok = new StringTokenizer(getDescription(), "\n");

        // The extra 20 chars cover the 13 of the html tags plus a few <BR>. For example, "a\nb"
        // becomes "<html>a<BR>b</html>".
        StringBuffer desc = new StringBuffer(getDescription().length() + 20);
        desc.append("<html>");

        // StringTokenizer skips empty tokens, so "a\n\nb" still gives a single <BR>. A description
        // of only newlines gives "<html></html>", not null.
        while (tok.hasMoreTokens())
        {
            desc.append(tok.nextToken());

            // <BR> goes only between lines, never after the last one.
            if (tok.hasMoreTokens())
            {
                desc.append("<BR>");
            }
        }

        desc.append("</html>");

        // return what we have
        return desc.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, keeping the two consistent. Null names
        // become "null" in the concatenation, so this does not throw.
        return (getUserDisplayedName() + ":" + getFileName()).hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object obj)
    {
        // Orders by toString, which is the user displayed name. Two identifiers with the same user
        // name but different file names compare as 0 yet are not equal.
        return toString().compareTo(obj.toString());
    }

    // ////////////////////////////////////////////////////////
    // ////////serialization handling of fields/////////////
    // ///////////////////////////////////////////////////////

    /**
     * Gets the value of the field specified.
     * 
     * @param field
     *                the field to get from
     * @return Object containing the field value
     */
    public Object getFieldObject(Field field)
    {
        Object value = null;

        try
        {
            // Fields this class can reach are read directly. An IllegalAccessException hands the
            // field to the superclass instead.
            value = field.get(this);
        }
        catch (IllegalAccessException e)
        {
            value = super.getFieldObject(field);
        }

        return value;
    }

    /**
     * Sets the value of the specified field.
     * 
     * @param field
     *                the field to be set
     * @param val
     *                the Object containing the value
     */
    public boolean setFieldObject(Field field, Object val)
    {
        boolean goodSet = false;

        try
        {
            // Returns true only when this class or the superclass accepted the value. A wrong
            // value type also falls back to the superclass.
            field.set(this, val);
            goodSet = true;
        }
        catch (IllegalAccessException e)
        {
            goodSet = super.setFieldObject(field, val);
        }
        catch (IllegalArgumentException e)
        {
            goodSet = super.setFieldObject(field, val);
        }

        return goodSet;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Empty when no user name has been set, so compareTo can sort it.
        return getUserDisplayedName() == null ? "" : getUserDisplayedName();
    }

}
