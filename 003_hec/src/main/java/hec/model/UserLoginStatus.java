package hec.model;

import hec.csinterface.LoginCallback;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 *   User login information that needs to be kept and maintained for a client
 */

public  class  UserLoginStatus implements Serializable{
	public String userName, userId, appName;
	
	public String url;
	public LoginCallback callback;
	public long loginTime;
	
	//a count of login failures.
	public int loginFailureCnt;
	
	static final long serialVersionUID = 6360205965626303377L;
	/**
	* The users login name minus any client-specific information	
	*/
	public String getLoginName() {
		String rval = "";
		if (userId == null) {
			return rval;
		}
		// Cuts at the first hyphen, so a user id "bob-srv1#3" gives "bob"; a name that itself
		// holds a hyphen is cut short too.
		int hyph = userId.indexOf("-");
		// maybe they specified something different than with the client
		if (hyph > -1) {
			rval = userId.substring(0, hyph);	
		} else {
			rval = userId;
		}
		return rval;
	}

	public String getUrl()
	{
	    if (url == null)
	    {
			if (callback == null)
				return "";

	        try
	        {
	        	String cburl = callback.getUrl();
	        	if (!cburl.endsWith("/"))
	        		cburl += "/";
	        	System.out.println("theUrl + userId: " + cburl + userId);
	            url = cburl;
	            return url + userId;
	        }
	        catch (RemoteException exc)
	        {
				// An empty string, not null, signals that no url could be obtained.
				return "";
			}
	    }
		else if (!(userId.startsWith("/")) && !(url.endsWith("/"))) {
			System.out.println("url: "+url);
			return url;
		}
		System.out.println("url + userId: "+ url+userId);

	    // A url that ends in "/", or a user id starting with "/", has the user id appended on
	    // every call, since only the base url is stored.
	    return url + userId;
	}
	
}
