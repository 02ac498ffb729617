/*
 * Starts a plugin's server in a separate process, finds it through the RMI registry, and forwards
 * project operations to it. isServerAlive is the gate most operations pass through: it waits for
 * any running starter thread, looks up an existing binding, pings it, and restarts the server
 * through startServer when asked. startServer builds a "cmd /c start" command line and runs it on
 * a starter thread, then polls the registry until the server is bound. By default the config file
 * is generated from an installed application; the NoInstalledApp property switches to a local file
 * instead. The flags _firstTime, _serverFailedToLaunch and _serverStarted, and the references
 * _starterThread and _javaServer, are shared between callers and the starter thread. Project calls
 * turn remote failures into console lines and red messages.
 */
package hec2.plugin.java;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.message.Message;
import com.ixnebex.model.Project;

import hec.appInterface.AppDaddy;

import hec2.io.VersionFile;
import hec2.plugin.AbstractComputablePlugin;
import hec2.plugin.PluginException;
import hec2.util.FindHecApp;
import hec2.util.Hec2I18n;
import hec2.watershed.util.ConfigFileEditor;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * An abstract plugin that launches a RMI server in another process
 */

public abstract class AbstractJavaClientPlugin extends AbstractComputablePlugin
{

	/** Default port which the server will run on **/
	protected int _requestedPort;
	/** thread to start the server **/
	private Thread _starterThread;
	
	/** set to false if unable to launch server **/
	protected boolean _serverStarted;
	/** reference to remote server **/
	protected AbstractJavaServerPlugin _javaServer;

	/** Reference to Process the server is running in **/
	protected Process _serverProcess;
	
	/** temp config file if this plugin is run from an installed version
	 * instead of a local one
	 */
	private File _configFile;


	/** if the server was tried to be launched, but failed**/
	protected boolean _serverFailedToLaunch ;
	/** If this plugin has tried to be started, can be true or false if it failed  **/
	protected boolean _firstTime = true;
	
	/** whether the last project call was a create rather than an open **/
	private boolean _createProject;


	/**
	 * @param port - default port that will be used by this plugin's RMI registry.
	 * Unless Boolean.getBoolean("DEBUG_SERVERS") == true, this port may be moved
	 * to a free one when the server is started
	 */
	public AbstractJavaClientPlugin(int port) 
	{
		// Only the starting port; getRmiPort may later raise _requestedPort in steps of 100, and
		// every later registry lookup uses the raised value.
		_requestedPort = port;
	}

	/**
	 * With startServer true, a missing server is launched and a server that fails its ping is
	 * relaunched. With false, the method only looks up and pings. On a first launch the starter
	 * runs in the background, so this can return false until a later call joins it.
	 */
	public boolean isServerAlive( boolean startServer ) 
	{
		// Joining the starter under the lock keeps two callers from both seeing no server and
		// launching two processes.
		synchronized (this)
		{
			if (_starterThread != null && _starterThread.isAlive())
			{
				System.out.println("isServerAlive("+getName()+"):starterThread="+_starterThread);
				try
				{
					_starterThread.join();
					// A failure is recorded only for the first launch; once _serverFailedToLaunch
					// is set, later calls never try startServer again.
					if (_firstTime)
					{
						if (_serverStarted == false)
							_serverFailedToLaunch = true;
						_firstTime = false;
					}
					_starterThread = null;
				}
				catch (InterruptedException e)
				{
					// The thread reference is kept after an interruption, so the next call joins
					// it again.
					System.out.println("isServerAlive("+getName()+"):InterruptedException "+e);
				}
			}
		}
		
		if (_javaServer == null && startServer)
		{
			if (!_serverFailedToLaunch)
			{
				System.out.println("isServerAlive("+getName()+"):starting server...");
				startServer();
			}
		}
		else
		{
			
			//if there's no server and we're not creating one, lookup the server, if it's already running
			//we can use it
			if (_javaServer == null)
			{
				try
				{
					// getRegistry only builds a stub; an unreachable registry shows up as a
					// RemoteException from lookup.
					Registry reg = LocateRegistry.getRegistry(_requestedPort);
					if (reg != null)
					{
						Remote remote = reg.lookup(getServerName());
						// A binding under the same name that is not this remote interface is
						// ignored, leaving _javaServer null.
						if (remote instanceof AbstractJavaServerPlugin)
							_javaServer = (AbstractJavaServerPlugin) (remote);
					}
				}
				catch (RemoteException e)
				{
					System.out.println("isServerAlive:failed to find RmiRegistry on port "+_requestedPort);
				}
				catch (NotBoundException e)
				{
					System.out.println("isServerAlive:no server found in registry for "+getServerName());
				}
			}

			//Server valid?
			if (_javaServer != null)
			{
				try
				{
					// A dead server process makes this round trip throw RemoteException.
					_javaServer.ping();
					return true;
				}
				catch (RemoteException e)
				{
					System.out.println("isServerAlive("+getName()+"):ping failed.");
					if (startServer)
					{
						// The stale stub is dropped first, so startServer's own
						// isServerAlive(false) check does a fresh registry lookup instead of
						// pinging the dead one.
						_javaServer = null;
						startServer();
					}
					else
					{
						// Without a restart, a stack trace is printed for diagnosis and the caller
						// gets false.
						new Throwable("ping failed. startServer="+startServer).printStackTrace();
						return false;
					}
				}
			}
		}
		System.out.println("isServerAlive("+getName()+"):_javaServe="+_javaServer);

		return _javaServer != null;
	}
	
	/**
	 * Returns false only after an earlier recorded failure or a config file failure. A launch just
	 * begun in the background still returns true, so callers learn the outcome through
	 * isServerAlive.
	 */
	public boolean startServer() 
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		// The hook closes the server with appExiting true at JVM exit, which also destroys
		// _serverProcess.
		if (frame != null && _firstTime)
		{
			Runtime.getRuntime().addShutdownHook(
				new Thread()
				{
					@Override
					public void run()
					{
						close(true);
					}
				}
			);
		}
		
		//if the server is already running we can use it
		if (isServerAlive(false))
		{
			// A server already bound in the registry and answering ping is reused without
			// launching a process.
			return true;
		}
		
		System.out.println("startServer:starting...");
		
		// A finished thread cannot be restarted, so it is discarded to let a new one be built.
		if (_starterThread != null && !_starterThread.isAlive())
			_starterThread = null;
		
		if (_starterThread == null)
		{
			if (_serverFailedToLaunch)
			   return false;
			
			String configFile = null;
			String name = getName().toLowerCase();

			// With the installed app, a temp config file is generated before launch. If the first
			// attempt fails, every later launch is blocked.
			if (shouldUseInstalledApp())
			{
				if (!createConfigFile())
				{
					System.out.println("startServer("+name+"):failed to create config file for " + getName());
					addMessage("Failed to create config file for " + name);
					if (_firstTime)
						_serverFailedToLaunch = true;
					return false;
				}
				
			}
			// This may return null after an IOException; the starter then uses the short command
			// form without "-c".
			configFile = getConfigFileName();
			
			final String fConfigFile = configFile;
			// Start the server from a separate thread
			_starterThread = new Thread(name + " Server Starter Thread for " + name)
				{
					@Override
					public void run()
					{
						//first get exe file name; a full path may be returned as well.
						String exeFile = getExeFile();
						if (exeFile == null)
						{
							_serverStarted = false;
							return;
						}
						// DEBUG_SERVERS pins the port so a debugger-started server can be found;
						// otherwise a free port is probed for.
						int port = Boolean.getBoolean("DEBUG_SERVERS") ? _requestedPort : getRmiPort();
						String[] cmd;
						if (fConfigFile == null)
						{
							cmd = new String[]{ "cmd", "/c", "start", exeFile, String.valueOf(port) };
						}
						else
						{
							// Six fixed entries: cmd, /c, start, exe, -c<config> and port; each
							// optional flag adds one. With both flags set the array has 8 entries.
							int cnt = 6;
							if (Boolean.getBoolean(name + ".showconsole"))
								++cnt;
							
							if (Boolean.getBoolean("Launcher.quietMode"))
								++cnt;
							
							cmd = new String[cnt];
							int i = 0;
							cmd[i++] = "cmd";
							cmd[i++] = "/c";
							cmd[i++] = "start";
							cmd[i++] = exeFile;
							if (Boolean.getBoolean(name + ".showconsole"))
								cmd[i++] = "-console";
							if (Boolean.getBoolean("Launcher.quietMode"))
								cmd[i++] = "-q";
							
							// The path is joined to "-c" with no space.
							cmd[i++] = "-c" + fConfigFile;
							cmd[i++] = String.valueOf(port);
							System.out.println("startServer:"+ name + " command array is:");
							for (int c=0; c < cmd.length; c++)
							{
								System.out.println("\t("+c+")"+cmd[c]);
							}
						}
						System.out.println("startServer("+name+"):starting JavaServer on port ..." + _requestedPort);	
						addMessage(Hec2I18n.getI18n("Plugin.Server.Starting").format(name));
						
						Registry reg;
						int cnt;
						try
						{
							// "start" detaches the server, so this call returns at once; the wait
							// for the server happens in the polling loops below.
							_serverProcess = Runtime.getRuntime().exec(cmd);
							reg = null;
							cnt = 0;
						}
						catch (IOException e)
						{
							System.out.println("startServer("+name+"):Failed to start Server. IOException " + e);
							addMessage(new Message(Hec2I18n.getI18n("Plugin.Server.StartFailed").format(AbstractJavaClientPlugin.this.getName()), Color.RED));
							_serverStarted = false;
							return;							
						}
						// cnt is not reset, so registry and lookup retries share one budget: two
						// failed registry attempts leave 13 lookup attempts before cnt reaches 15.
						while (cnt < 5 && reg == null)
						{
							System.out.println("startServer("+name+"):locating RMI Registry on port " + _requestedPort);
							try
							{
								reg = LocateRegistry.getRegistry(_requestedPort);
							}
							catch (RemoteException e1)
							{
								++cnt;
								try {Thread.sleep(1000);}catch (InterruptedException e2){}
							}
						}
						if (reg== null)
						{
							System.out.println("startServer("+name+"):Failed to locate RMI Registry on port " + _requestedPort);
							addMessage(new Message(Hec2I18n.getI18n("Plugin.Server.StartFailed").format(AbstractJavaClientPlugin.this.getName()), Color.RED));
							_serverStarted = false;
							return;							
						}

						System.out.println("startServer("+name+"):found RMI Registry on port " + _requestedPort);
						
						Remote remote = null;
						
						// Each failed attempt waits one second. ConnectException and
						// NotBoundException mean the registry or binding is not up yet. The
						// subclasses are caught before RemoteException so AccessException aborts
						// at once instead of retrying.
						while (cnt < 15 && remote == null)
						{
							try
							{
								remote = reg.lookup(getServerName());
							}
							catch (AccessException e1)
							{
								System.out.println("startServer("+name+"):AccessException "+e1);
								e1.printStackTrace();
								addMessage(new Message(Hec2I18n.getI18n("Plugin.Server.StartFailed").format(AbstractJavaClientPlugin.this.getName()), Color.RED));
								_serverStarted = false;
								return;
							}
							catch (ConnectException ce)
							{
								++cnt;
								try {Thread.sleep(1000);}catch (InterruptedException e2){}
							}
							catch (RemoteException e1)
							{
								System.out.println("startServer("+name+"):RemoteException "+e1);
								e1.printStackTrace();
								++cnt;
								try {Thread.sleep(1000);}catch (InterruptedException e2){}
								
							}
							catch (NotBoundException e1)
							{
								++cnt;
								try {Thread.sleep(1000);}catch (InterruptedException e2){}
							}
						}
						// A null remote after all retries also fails this test, since null is
						// never an instance.
						if (!(remote instanceof AbstractJavaServerPlugin))
						{
							System.out.println("startServer("+name+"):found object in Registry but it's not a BasicJavaPluginServer its " + remote);
							addMessage(new Message(Hec2I18n.getI18n("Plugin.Server.StartFailed").format(AbstractJavaClientPlugin.this.getName()), Color.RED));
							_serverStarted = false;
							return;
						}
						else
						{
							// The cast value is non-null here, so success is always true; the
							// thread clears its own reference so isServerAlive need not join it.
							_javaServer = (AbstractJavaServerPlugin) (remote);
							boolean success = (_javaServer != null);
							if (!success)
								addMessage(new Message(Hec2I18n.getI18n("Plugin.Server.StartFailed").format(AbstractJavaClientPlugin.this.getName()), Color.RED));
							_serverStarted = success;
							_starterThread = null;
						}
					}
				};
		
			// As a daemon, a hung starter cannot keep the JVM from exiting.
			_starterThread.setDaemon(true);
			// Only the first launch is asynchronous. Later launches call run() on the caller's
			// thread and block for the whole polling sequence. After a further two-second pause
			// the current project is reopened on the new server.
			if (_firstTime) 
				_starterThread.start();
			else 
			{
				_starterThread.run();
				Project proj = Project.getCurrentProject();
				try{Thread.sleep(2000);}catch (InterruptedException e){}
				if (proj != null && !proj.isNoProject() && _serverStarted)
				{
					openProject(proj);
				}
			}
		}
		// Also reached when the launch is still pending, so true here does not mean the server is
		// up.
		_firstTime = false;		
		return true;
	}

	/**
	 * @return false if the "<name>NoInstalledApp" system property is set
	 */
	private boolean shouldUseInstalledApp()
	{
		// For a plugin named MyPlugin the property is "mypluginNoInstalledApp";
		// -DmypluginNoInstalledApp=true selects the local installation.
		String name = getName().toLowerCase();

		String flag=name+"NoInstalledApp";

		if (!Boolean.getBoolean(flag))
		{
			return true;
		}
		else
		{
			System.out.println("startServer:using local "+getName()+" installation. '-D"+ flag +"=true' set ");
		}
		return false;
	}

	private boolean createConfigFile()
	{
		// The install directory is found from the registry name and the version read from the .ver
		// file.
		FindHecApp fha = new FindHecApp(getAppRegistryName());
		fha.findInfo();
		String version = getAppRegistryVersion();
		String installDir = fha.getAppLocationFor(version);
		
		if (installDir == null || installDir.length() == 0)
		{
			// The "unknown" label only feeds the messages; the lookup has already run with the
			// null version.
			if (version == null)
				version = "unknown";
			boolean orGreater = false;
			// A trailing "+" means any newer version is accepted; it is stripped for display, and
			// the dialog adds "or higher."
			if (version.endsWith("+"))
			{
				orGreater = true;
				version = RMAIO.removeChar(version, '+');
			}
			final String fVersion = version;
			addMessage(new Message("Failed to find Install Directory for "+getName()+" version "+version, Color.RED));
			final boolean fOrGreater = orGreater;
			// The dialog is queued onto the Swing event thread because this runs on whatever
			// thread called startServer.
			EventQueue.invokeLater(
				new Runnable()
				{
					@Override
					public void run()
					{
						JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
								"Failed to find "+getName() +" version " + fVersion +". Please install this version"+(fOrGreater ? " or higher.": "."),
								"Missing Version", JOptionPane.ERROR_MESSAGE);

					}
				}
			);
			System.out.println("createConfigFile:failed to find install directory for "+getName()+" version " + version);
			// The full FindHecApp results are dumped to the console to diagnose the failed lookup.
			fha.dumpAll();
			return false;
		}
		
		String configFileTemplate = getConfigFileTemplate();
		String finalConfigFile = getConfigFileName();
		
		String installedConfigFile = getInstalledConfigFileName();
		
		System.out.println("createConfigFile("+getName()+"):version="+version);
		System.out.println("createConfigFile("+getName()+"):installDir="+installDir);
		System.out.println("createConfigFile("+getName()+"):configFileTemplate="+configFileTemplate);
		System.out.println("createConfigFile("+getName()+"):finalConfigFile="+finalConfigFile);
		System.out.println("createConfigFile("+getName()+"):finalConfigFile="+finalConfigFile);
		System.out.println("createConfigFile("+getName()+"):installedConfigFile="+installedConfigFile);

		// The editor builds the final file from the template and the installed config found under
		// installDir. Its result decides whether startServer launches.
		ConfigFileEditor cfe = new ConfigFileEditor(installDir, configFileTemplate, finalConfigFile, installedConfigFile);
		if (cfe.createConfigFile() )
			return true;
		

		return false;
	}
	protected abstract String getInstalledConfigFileName() ;
	
	/**
	 * Cached after the first success. In installed mode a temp file named from app type, plugin
	 * name and "Server" is created and deleted on JVM exit. In local mode it is a relative
	 * <name>Server.config in the working directory. After an IOException it returns null and the
	 * next call tries again.
	 */
	protected String getConfigFileName()
	{
		if (_configFile == null)
		{
			if (shouldUseInstalledApp())
			{
				try
                {
					String type = "";
					if (AppDaddy.getApp() != null)
					{
						type = AppDaddy.getApp().getAppType();
						type = RMAIO.userNameToFileName(type);
					}
	                // createTempFile needs a prefix of at least three characters; the "Server"
	                // suffix alone guarantees six.
	                _configFile = File.createTempFile(type + getName() + "Server", ".config");
                }
                catch (IOException e)
                {
	                System.out.println("IOException creating " + getName() +"'s temp config file "+e);
	                return null;
                }
				_configFile.deleteOnExit();
			}
			else
			{
				_configFile = new File(getName().toLowerCase() + "Server.config");
			}
		}
		return _configFile.getAbsolutePath();
	}
	/**
	 * Servers that use the config file other than <plugin name>Server.config or <plugin name>Client.config
	 * should return that file name here.
	 * @return
	 */
	protected abstract String getConfigFileTemplate() ;

	protected abstract boolean shouldUseAppPrefVersionOnly() ;

	/**
	 * @return the version read from config/<plugin name>.ver
	 */
	protected String getAppRegistryVersion()
	{
		// Relative path, resolved against the working directory.
		String versionPath = "config/" + getName()+".ver";
		VersionFile versionFile = new VersionFile(versionPath);
		return versionFile.getVersion();
	}

	/**
	 * @return a string used to find the location of the installed application with the
	 * FindHecApp.exe
	 */
	protected abstract String getAppRegistryName();

	public String getServerName()
	{
		// The registry binding name defaults to the plugin name; startServer and isServerAlive
		// both look it up under this value.
		return getName();
	}
	/**
	 *  Finds an open port to start the server on
	 * @return
	 */
	protected int getRmiPort()
	{
		// Probes ports 100 apart from _requestedPort. A port counts as taken if a registry answers
		// list() or a plain socket connects, and probing stops at the first refused connection. If
		// the start port is busy and the next is free, that next port is stored in _requestedPort
		// and returned.
		boolean found = false;
		do
		{
			try
			{
				Registry registry = LocateRegistry.getRegistry(_requestedPort);
				if (registry != null)
				{
					registry.list();
					found = true;
					_requestedPort += 100;
				}
			}
			catch (RemoteException e)
			{
				Socket sock = null;
				try
				{
					// Any non-RMI listener also makes the port unusable, so a raw connect is tried
					// when no registry answered.
					sock = new Socket("localhost",_requestedPort);
					found = true;
					_requestedPort += 100;
				}
				catch (UnknownHostException e1)
				{
					//possible yet unlikely
					found = false;
					System.out.println("getRmiPort"+getName()+":UnknownHostException "+e1);
				}
				catch (java.net.ConnectException ce)
				{
					//not in use
					found = false;
				}
				catch (IOException e1)
				{
					//some other exception
					found = false;
					System.out.println("getRmiPort" + getName()+":IOException "+ e1);
				}
				finally
				{
					if (sock != null)
						try
                        {
	                        sock.close();
                        }
                        catch (IOException e1)
                        {
                        }
				}
			}
		}
		while (found);
		return _requestedPort;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#close(boolean)
	 */
	@Override
	public boolean close(boolean appExiting)
	{
		// Never launches a server; with none reachable there is nothing to close and the result is
		// true.
		if (isServerAlive(false))
		{
			if (appExiting)
				System.out.println("close"+getName()+":shutting down server for "+getName());
			else 
				System.out.println("close"+getName()+":closing project for "+getName());
			try
			{
				boolean b = _javaServer.close(appExiting);
				// The process is destroyed only on application exit; a project close leaves the
				// server running for reuse.
				if (appExiting && _serverProcess != null)
				{
					_serverProcess.destroy();
				}
				return b;
			}
			catch (RemoteException e)
			{
				System.out.println("close"+getName()+":RemoteException "+e);
			}
			
			catch (Exception e)
			{
				System.out.println("close"+getName()+":Exception "+e);
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#openProject(com.ixnebex.model.Project)
	 */
	@Override
	public synchronized boolean openProject(Project project)
	{
		return openProject(project.getName(), project.getProjectDirectory(), project.getGmtOffset(), project.getUnitSystem());
	}
	
	/**
	 * Open a project
	 * @param projectName
	 * @param projectDirectory
	 * @param unitSystem
	 * @param gmtOffset
	 * @return
	 */
	public synchronized boolean openProject(String projectName, String projectDirectory, int gmtOffset, int unitSystem)
	{
		// Opening may launch the server, and fails if none can be reached.
		if (!isServerAlive(true))
		{
			return false;
		}
		// Remembered so checkProjectOpened repeats an open rather than a create.
		_createProject = false;
		
		System.out.println("openProject("+getName()+"):opening project "+projectName+" in "+projectDirectory);
		try
		{
			boolean opened =  _javaServer.openProject(projectName, projectDirectory);
			if (opened)
			{
				// The message uses the name the server now reports, costing a second remote call.
				Object[] args = {getName(), getProjectName()};
				String msg = Hec2I18n.getI18n("Plugin.Project.Opened").format(args);
				addMessage(msg);
			}
			else
			{
				Object[] args = {getName(),projectName};
				Message msg = new Message(Hec2I18n.getI18n("Plugin.Project.OpenFailed").format(args), Color.RED);
				addMessage(msg);
			}
			return opened;
		}
		catch (PluginException pe)
		{
			String msg = pe.getMessage();
			// This exact message makes the open fall back to creating the project. Any other
			// PluginException returns false without a user message.
			if ("No project files found".equals(msg))
			{
				return createProject(projectName, projectDirectory, gmtOffset, unitSystem);
			}
		}
		catch (RemoteException re)
		{
			// The same fallback applies when the PluginException arrives as the cause of a
			// RemoteException.
			if (re.getCause() instanceof PluginException)
			{
				PluginException pe = (PluginException) re.getCause();
				String msg = pe.getMessage();
				if ("No project files found".equals(msg))
				{
					return createProject(projectName, projectDirectory, gmtOffset, unitSystem);
				}
			}
			System.out.println("openProject"+getName()+": RMI Error "+re);
			Object[] args = {getName(),projectName};
			Message msg = new Message(Hec2I18n.getI18n("Plugin.Project.OpenFailed").format(args), Color.RED);
			addMessage(msg);
		}
		catch (Exception e)
		{
			System.out.println("openProject"+getName()+":Exception "+e);
			e.printStackTrace();
			Object[] args = {getName(),projectName};
			addMessage(new Message(Hec2I18n.getI18n("Plugin.Project.OpenFailed").format(args), Color.RED));
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#createProject(com.ixnebex.model.Project)
	 */
	@Override
	public synchronized boolean createProject(Project project)
	{
		if (!isServerAlive(true))
		{
			return false;
		}
		return createProject(project.getName(), project.getProjectDirectory(), project.getGmtOffset(), project.getUnitSystem());
	}
	
	/**
	 * Create a Project
	 * @param name
	 * @param directory
	 * @param gmtOffset
	 * @param unitSystem
	 * @return
	 */
	public boolean createProject(String name, String directory, int gmtOffset, int unitSystem)
	{
		// No server check here; with no server the null reference throws, is caught below and
		// reported as a create failure. The server call takes unitSystem before gmtOffset, the
		// reverse of this method's parameters.
		_createProject = true;
		System.out.println("createProject("+getName()+"):creating project "+name +" in " +directory);
		try
		{
			boolean created = _javaServer.createProject(name, directory, unitSystem, gmtOffset);
			if (created)
			{
				Object[] args = {getName(), getProjectName()};
				addMessage(Hec2I18n.getI18n("Plugin.Project.Created").format(args));
			}
			else
			{
				Object[] args = {getName(),name};
				addMessage(new Message(Hec2I18n.getI18n("Plugin.Project.CreateFailed").format(args), Color.RED));
			}
			return created;
		}
		catch (PluginException pe)
		{
			// Each exception falls through to the single failure message after the catch blocks.
			System.out.println("createProject"+getName()+":Exception e"+pe);
		}
		catch (RemoteException re)
		{
			System.out.println("createProject"+getName()+": RMI Error "+re);

		}
		catch (Exception e)
		{
			System.out.println("createProject"+getName()+":Exception "+e);
			e.printStackTrace();
		}
		Object[] args = {getName(),name};
		addMessage(new Message(Hec2I18n.getI18n("Plugin.Project.CreateFailed").format(args), Color.RED));
		return false;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#saveProject()
	 */
	@Override
	public boolean saveProject()
	{
		// Saving never launches the server; without one it just returns false.
		if (!isServerAlive(false))
		{
			return false;
		}
		try
		{
			return _javaServer.saveProject();
		}
		catch (RemoteException re)
		{
			System.out.println("saveProject"+getName()+":RMI Error "+re);
		}
		catch (Exception e)
		{
			System.out.println("saveProject"+getName()+":Exception "+e);
			e.printStackTrace();
		}
		return false;
	}


	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#getProjectName()
	 */
	@Override
	public String getProjectName()
	{
		// Returns null both when no server is reachable and when the remote call fails, so
		// checkProjectOpened treats both as no open project.
		if (!isServerAlive(false))
		{
			return null;
		}
		try
		{
			return _javaServer.getProjectName();
		}
		catch (RemoteException re)
		{
			System.out.println("getProjectName"+getName() +": RMI Error "+re);
		}
		catch (Exception e)
		{
			System.out.println("getProjectName"+getName()+":Exception "+e);
			e.printStackTrace();
		}
		return null;
	}


	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#getLogfile()
	 */
	@Override
	public String getLogfile()
	{
		if (!isServerAlive(false))
		{
			return null;
		}
		try
		{
			return _javaServer.getLogfile();
		}
		catch (RemoteException re)
		{
			System.out.println("getLogFile"+getName()+": RMI Error "+re);
		}
		catch (Exception e)
		{
			System.out.println("getLogfile"+getName()+":Exception "+e);
			e.printStackTrace();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.AbstractComputablePlugin#displayApplication()
	 */
	@Override
	public boolean displayApplication()
	{
		if (!isServerAlive(false))
		{
			return false;
		}
		try
		{
			// No model alternative is passed, so the server chooses what to show.
			return _javaServer.displayApplication(null);
		}
		catch (RemoteException re)
		{
			System.out.println("displayApplication"+getName()+":RMI error "+re);
		}
		return false;

	}


	/**
	 * Make sure the project is opened for this plugin server
	 * @return
	 */
	protected synchronized boolean checkProjectOpened()
	{
		// If the server reports no project, the last kind of call, create or open, is repeated
		// with the current project. The name is then queried again to confirm.
		if (getProjectName() == null)
		{
			if (_createProject)
				createProject(Project.getCurrentProject());
			else
				openProject(Project.getCurrentProject());
		}
		
		return getProjectName() != null;
	}
	
	/**
	 * Gets the JavaServer executable
	 * @return "javaserver.exe"
	 */
	public String getExeFile()
	{
		// Subclasses may return another executable or a full path; returning null makes the
		// starter thread give up without launching.
		return "javaserver.exe";
	}
	
	public int getServerPort() {
		// Reflects any relocation done by getRmiPort during a launch.
		return _requestedPort;
	}


}
