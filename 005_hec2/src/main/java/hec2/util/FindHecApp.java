/*
 * Finds where versions of a named application are installed and answers lookups by version string.
 * findInfo must run first, because it fills the version-keyed map that every getter, dumpAll and
 * getAll read. It reads an XML override file when one exists; otherwise it scans the subkeys of
 * the Windows uninstall registry key, collecting those whose display name mentions the application
 * and turning each into a name/version/location record. getRegistryInfo then resolves either an
 * exact version or, with a trailing '+', the newest installed version at or above the one
 * requested.
 */
package hec2.util;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.Win32Exception;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAIO;

public class FindHecApp {
	/**
	 * Set only by main; when true, findInfo also logs the path of each matched registry key.
	 */
	static private boolean _startedFromMain;
	private String _appName;
    
    private static final String UNINSTALL_KEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
	private static final String DISPLAY_NAME = "DisplayName";
	
	/**
	 * Uninstall subkeys whose display name matched _appName; main prints them after a lookup.
	 */
	private List<RegistryKey> _registryKeys;
	/**
	 * Keyed by the version string, so two installs reporting the same version leave only the one
	 * stored last.
	 */
	private  Map<String, RegistryInfo> _appMap = new HashMap<String, RegistryInfo>();
	private String _version;
	private String _installDir;
	
	public FindHecApp(String appName){
		_registryKeys = new ArrayList();
		_appName = appName;
	}
	
	/**
	 * Runs before any lookup. Entries are added to the existing map, so calling it twice keeps
	 * earlier results.
	 */
	public void findInfo(){
		String dir = "config";
		
		/*
		 * Check first for an override installation file.
		 */
		String overrideDir = System.getProperty("InstallInfo.directory");
		if (overrideDir != null) {
		    dir = overrideDir;
		}
		// With no property set, for an application named "ResSim" this is
		// config/ResSim.installInfo, relative to the working directory.
		String installInfoFile = RMAIO.concatPath(dir, _appName.concat(".installInfo"));
		System.out.println("findInfo(" + _appName + "):checking installation override file:" + installInfoFile);
		// An existing override file replaces the registry scan entirely, even if it yields no
		// valid entries.
		if (FileManagerImpl.getFileManager().fileExists(installInfoFile)){
		    readInstallInfoFile(installInfoFile);
		    return;
		}
		RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, UNINSTALL_KEY);
		System.out.println("findInfo(" + _appName + "):checking uninstall info in " +  r.getPath());
		
		if(r.hasSubkeys()) {
			Iterator i = r.subkeys(); 
			while(i.hasNext()){
				RegistryKey rk = (RegistryKey)i.next();
				try{
					if(rk.hasValues()) {
						Iterator valueIter = rk.values();
						while (valueIter.hasNext()) {
							RegistryValue v = (RegistryValue)valueIter.next();
							// Both tests are substring checks on the value's string form, so any
							// display name that merely contains _appName counts; the break stops
							// at the first match so a key is added once.
							if ( v.toString().contains(DISPLAY_NAME)) {
								if (v.toString().contains(_appName)) {
									System.out.println("findInfo:found " + _appName + " in " + v.toString());
									_registryKeys.add(rk);
									break;
								}
							}
						}
					}
				}
				
				catch(Win32Exception e){
					System.out.println("Exception occured when looking for values in registry key " + rk.getPath() + " Ignoring key.");
				}
			}
		}
		// Second pass: pulls the display name, version and install location out of each matched
		// key; only records with all three reach the map.
		for (int i=0; i<_registryKeys.size(); i++) {
			if (_registryKeys.get(i).hasValues()) {
				if (_startedFromMain) 
					System.out.println("findInfo:registry key:" + _registryKeys.get(i).getPath());
				RegistryInfo ri = new RegistryInfo();
				Iterator valueIter = _registryKeys.get(i).values();
				while (valueIter.hasNext()) {
					RegistryValue v = (RegistryValue)valueIter.next();
					if ( v.toString().contains("DisplayName")) {
						ri.appName = v.getStringValue();
					}
					if ( v.toString().contains("DisplayVersion")) {
						ri.appVersion = v.getStringValue();
					}
					if ( v.toString().contains("InstallLocation")) {
						ri.appLocation = v.getStringValue();
					}
				}
				if (ri.isValid()) {
					_appMap.put(ri.appVersion, ri);
				}
			}
		}
	}

    /**
     * Expects root children named InstallInformation, each with DisplayVersion, DisplayName and
     * InstallLocation children; an entry missing any of them is logged and skipped.
     */
    private void readInstallInfoFile(String installInfoPath) {
        RmaFile file = FileManagerImpl.getFileManager().getFile(installInfoPath);
        Document doc = XMLUtilities.loadDocument(file);
        Element root = doc.getRootElement();
        List children = root.getChildren();
        
        System.out.println("readInstallInfoFile(" + _appName + "):parsing installation file " + file.getAbsolutePath());
        for (int i=0; i<children.size(); i++){
            Element kid = (Element)children.get(i);
            if ( "InstallInformation".equals(kid.getName())) {
                RegistryInfo ri = new RegistryInfo();
                Element child = kid.getChild("DisplayVersion");
                if (child == null){
                    System.out.println("readInstallInfoFile(" + _appName + "):missing DisplayVersion for node " + kid.getText());
                    continue;
                }
                ri.appVersion = child.getText();
                
                child = kid.getChild("DisplayName");
                if (child == null){
                    System.out.println("readInstallInfoFile(" + _appName + "):missing DisplayName for node " + kid.getText());
                    continue;
                }
                ri.appName = child.getText();
                
                child = kid.getChild("InstallLocation");
                if (child == null){
                    System.out.println("readInstallInfoFile(" + _appName + "):missing InstallLocation for node " + kid.getText());
                    continue;
                }
                ri.appLocation = child.getText();
                // A relative location is resolved against the JVM working directory (user.dir),
                // not the directory holding the override file.
                if (! RMAIO.isFullPath(ri.appLocation)){
                    String basePath = System.getProperty("user.dir");
                    ri.appLocation = RMAIO.makeAbsolutePath(basePath, ri.appLocation);
                }
                 
                if (ri.isValid()) {
                    _appMap.put(ri.appVersion, ri);
                }   
            }
        }
    }
	
	/**
	 * Each of the three getters repeats the full lookup, so each may print its own log line for
	 * the same version string.
	 */
	public String getAppLocationFor(String versionString) {
		RegistryInfo ri = getRegistryInfo(versionString);
		
		if (ri==null)
			return null;
		else
			return ri.appLocation;
		
	}
	
	public String getAppVersionFor(String versionString) {
		RegistryInfo ri = getRegistryInfo(versionString);
		
		if (ri==null)
			return null;
		else
			return ri.appVersion;
	}
	
	public String getAppNameFor(String versionString) {
        RegistryInfo ri = getRegistryInfo(versionString);
		
		if (ri==null)
			return null;
		else
			return ri.appName;
    }
	
	/**
	 * Returns null for a null version, an empty map, or no match. Without '+', an exact key hit is
	 * tried first, then a VersionNumber equality scan over all keys.
	 */
	private RegistryInfo getRegistryInfo(String v) {
		boolean orGreater = false;
		RegistryInfo ri;
		
		if (v == null) {
            System.out.println("getRegistryInfo(" + _appName + "):no version string specified");
            return null;
		}

		// For example "3.1+" sets orGreater and leaves "3.1" to compare against.
		if (v.endsWith("+")) {
		    orGreater = true;
		    v = RMAIO.removeTrailingChars(v, '+');
		}
		
		if (! orGreater) {
		    ri = _appMap.get(v);
    		if (ri != null) {
    			return ri;
    		}
    		
    		VersionNumber wanted = new VersionNumber(v);
    		Set<String> keys = _appMap.keySet();
    		Iterator<String> keyIter = keys.iterator();
    		while (keyIter.hasNext()) {
    			String key;
    			VersionNumber current = new VersionNumber(keyIter.next());
    			if (wanted.equals(current)) {
    				// The entry is fetched by the string the VersionNumber reports, so it is found
    				// only if that string equals the stored map key.
    				key = current.getVersionString();
    				return _appMap.get(key);
    			}
    		}
    		System.out.println("getRegistryInfo(" + _appName + "):no registry version found matching " + v);
    		return null;
		}
		
		// Find the newest version that is >= what is asked for
		Set<String> keys = _appMap.keySet();
		Iterator<String> keyIter = keys.iterator();
		VersionNumber current;
		VersionNumber latest = null;
		VersionNumber wanted = new VersionNumber(v);
		
		if (keyIter.hasNext())
		    latest = new VersionNumber(keyIter.next());
		
		if (latest == null) {
		    System.out.println("getRegistryInfo(" + _appName + "):no app install found for " + v);
		    return null;
		}
		
		if (keyIter.hasNext()) {
		    do {
		        current = new VersionNumber(keyIter.next());
		        if (current.isGreaterThan(latest))
		            latest = current;
		    } while (keyIter.hasNext());		
		    
		    if (latest == null) {
                System.out.println("getRegistryInfo(" + _appName + "):no app install found ");
                return null;
            }
		    if (!latest.isGreaterThanEqualTo(wanted)) {
		        System.out.println("getRegistryInfo(" + _appName + "):no app install found for " + v);
		        return null;
		    }
		    String key = latest.getVersionString();
		    return _appMap.get(key);
		}
		
		// Reached only when the map holds exactly one entry.
		if (latest == null) {
			System.out.println("getRegistryInfo(" + _appName + "):no app install found ");
            return null;
		}
		
		if (latest.isGreaterThanEqualTo(wanted)) {
			String key = latest.getVersionString();
			return _appMap.get(key);
		} else {
			System.out.println("getRegistryInfo(" + _appName + "):one app install found but wrong version looking for " + v + " but have " + latest);
			return null;
		}		
	}
	
	/**
	 * Prints one block per stored install; the order follows HashMap iteration and is not defined.
	 */
	public void dumpAll() {
	    
		Set<String> keys = _appMap.keySet();
		Iterator<String>iter = keys.iterator();
		System.out.println("Found the following for " + _appName);
		while (iter.hasNext()) {
			RegistryInfo info;
			String key = iter.next();
			info = _appMap.get(key);
			info.write();
		}
	}
	
	/**
	 * Same text as dumpAll but returned as a string, with a blank line after each entry.
	 */
	public String getAll() {
	    StringBuffer buf = new StringBuffer();
	    
	    Set<String> keys = _appMap.keySet();
        Iterator<String>iter = keys.iterator();
        buf.append("Found the following for " + _appName);
        buf.append("\n");
        while (iter.hasNext()) {
            RegistryInfo info;
            String key = iter.next();
            info = _appMap.get(key);
            buf.append(info.toString());
            buf.append("\n");
            buf.append("\n");
        }
        return buf.toString();
	}
	
	private String getAppName(){
		return _appName;
	}
	
	/**
	 * Fields are filled directly by findInfo and readInstallInfoFile, and isValid decides whether
	 * a record is stored.
	 */
	private class RegistryInfo {
		String appName;
		String appVersion;
		String appLocation;
		
		public RegistryInfo() {};
		public void write(){
			System.out.println("App Name     : " + appName);
			System.out.println("App Version  : " + appVersion);
			System.out.println("App Location : " + appLocation);
		}
		
		public String toString() {
		    return "App Name     : " + appName +"\n" + "App Version  : " + appVersion +"\n" + "App Location : " + appLocation;
		}
		
		/**
		 * All three fields must be non-null; a missing version or location is logged, a missing
		 * name is not.
		 */
		public boolean isValid() {
			boolean fail = false;
			if (appName == null)
				fail = true;
			if (appVersion == null) {
				fail = true;
				System.out.println("isValid:no version specified for " + appName);
			}
			if (appLocation == null) {
				fail = true;
				System.out.println("isValid:no location specified for " + appName + " " + appVersion);
			}
			return !fail;
		}
	}
	
	/**
	 * Arguments: application name (defaults to "ResSim") and an optional version string, which may
	 * end in '+'. Without a version, every install found is printed.
	 */
	public static void main(String[] args){
		_startedFromMain = true;
		String app = "ResSim";
		if (args.length > 0)
			app = args[0];
		System.out.println("\nmain:looking for " + app);
		FindHecApp fha = new FindHecApp(app);
		fha.findInfo();
		
		if (args.length > 1) {
			String ver = args[1];
			String location = fha.getAppLocationFor(ver);
			String version = fha.getAppVersionFor(ver);
			String appName = fha.getAppNameFor(ver);
			
			if (appName != null) {
				System.out.println("Latest version info:");
				System.out.println("App Name     :" + appName );
				System.out.println("App Version  :" + version);
				System.out.println("App Location :" + location);
			} else {
				System.out.println("main:No registry info found for " + app + " version " + ver);
			}
			for (int i=0; i<fha._registryKeys.size(); i++)
				System.out.println("regkey=" + fha._registryKeys.get(i));
		} else {
			fha.dumpAll();
		}
	}

	
}
