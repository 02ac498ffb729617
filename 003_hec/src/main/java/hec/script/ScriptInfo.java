package hec.script;

import java.io.Serializable;

/**
 * A script attached to a map icon: the name shown in the icon's menu, the script (a Jython file,
 * a script stored in a DSS file as "file.dss:/pathname", or a program), its arguments and the
 * program modes in which it is offered.
 */
public class ScriptInfo implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public String displayName = "";
	public String script = "";
	public String arguments = "";
	public String[] modeNames = null;
	public boolean[] modeUsed = null;

	public ScriptInfo()
	{
	}

	public ScriptInfo(String[] modes, boolean used)
	{
		addModes(modes, used);
	}

	/** takes the modes, each used or not; a null list keeps the modes held */
	public void addModes(String[] modes, boolean used)
	{
		if (modes == null)
		{
			return;
		}
		modeNames = modes.clone();
		modeUsed = new boolean[modes.length];
		for (int i = 0; i < modes.length; i++)
		{
			modeUsed[i] = used;
		}
	}

	/** whether the script is offered in the mode; a mode that is not listed offers it */
	public boolean isUsedIn(String modeName)
	{
		if (modeNames == null || modeName == null)
		{
			return true;
		}
		for (int i = 0; i < modeNames.length; i++)
		{
			if (modeName.equalsIgnoreCase(modeNames[i]))
			{
				return modeUsed[i];
			}
		}
		return true;
	}

	public Object clone()
	{
		try
		{
			ScriptInfo info = (ScriptInfo)super.clone();
			info.modeNames = modeNames == null ? null : modeNames.clone();
			info.modeUsed = modeUsed == null ? null : modeUsed.clone();
			return info;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}

	public String toString()
	{
		return displayName;
	}
}
