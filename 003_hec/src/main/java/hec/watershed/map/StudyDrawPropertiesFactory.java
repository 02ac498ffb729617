package hec.watershed.map;

import hec.client.ClientApp;

import java.io.File;

/**
 * Makes the store of a user's study drawing settings: a file in the user's directory.
 */
public class StudyDrawPropertiesFactory
{
	/** the name of the settings file */
	public static final String FILE_NAME = "StudyDrawProperties.props";

	private StudyDrawPropertiesFactory()
	{
	}

	public static StudyDrawProperties createStudyDrawProperties()
	{
		ClientApp app = ClientApp.app();
		String dir = app != null ? app.getUserDirectory() : System.getProperty("user.home");
		return new StudyDrawProperties(new File(dir, FILE_NAME));
	}
}
