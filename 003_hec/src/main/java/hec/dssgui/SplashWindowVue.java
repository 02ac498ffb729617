/*
 * A splash window whose arguments pass unchanged to SplashWindow and whose version text comes from
 * the static version fields of ListSelection rather than from the given properties.
 */
package hec.dssgui;

import hec.client.SplashWindow;

import java.awt.Frame;
import java.util.Properties;

class SplashWindowVue extends SplashWindow {
	public  SplashWindowVue(String aTitle,
                         Frame parent,
                         int displayTime,
                         String imageName,
                         Class resourceBase,
                         int width,
                         int height) {
		super(
		aTitle,                       // headline
		parent,                   // owner window
		displayTime,                   // display time in mil.sec.
		imageName,                     // splash image
		resourceBase,                    // relative class which will load image
		width,                     // image width
		height                    // Image height
	               );
	}




	/**
	 * Uses the first three characters of the version number, so that string needs at least three
	 * characters. A non-empty update string is appended after ", Update ".
	 */
	protected String getVersion(Properties props) {
		if (ListSelection._versionUpdate.length() == 0) 
			return ListSelection._versionNumber.substring(0, 3);
		else
			return (ListSelection._versionNumber.substring(0, 3) + ", Update " + ListSelection._versionUpdate);		
	}
}
