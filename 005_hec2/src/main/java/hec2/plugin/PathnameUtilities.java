package hec2.plugin;

/**
 * Parts of the DSS pathnames that plug-ins write under.
 */
public class PathnameUtilities
{
	/**
	 * @return the model part of an F part, "model-alternative", as in "sim1:ap1:Model-alt1"
	 */
	public static String getWatFPartModelPart(String modelName, String altName)
	{
		return modelName + "-" + altName;
	}
}
