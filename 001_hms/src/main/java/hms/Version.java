package hms;

import hec.heclib.util.HecTime;

/**
 * Version contains static methods for obtaining the HMS major, minor, and build numbers.
*/

public class Version {

  // Protected Data Members
  // ===========================

  protected static String majorVersion;
  protected static String minorVersion;
  protected static String revision;
  protected static String label;
  protected static HecTime releaseTime;
  protected static String buildNumber;

  // Static Initializer
  // ==================

  /**
  	Static Initializer
  
  	This needs to be placed in this file right after the private class
  	definitions and before any other code in the class.
  
  	@return Static object references are initialized.
  	@exception None.
   **/
  static {
    majorVersion = "4";
    minorVersion = "0";
    revision = "";
    label = "";
    releaseTime = new HecTime("31DECEMBER2013", "14:16");
    buildNumber = "1542";
  }

  // Public Member Functions
  // =======================

  public static String versionAtLevel(int level) {
    //	initialize to major version
    String version = majorVersion;
    //	add minor version if requested
    if (level > 1)
      if (minorVersion != null && minorVersion.length() > 0)
        version = version.concat("." + minorVersion);
    //	add revision level if requested
    if (level > 2)
      if (revision != null && revision.length() > 0)
        version = version.concat("." + revision);

    // With the values set above, level 1 or below gives "4" and level 2 gives "4.0". Level 3 also
    // gives "4.0", because an empty revision is skipped.
    return version;
  }

  public static String current(int level) {
    return versionAtLevel(level);
  }

  public static String toVersionString(int level) {
    return versionAtLevel(level);
  }

  public static String versionString(int level) {
    return versionAtLevel(level);
  }

  public static String getPart(int level) {
    return versionAtLevel(level);
  }

  /** The label of this build, or "" when it has none. */
  public static String getSuffix() {
    return label;
  }

  /** 	
   		Returns the HMS build number.
   		@return 	The HMS build number.
  		@exception	None.				
   **/
  public static String getBuildNumber() {

    return buildNumber;
  }

  /** 	
   		Returns the label for this build.  Builds without a label are 
      	represented by an empty string.
   		@return 	The version label.
  		@exception	None.				
   **/
  public static String getLabel() {

    return label;
  }

  /**	
   		Returns the date and time that this build was released.
   		@return 	The HMS build date and time.
  		@exception	None.				
   **/
  public static String getReleaseDateTime() {

	return hms.model.data.DataSettings.formatDateTime(releaseTime, false);
  }

  /**
   * This gives the date only, taken from the same releaseTime as getReleaseDateTime.
   */
  public static String getReleaseDate() {

	return hms.model.data.DataSettings.formatDate(releaseTime,false);
  }

  /**	
   		Returns the HMS version
   		@return 	The HMS version.
  		@exception	None.				
   **/
  public static String getVersion() {

    // Unlike versionAtLevel, this always includes every non-empty part, and it puts the label
    // after a space. With the current values it returns "4.0".
    String version = majorVersion;
    if (minorVersion != null && minorVersion.length() > 0)
      version = version.concat("." + minorVersion);
    if (revision != null && revision.length() > 0)
      version = version.concat("." + revision);
    if (label != null && label.length() > 0)
      version = version.concat(" " + label);

    return version;
  }

  /**	
   		Compare two Versions and return whether the first version is less than the second, equal 
      	to the second, or greater than the second.
   		@param	version1	The first version to compare.
   		@param	version2	The second version to compare.
   		@return 	Whether the first version is less than, equal to, or greater than the second.
  		@exception	None.				
   **/
  public static int compare(String version1, String version2) {
    return compareVersions(version1, version2);
  }

  public static int compareVersions(String version1, String version2) {

    //	if the two strings are the same, return 0
    if (version1.equalsIgnoreCase(version2)) return 0;

    // A part that is missing stays 0. So after parsing, "4.0" and "4.0.0" both pack to 4000000 and
    // compare equal.
    int ver1major = 0;
    int ver1minor = 0;
    int ver1revision = 0;
    int ver2major = 0;
    int ver2minor = 0;
    int ver2revision = 0;

    //	get the major, minor, and revision levels
    if (version1.indexOf('.') < 0) version1 = version1 + ".0";
    int ver1min = version1.indexOf('.');
    // A string with no dot is read as a major version only, with minor and revision 0.
    int ver1rev = version1.indexOf('.', ver1min + 1);

    try {
      ver1major = Integer.parseInt(version1.substring(0, ver1min));
      if (ver1rev > 0) //	majorVersion.minorVersion.revision
        {
        ver1minor = Integer.parseInt(version1.substring(ver1min + 1, ver1rev));
        ver1revision = Integer.parseInt(version1.substring(ver1rev + 1));
      } else //	majorVersion.minorVersion
        ver1minor = Integer.parseInt(version1.substring(ver1min + 1));

      if (version2.indexOf('.') < 0) version2 = version2 + ".0";
      int ver2min = version2.indexOf('.');
      int ver2rev = version2.indexOf('.', ver2min + 1);
      ver2major = Integer.parseInt(version2.substring(0, ver2min));
      if (ver2rev > 0) //	majorVersion.minorVersion.revision
        {
        ver2minor = Integer.parseInt(version2.substring(ver2min + 1, ver2rev));
        ver2revision = Integer.parseInt(version2.substring(ver2rev + 1));
      } else //	majorVersion.minorVersion
        ver2minor = Integer.parseInt(version2.substring(ver2min + 1));

      //	calculate version numbers
      int value1 = (1000000 * ver1major) + (1000 * ver1minor) + ver1revision;
      // Each version is packed as major*1000000 + minor*1000 + revision, e.g. "4.0.2" is 4000002
      // and "3.12" is 3012000. The order holds only while minor and revision stay below 1000 and
      // major stays below 2148, past which the int overflows.
      int value2 = (1000000 * ver2major) + (1000 * ver2minor) + ver2revision;
      //	compare version numbers
      if (value1 < value2)
        return -1;
      else if (value1 > value2) return 1;
      return 0;
    }
    //	the input strings do not contain valid version numbers, return -1
    catch (NumberFormatException e) {
      // A non-numeric part in either string gives -1, the same result as "first is lower".
      return -1;
    }
  }
}
