package hms.model.data;

import hms.model.Project;
import hms.model.ViewSettings;

/**
 * The open project and the program settings, as the data classes reach them.
 */
public class AppContext
{
	private AppContext()
	{
	}

	public static Project currentProject()
	{
		return DataManager.getProject();
	}

	public static Project getProject()
	{
		return DataManager.getProject();
	}

	public static Project getCurrentProject()
	{
		return DataManager.getProject();
	}

	public static ViewSettings getPreferences()
	{
		return DataManager.getModel();
	}
}
