/*
 * Runs the client login dialog. It turns server strings into a server list and decides from the
 * selected entry and cache mode whether the session is standalone. On login it compares the
 * application server's jar versions with the local ones, then checks credentials through an RMI
 * login server found under the same URL. The resulting profile's permissions are loaded into the
 * AppSecurityManager, the permission given to setRunAppPermission is checked, and the manager is
 * made read-only before the dialog closes. _jv is only created in setVisible(true), and checkJars
 * reads it, so the dialog must be shown before a login is attempted.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.lang.AppSecurityManager;
import hec.lang.HecSerializableException;
import hec.login.data.LocalServerInfo;
import hec.login.data.ServerInfo;
import hec.rmi.RmiLookup;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

import rma.swing.JarVersionDialog;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

public class LoginJDialog extends ClientLoginDialog implements LoginIfc
{
  /**
   * Local jar inventory, rebuilt each time the dialog is shown; checkJars compares it with the
   * list the application server returns.
   */
  JarVersion _jv;

  public static final String LOGINSERVER = "LoginServer";
  public static final String FILE_MANAGER = "FileManager";

  private String  _runAppPermission;
  int _toFrontCnt = 0;
  /**
   * When false, actionPerformedLogin rejects any selection that getStandAlone reports as
   * standalone, before any network work.
   */
  private boolean _standAloneAllowed = true;
  /**
   * URL the cached _loginServer stub was looked up at; loginToServer compares it with the newly
   * derived URL to decide whether a new lookup is needed.
   */
  private String _loginServerUrl;


  /**
  * Construct the dialog
  */
  public LoginJDialog()
  {
    LookAndFeelSetter.setLookAndFeel();
  }

  public LoginJDialog(String title)
  {
    this();

    setTitle(title);
  }

  @Override
  public  void setStandAloneAllowed(boolean standAloneAllowed)
  {
    _standAloneAllowed = standAloneAllowed;
  }

  public boolean getStandAloneAllowed()
  {
    return _standAloneAllowed;
  }

  /**
   * Returns true if stand alone is selected.
   */
  @Override
  public boolean getStandAlone()
  {
    ServerInfo current;
    // Standalone is true for the mode getCacheMode reports for a local server, for either of the
    // two cached modes checked below, or when the selected server's display name is local in any
    // letter case.
    if(getCacheMode() == 5)
      return true;
    if(getCacheMode() == ClientCache.CACHED_NO_NETWORK)
      return true;
    if(getCacheMode() == ClientCache.CACHED_DBI_NETWORKED)
      return true;
    
    current = getSelectedServer();
    if(current != null && current.getDisplayName().equalsIgnoreCase("local"))
      return true;
    else
      return false;
  }

  /**
   * Selects the first server (standalone) when standAlone is true.
   */
  @Override
  public void setStandAlone(boolean standAlone)
  {
    // Index 0 holds the standalone entry when setServers had to add one, because it inserts it at
    // the front; a list that already had a standalone string keeps that entry where it was.
    if(standAlone && jComboBoxServer.getItemCount() > 0)
      {
      jComboBoxServer.setSelectedIndex(0);
      }
  }

  /**
   * Get the Caching mode for the login dialog.
   */
  @Override
  public int getCacheMode()
  {
    ServerInfo current;
    current = getSelectedServer();
    // A server whose display name is local, ignoring case, overrides whatever mode the superclass
    // holds.
    if(current != null && current.getDisplayName().equalsIgnoreCase("local"))
      return 5;
    else
      return super.getCacheMode();
  }

  @Override
  public void setRunAppPermission(String appPermission)
  {
    _runAppPermission = appPermission;
  }

  /**
   * Returns the user profile.
   */
  @Override
  public UserProfile getUserProfile()
  {
    // The profile is built here only for a standalone session and only once: one permission
    // collection holding ALL_PERMISSION, the entered username and password, and an empty third
    // argument. On the network path actionPerformedLogin has already stored the login server's
    // profile.
    if(getStandAlone() && _userProfile == null)
      {
      ApplicationPermissionCollection coll[] = new ApplicationPermissionCollection[1];
      ApplicationPermissionCollection appPerms = new ApplicationPermissionCollection();
      appPerms.add(ApplicationPermission.ALL_PERMISSION);
      coll[0] = appPerms;
      _userProfile =
        new UserProfile(getUsername(),getPassword(),"",coll);
      }

    return _userProfile;
  }

  /**
   *  Fill combo box with server strings and/or server urls.
   */
   
  // interface methods
  @Override
  public void setServers(String[] serverInfo)
  {
    if(serverInfo == null)
      return;

    ArrayList servers = new ArrayList();

    /* Load this first, in case one of the servers
      in the list is the standalone server.    */
    String standalone = ClientApp.getStandaloneString();

    ServerInfo si;
    boolean fLocal = false;
    int i;
    // Each string becomes one ServerInfo. A string starting with Standalone, or with the
    // standalone string followed by a slash, becomes a LocalServerInfo; any other string is parsed
    // as a SerializedServerInfo. Example: two network strings give three entries, a local one at
    // index 0 and then the two in order.
    for(i = 0; i < serverInfo.length; ++i)
    {
      if(serverInfo[i].startsWith("Standalone"))
      {
        fLocal = true;
        si = new LocalServerInfo("Standalone");
      }
      else if(serverInfo[i].startsWith(standalone+"/"))
      {
        fLocal = true;
        si = new LocalServerInfo(standalone);
      }
      else
        si = new SerializedServerInfo(serverInfo[i]);

      servers.add(si);
    }

    if(!fLocal)
      servers.add(0, new LocalServerInfo(standalone));
    fillForm(servers);
  }

  // end interface methods

  @Override
  protected void actionPerformedLogin(ActionEvent e)
  {
    // Standalone is refused here after setStandAloneAllowed(false), with an error dialog and no
    // state change.
    if(!getStandAloneAllowed())
    {
    	if(getStandAlone())
    	{
    		displayMsgDialog("Standalone mode not allowed in "+getTitle(),"Invalid Server Choice",JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    }
    
	  	// The networked cached mode counts as standalone in getStandAlone but still goes through
	  	// the server check and login below.
	  	if(getStandAlone() == false || getCacheMode() == ClientCache.CACHED_DBI_NETWORKED)
	    {
        addStatus("Checking network server...");
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String serverAddress = getSelectedServer().getUrl();
        // checkAppServer shows its own error dialogs, so a false result only has to restore the
        // cursor.
        if(checkAppServer(serverAddress) == false)
        {
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	return;
        }

        try
        {
        	addStatus("Validating login...");
        	// The finally block restores the cursor even if loginToServer throws.
        	_userProfile = loginToServer();
        }
        finally
        {
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // loginToServer has already told the user why it returned null, so the dialog just stays
        // open for another try.
        if(_userProfile == null) // login failed
          return;
      }
      
  	  // On the network path this returns the profile just stored; in standalone it builds the
  	  // all-permission profile.
  	  UserProfile profile = getUserProfile();
  
  	  AppSecurityManager appSecMgr = AppSecurityManager.getSecurityManager();
  
  	  // An existing security manager has its permissions replaced instead of a second one being
  	  // created.
  	  if(appSecMgr == null)
  	  {
  		 appSecMgr = new AppSecurityManager(profile.getPermissions());
  	  }
  	  else
  		  appSecMgr.setPermissions(profile.getPermissions());
  
  	  // On refusal the user is told, logged out of the login server if a stub was looked up, and
  	  // the dialog stays open.
  	  if(!AppSecurityManager.getSecurityManager().checkPermission(_runAppPermission))
  	  {
  		System.out.println("User not authorized to run " + getTitle());
  		displayMsgDialog("User not authorized to run " + getTitle(),"Authorization Error",JOptionPane.ERROR_MESSAGE);
  
  		if(_loginServer != null)
  		{
  		  String uid = profile.getUserId();
  		  String pwd = profile.getPassword();
  		  try{ _loginServer.logout(uid,pwd); }
  		  catch(RemoteException ex)
  		  { System.out.println("failed to logout " + uid + " error " + ex); }
  		}
  		return;
  	  }

  	// Reached only after the run permission passed; hiding and disposing the dialog ends the
  	// login.
  	AppSecurityManager.getSecurityManager().setReadOnly();
  
  	setVisible(false);
  	dispose();
  }

  @Override
  protected void actionPerformedCancel(ActionEvent e)
  {
    cancelDialog();
  }

  /**
   *  Login server setup - server list.
   */
  @Override
  protected void actionPerformedSetup(ActionEvent e)
  {
    // The setup dialog is created once and refilled from the current server list on every later
    // open. _errorDialogOpen is held true around showing it so enterPressed ignores Enter
    // meanwhile.
    if(_loginSetup == null)
    {
      _loginSetup = new ClientLoginSetup(this, this, "Login Server Setup", true);

      _loginSetup.fillForm(_serverInfoList, SerializedServerInfo.class);

      _errorDialogOpen = true;
      _loginSetup.setVisible(true);
      _errorDialogOpen = false;
    }
    else
    {
      _errorDialogOpen = true;
      _loginSetup.fillForm(_serverInfoList, SerializedServerInfo.class);
      _loginSetup.setVisible(true);
      _loginSetup.toFront();
      _errorDialogOpen = false;
    }
  }

  /**
   * Static, so setNeedsAppServer(false) turns off the application server and jar check for every
   * login dialog in the process.
   */
  private static boolean _needsAppServer = true;

  public static void setNeedsAppServer(boolean needsAppServer)
  {
    _needsAppServer = needsAppServer;
  }

  /**
   * Checks the application server and its jar versions.
   * Returns false if the login should not continue.
   */
  private boolean checkAppServer(String serverAddress)
  {
    if(_needsAppServer == false)
      return true;
    if(serverAddress == null)
    {
      displayMsgDialog("Network server: can not be empty in network mode.", "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else
    {
	  	try
	  	{
	  		// A null lookup result and any exception other than ServerException both stop the
	  		// login.
	  		RmiApp appServer = (RmiApp)RmiLookup.lookup(serverAddress);
	    	if(appServer == null)
	    	{
	        	String err = "Can't locate Application server: "+serverAddress;
	        	displayMsgDialog(err, "Error",JOptionPane.ERROR_MESSAGE);
	        	return false;
	    	}
	    	else
	    	{
	        	Hashtable jarList = appServer.getJarVersions();
	        	// checkJars returns true when it found and showed a mismatch, which stops the
	        	// login here.
	        	if(checkJars(jarList, "CaviServer"))
	        		return false;
	        	return true;
	    	}
	  	}
	  	catch (ServerException ex)
	  	{
	  		// The cause is unwrapped one level, and once more if it is an UnmarshalException, so
	  		// the dialog names the underlying error; this path returns true, so login goes on
	  		// after the message.
	  		Throwable cause = ex.getCause();
	  		if (cause instanceof UnmarshalException)
	  			cause = cause.getCause();
	  		System.out.println("checkAppServer:UnmarshalException " + cause);
	  		String err = "Error communicating with " + serverAddress + "\n" + cause;
	  		displayMsgDialog(err, "Error",JOptionPane.ERROR_MESSAGE);
	  		return true;
	  	}
	    catch (Exception ex)
	    {
	        String err = "Can't locate Application server: "+serverAddress;
	        displayMsgDialog(err, "Error",JOptionPane.ERROR_MESSAGE);
	        System.out.println("checkAppServer: Exception: " + ex);
	    	ex.printStackTrace();
	    	return false;
	    }
    }
  }

  /**
   * Validates login against login server
   * returns UserProfile on success, null on error.
   */
  private UserProfile loginToServer()
  {
    ServerInfo cur = getSelectedServer();

    if(cur == null)
      return null;

    String serverAddress = cur.getUrl();
    if(serverAddress == null)
      return null;


    /* use "/LoginServer" for login servers,
      we need to strip actual server name from ServerAddress */

    String baseURL = serverAddress.substring(0,serverAddress.lastIndexOf('/')+1);
    // The login URL keeps everything up to the last slash of the selected URL. Example: host/App
    // gives base host/ and login URL host/LoginServer; a URL with no slash gives an empty base and
    // just LoginServer.
    String loginURL = baseURL + LOGINSERVER;

    // The login server stub is looked up once per login server URL and reused for later attempts
    // and for logout.
    if(_loginServer == null || !loginURL.equals(_loginServerUrl))
    {
      try
      {
        _loginServer = (RmiLogin)RmiLookup.lookup(loginURL);
        if(_loginServer == null)
        {
          String err = "Can't locate login server: "+loginURL;
          displayMsgDialog(err, "Error",JOptionPane.ERROR_MESSAGE);
          return null;
        }
        // Stored only after a non-null lookup, so a failed lookup is repeated on the next attempt.
        _loginServerUrl = loginURL;

      }
      catch (Exception ex)
      {
        String err = "Can't locate login server: "+loginURL;
        displayMsgDialog(err, "Error",JOptionPane.ERROR_MESSAGE);
        System.out.println("Exception: " + ex);
        return null;
      }
    }

    UserProfile userProfile = null;

    try
    {
      // The application name sent is the dialog title with " Login" removed, so a title X Login
      // sends X.
      userProfile = doLogin(RMAIO.replace(getTitle(), " Login", ""));

      if(userProfile == null)
      {
        displayMsgDialog("The Login or Password is incorrect. Please reenter your Login and/or Password.\nLetters must be typed using the correct case. Make sure that Caps Lock is not accidentally on."
          , "Login Failed", JOptionPane.INFORMATION_MESSAGE);
        return userProfile;
      }

      // A profile with earlier failed attempts is still accepted; the count is only reported.
      if(userProfile.getInvalidLoginAttempts() > 0)
        displayMsgDialog("There have been " + userProfile.getInvalidLoginAttempts() +
                         " unsuccessful login attempts since your last login",
                          "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    catch (HecSerializableException hex)
    {
      System.out.println("LoginException: "+hex);
      String err = hex.getMessage();
      displayMsgDialog(err,"Error",JOptionPane.ERROR_MESSAGE);
      // A HecSerializableException from the login server ends the whole process with status 1
      // after its message is shown.
      System.exit(1);
    }
    catch (java.rmi.RemoteException rex)
    {
      System.out.println("Caught RemoteException on logging in "+rex);
      String err = "Error logging into login server: " + loginURL + "\n" + rex.getMessage() ;
      displayMsgDialog(err, "Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    
    return userProfile;
  }

  @Override
  public void setVisible(boolean visible)
  {

    if(visible)
    {
      // Each showing repacks the dialog and rebuilds the local jar list before it becomes visible.
      pack();
      initJarVersion();
    }

    super.setVisible(visible);
  }

  /**
   * Set after the first adjustment so later addNotify calls leave the size and positions alone.
   */
  boolean fComponentsAdjusted = false;

  @Override
  public void addNotify()
  {
   // The size is read before the peer exists, then grown by the insets, and every content-pane
   // child is shifted by the left and top inset. Example: insets left 4 and top 20 move a child at
   // 10,10 to 14,30.
   Dimension size = getSize();
   super.addNotify();
   if(fComponentsAdjusted) return;
   
   setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);

   Component comps[] = getContentPane().getComponents();
   int i;
   for(i=0; i < comps.length; ++i)
   {
     Point p = comps[i].getLocation();
     p.translate(getInsets().left, getInsets().top);
     comps[i].setLocation(p);
   }
   fComponentsAdjusted = true;
  }

  void initJarVersion()
  {
    _jv = new JarVersion(true);
  }

  @Override
  protected void enterPressed()
  {
    // Enter does nothing while a dialog opened by this class is showing; otherwise it triggers
    // whichever of the two buttons is the default.
    if(_errorDialogOpen)
      return;

    if (jButtonLogin.isDefaultButton())
    {
      actionPerformedLogin(null);
      return;
    }
    if (jButtonCancel.isDefaultButton())
    {
      actionPerformedCancel(null);
      return;
    }
  }


  public boolean checkJars(Hashtable serverJars, String serverName)
  {
    // Setting the no-check property to any value skips the comparison and reports no mismatch.
    if(System.getProperty(JarVersion.NO_JAR_CHECK_PROP) != null)
      return false;

    boolean missMatch = false;
    JarInfo serverJar;
    if(serverJars == null)
    {
      System.out.println("No jar list for " + serverName);
      return false;
    }
    Hashtable ourJars = _jv.getJarsList();

    String jarMsg = "\n";
    System.out.println("checkJars: have " + ourJars.size() + " of our jars to check");
    // Only jars found in both tables with all four version and date strings non-null are compared,
    // and a jar is listed when its version or date differs. Server jars the client lacks are not
    // looked at.
    Enumeration en2 = ourJars.elements();
    while(en2.hasMoreElements())
    {
      JarInfo jar = (JarInfo)en2.nextElement();
      String jarName = jar.jarName;
      String jarVersion = jar.jarVersion;
      // check versions
      serverJar = (JarInfo)serverJars.get(jarName);
      if(serverJar == null)
      {
        System.out.println("checkJars:failed to find " + jarName + " for server " + serverName);
        continue;
      }
      String serverVersion = serverJar.jarVersion;
      // check dates
      String jarDate = jar.jarDate;
      String serverDate = ((JarInfo)serverJars.get(jarName)).jarDate;
      if(jarVersion != null && serverVersion != null && jarDate != null && serverDate != null)
      {
        if(!jarVersion.equals(serverVersion) || !jarDate.equals(serverDate))
        {
          jarMsg += jarName + "\n" ;
          missMatch = true;
        }
      }
    }

    if(missMatch)
    {
      JarVersionDialog jd;
      String header = "Jar mismatch with " + serverName + " : " ;
      System.out.println(header);
      System.out.println(jarMsg);

      String msg = "Shutdown application and download latest jars from server.";
      // The jar dialog gets both tables; _errorDialogOpen is held true around showing it so Enter
      // is ignored.
      jd = new JarVersionDialog(this, true, header);
      jd.setJars(ourJars, serverJars);
      jd.setMsg(header + jarMsg + msg);
      _errorDialogOpen = true;
      jd.setVisible(true);
      _errorDialogOpen = false;
      return true;
    }
    return missMatch;
  }

  /**
   *  Selects the server that matches the displayName.
   */
  @Override
  public void setSelectedServer(String displayName)
  {
    // Matching is exact and case-sensitive; the first match wins and no match leaves the selection
    // unchanged.
    for (int i = 0; i < _serverInfoList.size(); i++)
    {
      ServerInfo cur = _serverInfoList.get(i);
      if (cur.getDisplayName().equals(displayName))
      {
        setSelectedServer(cur);
        return;
      }
    }
  }
  /**
   *  Returns the url of the current server info.
   */
  @Override
  public String getSelectedServerUrl()
  {
   ServerInfo cur = getSelectedServer();
   if(cur == null)
     return null;
   return cur.getUrl();
  }

  /**
   *  Returns the name (alias) of the current server info.
   */
  @Override
  public String getSelectedServerName()
  {
    ServerInfo cur = getSelectedServer();
    if(cur == null)
      return null;

      return cur.getDisplayName();
  }

  @Override
  public String getSelectedServerString()
  {
    ServerInfo cur = getSelectedServer();
    if(cur == null)
      return null;

    return cur.toSerializeString();
  }

  /**
   *  Returns the server strings.
   */
	@Override
	public String[] getServerStrings()
	{

		// Prepare for return
		String[] serverStrings;

		// Get server information
		List serverInfoList = getServers();

		// Prepare for return
		List serverStringsList = new ArrayList();

		// Local entries are left out, so only network servers are returned; setServers puts a
		// standalone entry back at the front when reading such a list.
		for (int i = 0; i < serverInfoList.size(); i++)
		{
			ServerInfo serverInfo = (ServerInfo)serverInfoList.get(i);
			if (!(serverInfo instanceof LocalServerInfo))
				serverStringsList.add(serverInfo.toSerializeString());
		}

		serverStrings = (String[])serverStringsList.toArray(
			new String[serverStringsList.size()]);

		return serverStrings;
	}


}
