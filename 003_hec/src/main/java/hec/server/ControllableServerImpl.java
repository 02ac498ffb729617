package hec.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.io.LogPrintStream;
import hec.lang.UserIdKey;
import hec.security.AclFile;
import hec.security.ApplicationPermission;
import hec.server.ControllableServerEvent.EventType;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

/**
 * Base Server implementation.
 *
 */
public abstract class ControllableServerImpl extends PortableRmiObject implements
	ControllableServer, RmiLoginListener {
	private String _startTime;
	protected volatile boolean _shuttingDown = false;
	protected volatile boolean _paused = false;
	protected LogPrintStream _logFileStream = null;
	//
	// _loggedInUsers is a hash table for quickly determining whether a user
	// is logged in or not.
	// The key is a String that holds the users id
	// The value for each entry is a UserIdKey Object that contains permissions
	// info
	//
	protected Hashtable _loggedInUsers = new Hashtable();
	protected List _registeredWithLoginServers = null;
	protected transient JarVersion _jars;
	protected transient boolean _startedFromMain = true; // don't change unless
                                                   // we started from main()
	protected Map _adminCmdTable; // commands that require admin privs
	protected Map _unsecuredCmdTable = new HashMap(); // commands that anyone
                                                    // can call
	protected hec.rmi.proxy.AclServerProxy _aclServerProxy;
	protected List _loginUrls;
	protected int _maxValidateUserCnt = 3;
	private Set<ControllableServerListener> controllableListenerSet;
	private ExecutorService eventExecutor;
	
	private KeyPair _keypair ;

	/**
	 * Class constructor.
	 * 
	 * @exception java.rmi.RemoteException
	 *                if the communication failed
	 */
    public ControllableServerImpl() throws RemoteException {
        super();
        _startTime = new java.util.Date().toString();
        initCommandTables();
        initKeyPair();
    }


	/**
	 * Class constructor that passes the given value to the superclass
	 * constructor.
	 * 
	 * @param len
	 *            int
	 * @exception java.rmi.RemoteException
	 *                if the communication failed
	 */
    public ControllableServerImpl(int len) throws RemoteException {
        super(len);
        _startTime = new java.util.Date().toString();
        initCommandTables();
        initKeyPair();
    }

	/**
	 * A key generation failure is logged, not thrown; the server still starts, and getPublicKey
	 * and getPrivateKey then return null.
	 */
	private void initKeyPair() {
		 // create key pair for use in sending encrypted messages between client and servers.
	       try {
	        _keypair = hec.security.CryptoUtil.generateKeyPair();
	       } catch (GeneralSecurityException e) {
	           Logger logger = Logger.getLogger(ControllableServerImpl.class.getName());
	           String message = "Error generating public private key pair for encrypted server communications.";
	           // The full stack trace is logged only at FINE; otherwise just the message is logged
	           // at WARNING.
	           if (logger.isLoggable(Level.FINE)) {
	        	   logger.log(Level.FINE, message, e);
	           } else {
	               logger.warning(message + " Error is: " + e.getMessage());
	           }
		}
        
        
	}
	
	
	@Override
	public PublicKey getPublicKey() {
		if (_keypair != null) {
			return _keypair.getPublic() ;
		}
		return null;
	}
	protected PrivateKey getPrivateKey() {
		if (_keypair != null ) {
			return _keypair.getPrivate() ;
		}
		return null;
	}

	/**
	 * Admin commands are fixed and made read-only; unsecured commands stay in a mutable map so
	 * subclasses may add more.
	 */
	private void initCommandTables() {
		if (_adminCmdTable != null)
			return;

		Map tbl = new HashMap();
		tbl.put("shutdown", "shutdown");
		tbl.put("setPaused", "setPaused");
		tbl.put("setAclFile", "setAclFile");
		tbl.put("getAclFile", "getAclFile");
		// The lookup uses the key only, so "reloadAclFile" is matched by its key regardless of the
		// stored value.
		tbl.put("reloadAclFile", "releadAclFile");

		_adminCmdTable = Collections.unmodifiableMap(tbl);

		_unsecuredCmdTable.put("getJarVersions", "getJarVersions");
		_unsecuredCmdTable.put("isAlive", "isAlive");
		_unsecuredCmdTable.put("getLoginServerUrlsRegisteredWith",
			"getLoginServerUrlsRegisteredWith");
	}
	
	public String getControllableServerStartTime() {
		return _startTime;
	}

	/**
	 * Returns an array of strings describing all threads in the root thread
	 * group.
	 * 
	 * @return thread descriptions, or null if there is no root thread group
	 */
	@Override
	public String[] threadStatus() throws java.rmi.RemoteException {
		// Walks up from the current thread's group to the topmost group so every thread in the JVM
		// is listed.
		ThreadGroup g = Thread.currentThread().getThreadGroup().getParent();
		ThreadGroup sub = null;

		while (g != null) {
			sub = g;
			g = g.getParent();
		}

		if (sub == null) {
			System.out.println("threadStatus: null ThreadGroup parent");
			return null;
		}

		// activeCount is only an estimate; threads that exit between counting and enumerating
		// leave null slots, which stay null in the result.
		Thread[] t = new Thread[sub.activeCount()];
		sub.enumerate(t, true);

		String[] s = new String[t.length];
		for (int k = 0; k < t.length; k++) {
			if (t[k] != null)
				s[k] = "Name:" + t[k].getName() + "\n";
			else
				continue;

			s[k] = s[k] + " Priority:" + t[k].getPriority() + "\n";
			s[k] = s[k]
				+ " Group:"
				+ (t[k].getThreadGroup() != null ? t[k].getThreadGroup()
					.getName() : "none") + "\n";
			s[k] = s[k] + " Alive:" + t[k].isAlive() + "\n";
			s[k] = s[k] + " Daemon:" + t[k].isDaemon() + "\n";
			s[k] = s[k] + " Interrupted:" + t[k].isInterrupted() + "\n";
		}
		return s;
	}

	// /////////////////////
	// START ADMIN MANAGEMENT
	// /////////////////////
	/**
	 * Shuts down the server.
	 * 
	 * @param graceTime
	 * @param restartWaitTime
	 * 
	 */
	@Override
	public boolean shutdown(int graceTime, int restartWaitTime)
		throws java.rmi.RemoteException {
		// derived classes must override this
		return false;
	}

	/**
	 * Gets the status for the given thread number.
	 * 
	 * @return String representing the status object
	 * @exception java.rmi.RemoteException
	 */
	@Override
	public String getStatusString(int threadNum)
		throws java.rmi.RemoteException {
		// derived classes must override this
		return "unknown";
	}

	/**
	 * Gets the status for the given thread number.
	 * 
	 * @return StatusObject representing the status object
	 * @exception java.rmi.RemoteException
	 */
	@Override
	public StatusObject getStatusObject(int threadNum)
		throws java.rmi.RemoteException {
		// derived classes must override this
		return null;
	}

	/**
	 * Notifies listeners that the server is paused or resumed.
	 * 
	 * @param paused
	 * @return always true
	 */
	@Override
	public boolean setPaused(boolean paused) throws java.rmi.RemoteException {
		// Only fires events; _paused itself is not changed here, so listeners or subclasses must
		// update it.
		if (paused)
			firePauseEvent();
		else 
			fireResumeEvent();
		
		return true;
	}

	/**
	 * Returns this server's paused status
	 * 
	 * @return this server's paused status
	 */
	@Override
	public boolean isPaused() {
		return _paused;
	}

	/**
	 * Gets the DebugLevel
	 * 
	 * @return DebugLevel
	 */
	@Override
	public int getDebugLevel() throws java.rmi.RemoteException {
		// derived classes must override this
		return -1;
	}

	/**
	 * Sets the DebugLevel
	 * 
	 * @param debug
	 * @return true if the Debug Level was set, otherwise false
	 */
	@Override
	public boolean setDebugLevel(int debug) throws java.rmi.RemoteException {
            // derived classes must override this
		return false;
	}

    @Override
    public boolean setDebugLevel(String loggerId, int debugLevel) {
        System.out.println("set debug flag " + loggerId + " to " + debugLevel);
        hec.lang.Logger.setDebugFlag(loggerId, debugLevel);
        // The ACL proxy has a single on/off debug switch, turned on only at level 9 or above.
        if ("AclFile".equals(loggerId) && _aclServerProxy != null) {
            _aclServerProxy.setDebug(debugLevel >= 9 ? true : false);
        }
        return true;
    }

    @Override
    public int getDebugLevel(String loggerId) {
        if (loggerId == null) {
            return -1;
        }
        return hec.lang.Logger.getDebugLevel(loggerId);
    }

	/**
	 * Listeners are notified before the flags are set, and the flags are set before the
	 * ShutdownTask thread starts, so new work sees the server as paused and shutting down.
	 */
	protected void shutdown(int graceSeconds) {
		fireShuttingDownEvent(graceSeconds);
		_shuttingDown = true;
		_paused = true;
		
		// A negative grace period falls back to 10 seconds; the listeners have already received
		// the original negative value.
		if (graceSeconds < 0)
			graceSeconds = 10;
		(new Thread(new hec.server.ShutdownTask(this, graceSeconds))).start();
	}

	public void setStartedFromMain(boolean b) {
		_startedFromMain = b;
	}

	public boolean isStartedFromMain() {
		return _startedFromMain;
	}

	/**
	 * Gets the properties, or defaults, for this server's logfiles and
	 * creates a new LogPrintStream. Redirects System.out and System.err to
	 * use it, unless noSystemOutRedirect is set.
	 */
	public void setupLogfile(String defaultName) {
		// Setting this system property leaves System.out and System.err untouched and creates no
		// log stream.
		if (Boolean.getBoolean("noSystemOutRedirect"))
			return;

		String dir = RMAIO.parsePathName(System.getProperty(
			"logfile.directory", "dated/logs"));
		String name = defaultName;
		try {
			name = System.getProperty("logfile.fileName", this.getName());
		} catch (Exception e) {
		}
		String timeCycle = System.getProperty("logfile.timeCycle", "dy");
		boolean useUTC = Boolean.getBoolean("logfile.useUTC");

		try {
			System.out.println("setupLogfile(): dir=" + dir + " name=" + name
				+ " cycle=" + timeCycle);
                // The fourth argument is the negation of logfile.useUTC, so log rotation uses
                // local time unless UTC is requested.
                this._logFileStream = new LogPrintStream(dir, name, timeCycle, !useUTC, false);
		} catch (Exception e) {
			throw e;
		}

		PrintStream defaultStream = new PrintStream(this._logFileStream);
		// The same stream replaces both System.out and System.err, so both end up in one log file.
		defaultStream = new ConsolePrintStream(defaultStream);
		System.setOut(defaultStream);
		System.setErr(defaultStream);
	}

	@Override
	public Hashtable<String, JarInfo> getJarVersions() {
		// Jar versions are computed on first request and cached for the life of the server.
		if (_jars == null)
			_jars = new JarVersion(false);
		return _jars.getJarsList();
	}

	@Override
	public long[] getMemoryUsage() {
		Runtime rt = Runtime.getRuntime();
		// Index 0 holds free memory and index 1 total memory, both in bytes as reported by
		// Runtime.
		long mem[] = new long[2];
		mem[0] = rt.freeMemory();
		mem[1] = rt.totalMemory();
		return mem;
	}

	@Override
	public String getServerProperty(String key) throws RemoteException {
		if (key == null)
			return null;
		return System.getProperty(key);
	}

	@Override
	public Properties getServerProperties() throws RemoteException {
		return System.getProperties();
	}

	/**
	 * This is called by a (remote) LoginServer when a user logs in.
	 */
	@Override
	public void userLoggedIn(UserIdKey k) {
		// Entries are keyed by user id, so a second login for the same id replaces the earlier key
		// and permissions.
		if (k == null)
			return;
		System.out.println(this.getName() + " userLoggedIn: added user "
			+ k.userId);
		_loggedInUsers.put(k.userId, k);
	}

	/**
	 * This is called by a (remote) LoginServer when a user logs out.
	 */
	@Override
	public void userLoggedOut(UserIdKey k) {
		if (k == null)
			return;
		System.out.println(this.getName() + " userLoggedOut: removed user "
			+ k.userId);
		_loggedInUsers.remove(k.userId);
	}

	/**
	 * get a list of user ids
	 */
	@Override
	public List getKnownLoggedInUsers() {
		// The copy into a Vector gives callers a snapshot that does not change as users log in or
		// out.
		Set s = _loggedInUsers.keySet();
		Vector v = new Vector();
		synchronized (_loggedInUsers) {
			for (Iterator it = s.iterator(); it.hasNext();)
				v.add(it.next());
		}
		return v;
	}

	/**
	 * return UserIdKey if valid, else null
	 * 
	 * @param userId
	 * @param key
	 * @return <code>UserIdKey</code> if valid, else <code>null</code>
	 */
	public UserIdKey isValidUserId(String userId, long key) {
		return validateUserId(userId,key, 0);
	}
	
	
	/**
	 * Recursion is bounded by callCnt: with _maxValidateUserCnt of 3, at most four lookups run
	 * (callCnt 0 through 3) before null is returned.
	 */
	private UserIdKey validateUserId(String userId, long key, int callCnt) {
		if (callCnt > _maxValidateUserCnt) {
			return null;
		}
		
		// With no registration at all, a one-time synchronous attempt is made using the URLs saved
		// by registerLoginListener; if those were never set the user cannot be validated.
		if (_registeredWithLoginServers == null) {
			// not registered with any LoginServer, can't determine if user id is valid.
			if (_loginUrls == null) {				
				return null;
			}
			System.out.println(this.getName() + " isValidUserId: not registered with LoginServer ");
			registerLoginListeners(_loginUrls);
		}

		if (_aclServerProxy != null && _aclServerProxy.isDebugOn())
			System.out
				.println(this.getName() + " isValidUserId: checking user "
					+ userId);

		if (userId == null)
			return null;
		
		UserIdKey ret = (UserIdKey) _loggedInUsers.get(userId);
		if (ret == null ) {
			System.out.println(this.getName()
					+ " isValidUserId: no entry found for " + userId);
			// if registration not complete we may still be able to validate the user
			// if user logged in before registration completed.
			// validate the user again after an attempt to register with the login servers
			if (needToRegisterWithLoginServers()) {
				callCnt++;
				// try again
				return validateUserId(userId, key, callCnt);
			} 
			
			return null;
		}
		
		// A known user id with a different key is rejected without any retry.
		if (ret.key == key)
			return ret;

		System.out.println(this.getName()
			+ " isValidUserId: invalid key for userId " + userId);
		return null;
	}

	@Override
	public List getLoginServerUrlsRegisteredWith() {
		return _registeredWithLoginServers;
	}
	
	
	/**
	 * Checks to see if server needs to attempt to register with login servers and attempts to register.
	 * 
	 * 
	 * @return true if registration attempted, otherwise false.  
	 */
	protected boolean needToRegisterWithLoginServers() {
		// compare the _registeredWithLoginServer list with the login server URLs
		List loginUrls = getLoginServerUrls();

		// no login servers - nothing to do
		if (loginUrls != null) {
			System.out.println(this.getName()
					+ " needToRegisterWithLoginServers: _loginUrls="
					+ loginUrls +" registered Urls=" + _registeredWithLoginServers);
			// Only URLs not already registered are retried, so repeated calls do not register
			// twice with the same LoginServer.
			if (_registeredWithLoginServers == null ||!_registeredWithLoginServers.containsAll(loginUrls)) {
				List unregistered = new ArrayList(loginUrls.size());
				unregistered.addAll(loginUrls);
				if (_registeredWithLoginServers != null) {
					unregistered.removeAll(_registeredWithLoginServers);
				}
				registerLoginListeners(unregistered);
				return true;
			}
		}
		return false;
		
	}
	
	

	@Override
	public void reregisterLoginListeners() {
		System.out.println(this.getName()
			+ " reregisterLoginListeners:reregistering with login servers...");
		deregisterLoginListener();
		registerLoginListeners(getLoginServerUrls());

	}

	protected List getLoginServerUrls() {
		String loginUrl = null;

		try {
			String u = getUrl();

			if (u == null) {
				return null;
			}

			// Keeps everything up to and including the last slash, so a URL such as
			// "//host:1099/MyServer" becomes "//host:1099/LoginServer"; a URL with no slash gets
			// one appended.
			int idx = u.lastIndexOf("/");

			if (idx > -1)
				u = u.substring(0, idx + 1);
			else
				u = u + "/";

			loginUrl = u + "LoginServer";
		} catch (java.rmi.RemoteException e) {
			loginUrl = null;
		}
		// A RemoteException from getUrl yields a one-element list holding null rather than a null
		// list, so callers that only test for a null list still iterate over a null URL.
		List loginUrls = new ArrayList(1);
		loginUrls.add(loginUrl);

		return loginUrls;
	}

	protected void deregisterLoginListener() {
		List loginUrls = getLoginServerUrls();

		if (loginUrls == null) {
			System.out
				.println(this.getName()
					+ " deregisterLoginListener: failed to get LoginServer URL");
			return;
		}
		if (_registeredWithLoginServers == null) {
			return;
		}
        synchronized (_registeredWithLoginServers) {
            Object loginServer;
            for (int i = 0; i < loginUrls.size(); i++) {
                String loginUrl = (String)loginUrls.get(i);
                try {
                    loginServer = hec.rmi.RmiLookup.lookup(loginUrl);
                } catch (Exception e) {
                    System.out.println(this.getName()
                            + " deregisterLoginListener: LoginServer " + loginUrl + " not available ");
                    return;
                }
                if (!(loginServer instanceof RmiLogin)) {
                    System.out.println(this.getName()
                            + " deregisterLoginListener: ERROR " + loginUrl + " isn't an RmiLogin Server");
                    return;
                }
                try {
                    ((RmiLogin) loginServer).removeRmiLoginListener(this);
                    System.out.println(this.getName()
                            + " reregisterLoginListeners: deregistering with " + loginUrl);
                    _registeredWithLoginServers.remove(loginUrl);
                    // Returns after the first successful removal, so with several login URLs only
                    // one is deregistered per call; a failed removal falls through to the next
                    // URL.
                    return;
                } catch (Exception e) {
                    System.out.println(this.getName()
                            + " deregisterLoginListener: ERROR registering with LoginServer " + e);
                }
            }
        }
	}

	/**
	 * Only a networked server registers, and only once; later calls are ignored while
	 * _registeredWithLoginServers is non-null.
	 */
	public void registerLoginListener() {
		if (!getNetworked()) {
			System.out.println(this.getName()
				+ " registerLoginListener: not networked");
			return;
		}

		if (_registeredWithLoginServers != null) {
			System.out.println(this.getName()
				+ " registerLoginListener: already registered");
			return;
		}
		_loginUrls = getLoginServerUrls();

		if (_loginUrls == null || _loginUrls.size() < 1) {
			System.out.println(this.getName()
				+ " registerLoginListener: failed to get LoginServers URL");
			return;
		}

		registerLoginListeners(_loginUrls);
	}

	protected void registerLoginListeners(List logins) {
		for (int i = 0; i < logins.size(); i++) {
			// Passing false runs each registration on the calling thread with a single attempt, so
			// the caller waits for every URL in turn.
			registerLoginListener((String) logins.get(i), false); // registered
                                                        // synchronously

		}
	}

	protected void registerLoginListener(String loginUrl) {
		registerLoginListener(loginUrl, true);
	}

	protected void registerLoginListener(String loginUrl, boolean async) {
		Runnable task;
		// Asynchronous registration retries up to 3 times on its own thread; synchronous
		// registration tries once.
		int retryCnt =1;

		if (async) {
			retryCnt = 3;
		}
		task = new LoginRegistrationTask(this, retryCnt, loginUrl);

		if (async) {
			Thread t = new Thread(task, this.getName()
				+ " Register Login Listener Thread " + loginUrl);
			t.start();
		} else
			task.run();
	}

	/**
	 * Determines whether the current user has permission to call the specified
	 * method. Currently checks to see if that the method requires at least
	 * ServerAdmin permission.
	 * 
	 * @param k
	 *            the
	 *            user to check
	 * @param methodName -
	 *            the name of the method
	 * @return boolean - true if user can access this method
	 */
	public boolean checkServerPermission(UserIdKey k, String methodName) {
		// Permission level compared against the user's ServerAdmin.serverTab grant; a result of at
		// least 4 is required for admin commands.
		int requiredPerm = 4;

		if (k == null)
			return true; // for a null user we handle it higher up the chain

		// Only names in the admin table need the ServerAdmin permission; every other method name
		// passes this check.
		if (_adminCmdTable.get(methodName) != null) {
			if (checkPermission(k.userId, "ServerAdmin.serverTab",
				requiredPerm))
				return true;
			return false;
		}

		return true;
	}

	protected boolean checkPermission(String userId, String target,
		int requiredPerm) {
		// Permissions come from the entry stored at login, so a user unknown to this server is
		// refused even if the UserIdKey passed in carries permissions.
		UserIdKey k = (UserIdKey) _loggedInUsers.get(userId);
		if (k == null)
			return false;

		int p = hec.lang.AppSecurityManager.checkPermission(new ApplicationPermission(
			target, requiredPerm), k.permissions);
		if (p >= requiredPerm)
			return true;
		return false;
	}

	/**
	 * Returns true if an AclServer, otherwise false
	 * 
	 * @return true if an AclServer, otherwise false
	 */
	@Override
	public boolean isAclServer() {
		// True only for an AclServer subclass that also has a proxy to delegate to.
		if (this instanceof AclServer && _aclServerProxy != null)
			return true;
		return false;
	}

	/**
	 * Returns the current access control list.
	 * 
	 * @return the current access control list
	 */
	@Override
	public AclFile getAclFile() {
		if (_aclServerProxy != null)
			return _aclServerProxy.getAclFile();
		return null;
	}

	/**
	 * Sets the current access control list.
	 * 
	 * @param aclFile
	 *            the AclFile to set
	 * @return true if successful, otherwise false
	 */
	@Override
	public boolean setAclFile(AclFile aclFile) {
		if (_aclServerProxy != null)
			return _aclServerProxy.setAclFile(aclFile);
		return false;
	}

	/**
	 * Reloads the current AclFile.
	 */
	@Override
	public boolean reloadAclFile() {
		if (_aclServerProxy != null)
			return _aclServerProxy.reloadAclFile();
		return false;
	}

	/**
	 * Returns true if the method does not require an authenticated user id
	 * before it can be called, otherwise false.
	 * 
	 * @param methodName
	 * 
	 * @return true if unsecured rmi access allowed for this method, otherwise
        * false
	 */
	public boolean allowsUnsecuredCmd(String methodName) {
		return _unsecuredCmdTable.get(methodName) != null;
	}

	@Override
	protected void rebindServer() {
		super.rebindServer();
		// Rebinding in the registry is followed by login registration so this server hears about
		// logins from that point on.
		registerLoginListener();
	}

	@Override
	public String getServerUrl() throws RemoteException {
		return getUrl() + getName();
	}

	@Override
	public synchronized void addControllableServerListener(
			ControllableServerListener listener) {
		// The listener set is created lazily; adding, removing and dispatching are guarded by
		// this object's lock.
		if (controllableListenerSet == null) {
			controllableListenerSet = new HashSet<ControllableServerListener>();
		}
		controllableListenerSet.add(listener);
	}

	@Override
	public synchronized void removeControllableServerListener(
			ControllableServerListener listener) {
		if (controllableListenerSet != null)
			controllableListenerSet.remove(listener);

	}
	
	protected void firePauseEvent() {
		dispatchEvent(new ControllableServerEvent(EventType.PAUSE));
	}
	
	protected void fireResumeEvent() {
		dispatchEvent(new ControllableServerEvent(EventType.RESUME));
	}

	protected void fireShutdownInitiatedEvent() {
		dispatchEvent(new ControllableServerEvent(EventType.SHUTDOWN_INITIATED));
	}
	
	protected void fireShuttingDownEvent(int delay) {
		ControllableServerEvent event = new ControllableServerEvent(EventType.SHUTTING_DOWN);
		event.setDelay(delay);
		dispatchEvent(event);
	}
	
	private synchronized void dispatchEvent(ControllableServerEvent event)  {
		// With no listeners ever added, no executor thread is created.
		if (controllableListenerSet == null) {
			return;
		}
		if (eventExecutor == null) {
			// a single worker thread processes events in the order they were submitted,
			// so PAUSE is handled before a later RESUME etc.
			eventExecutor = Executors.newSingleThreadExecutor();
		}
		Iterator<ControllableServerListener> iter = controllableListenerSet.iterator();
		while (iter.hasNext()) {
			ControllableServerListener listener = iter.next();
			// Each listener gets its own task on the single worker thread, so a slow listener
			// delays the events queued after it.
			ServerEventTask task = new ServerEventTask(this, listener, event);
			eventExecutor.submit(task);
		}
	}

	}
