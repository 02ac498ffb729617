package hec.lang;

/**
 * The id of the user running the program: the "user.id" setting, or else the login name.
 */
public class UserId
{
	public static String getUserId()
	{
		String id = System.getProperty("user.id");
		return id != null && id.length() > 0 ? id : System.getProperty("user.name", "");
	}
}
