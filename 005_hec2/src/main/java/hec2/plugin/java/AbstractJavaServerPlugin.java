package hec2.plugin.java;

import hec2.plugin.ImportOptions;
import hec2.plugin.PluginException;
import hec2.plugin.model.ModelAlternative;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The class extended by all plugins that implement a server version of a plugin through 
 * rmi.  Overall, this file should not need to be changed.  New
 * functionality should be added to the client with a server component added to this
 * object.
 */
public interface AbstractJavaServerPlugin extends Remote
{


	/**
	 * Closes this plugin, if appExiting is false then the
	 * webapplication is the only thing closed, not the
	 * server or this plugin.
	 * @param appExiting
	 * @return
	 */
	public boolean close(boolean appExiting)
		throws RemoteException;

	/**
	 * No op to ensure server is still running.
	 */
	public void ping() throws RemoteException;
	/**
	 * Gets the name if the open Project.
	 * @return
	 */
	public String getProjectName()
		throws RemoteException;
	/**
	 * Gets the logfile name for the plugin
	 * @return
	 */
	public String getLogfile()
		throws RemoteException;
	/**
	 * Displays the webapplication
	 */
	public boolean displayApplication(ModelAlternative alternative)
		throws RemoteException;
	

	/**
	 * gets the JavaServer version
	 * @return
	 */
	public String getVersion()
		throws RemoteException;

	/**
	 * gets the directory where the JavaServer is running
	 * @return
	 */
	public String getDirectory()
		throws RemoteException;

	/**
	 * Creates a plugin specific project
	 * @param projectName
	 * @param unitSystem
	 * @return
	 */
	public boolean createProject(String projectName, String projectDir, int unitSystem, int gmtOffset)
		throws RemoteException,PluginException;

	/**
	 * Open a previously saved project
	 * @param projectName
	 * @param projectDir
	 * @return
	 */
	public boolean openProject(String projectName, String projectDir)
		throws RemoteException, PluginException;

	/**
	 * Tell the plugin there's a map
	 * @param name
	 */
	public void addMap(String name)
		throws RemoteException;

	/**
	 * removes the map.
	 * @param mapName
	 */
	public void removeMap(String mapName)
		throws RemoteException;
	/**
	 * imports data using the specified options.
	 * @param options
	 * @return
	 */
	public boolean importData(ImportOptions options)
		throws PluginException,RemoteException;
	/**
	 * Save the project.
	 * @return
	 */
	public boolean saveProject()
		throws RemoteException;

}
