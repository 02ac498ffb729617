/*
 * Stands in for a Manager that may or may not be loaded, holding the identifier, class name,
 * workspace, proxy list, index and last-modified time needed to build it on demand. loadManager
 * creates the class named by _className through reflection, copies that state into it, reads its
 * file and raises an observer count that releaseManager lowers. The proxy keeps the manager only
 * through a WeakReference, so getManager returns null once nothing else holds it strongly. write
 * emits the proxy as a ManagerProxyBegin/ManagerProxyEnd text block, and equality and hashing rest
 * on the index and class name alone.
 */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.server.RemoteWrapper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class ManagerProxy
implements Serializable
{
	private static final long serialVersionUID = -704822806920261705L;
	protected String                        _className   = null;
	/**
	 * Transient as well as weak, so a deserialized proxy starts with no manager and must load it
	 * again.
	 */
	protected transient WeakReference       _managerRef  = null;
	protected          Identifier         _id          = new Identifier();
	protected          RemoteWrapper      _Workspace   = null;
	protected transient ManagerProxyList    _proxyList   = null;
	/**
	 * Raised by each successful loadManager, lowered by releaseManager, set to 1 by setManager and
	 * reset by dropManager; being transient it is zero after deserialization.
	 */
	protected transient int 				observerCount;
	/**
	 * Stays Long.MAX_VALUE until a time is set, and is passed to every manager this proxy loads or
	 * adopts.
	 */
	protected long                          _lastModifiedTime = Long.MAX_VALUE;
	/**
	 * -1 means no index assigned; equals and hashCode depend on it, so changing it while the proxy
	 * sits in a hash-based collection loses the entry.
	 */
	protected int			                _index = -1;
	private UserInterface _userInterface;

	public ManagerProxy( )
	{	
		observerCount = 0;
	}

	public ManagerProxy(Identifier id )
	{
		// A null id keeps the fresh Identifier from the field initializer.
		this( );
		if( id != null )
			_id = id;
		observerCount = 0;
	}

	public ManagerProxy( String classname, Identifier id )
	{
		this( id );
		_className = classname;
	}

	/**
	 * Shares the source's Identifier and workspace wrapper objects; the manager reference and
	 * observer count are not carried over.
	 */
	public ManagerProxy( ManagerProxy proxy)
	{
		this(proxy._className, proxy._id);
		_index = proxy._index;
		_Workspace = proxy._Workspace;
	}

	public void setIndex( int index )
	{
		_index = index;
	}

	public int getIndex( )
	{
		return _index;
	}

	public void setClassName(String classname )
	{
		_className = classname;
	}

	public String getClassName( )
	{
		return _className;
	}

	
	public void setWorkspace( RemoteWrapper wksp )
	{
		_Workspace = wksp;
	}

	public RemoteWrapper getWorkspace( )
	{
		return _Workspace;
	}

	
	public void setProxyList( ManagerProxyList plist )
	{
		_proxyList = plist;
	}

	public ManagerProxyList getProxyList()
	{
		return _proxyList;
	}

	public Identifier getId(  )
	{
		return _id;
	}

	public void setId( Identifier id )
	{
		_id = id;
	}

	/**
	 * Returns whatever the weak reference still holds, or null; it only tries to set the reference
	 * when none is held and the identifier has a class name.
	 */
	public Object getRun( )
	{
		try
		{
			if( _managerRef == null && _id.getClassName() != null )
			{
				try
				{
					String ty = _id.getClassName();
					Object o = ty;
					try
					{
						if (o instanceof Manager)
						{
							Manager  m = (Manager)o;
							_managerRef = createManagerReference(m);
						}
					}
					catch(Exception e)
					{
						throw e;
					}
				}
				catch(Exception e)
				{
					System.out.println("Error Instantiating Run " +e);
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		return (_managerRef == null) ? null : _managerRef.get(  );
	}

	public String getName( )
	{
		return _id.getName();
	}

	public String getDescription( )
	{
		return _id.getDescription();
	}

	public String getPath( )
	{
		return _id.getPath();
	}

	/**
	 * Null when nothing was loaded or the weakly held manager has been collected; this never
	 * loads.
	 */
	public Manager getManager( )
	{
		return (_managerRef == null) ? null : ((Manager)_managerRef.get());
	}

	/**
	 * Null arguments fall back to the stored class name and identifier, non-null ones replace them
	 * first. An already loaded manager is reused, otherwise a new one is built, configured and
	 * filled from its file. Returns null when the class cannot be loaded, is not a Manager, or
	 * setup throws; the caller must keep the result referenced or it may be collected.
	 */
	public synchronized Manager loadManager(String classname, Identifier id)
	{
		if( classname == null )
			classname = _className;
		else
			_className = classname;

		if( id == null )
			id = _id;
		else
			_id = id;

		Object     o;
		Manager m = getManager();
		if (m == null)
		{
			try
			{
				o  = Class.forName(classname).newInstance();
				if(o instanceof Manager)
				{
					m = (Manager)o;
					try
					{
						_managerRef = createManagerReference(m);
						// The copied proxy state and the file read run between
						// setIgnoreModifiedEvents(true) and (false); loadComplete is called only
						// after events are enabled again.
						m.setIgnoreModifiedEvents(true);
						m.setIdentifier(id);
						m.setWorkspace(_Workspace);
						m.setProxyList(_proxyList);
						m.setLastModifiedTime(_lastModifiedTime);
						m.setUserInterface(_userInterface);
						if (id.getFile() != null)
						{
							try
							{	
								// A file that fails to read leaves the manager loaded but
								// read-only.
								if(!m.readFile(id) )
								{
									m.setReadOnly(true);
								}
							}
							catch(Exception e)
							{
								throw e;
							}
						}
						else
						{
							// Without a file the manager keeps only the copied state and still
							// completes loading.
							System.out.println("loadManager:"+getName()+": no file to read");
						}
						m.setIndex( _index );
						m.setIgnoreModifiedEvents(false);
						m.loadComplete( );
					}
					catch( Exception e )
					{
						throw e;
					}
				}
				else
				{
					System.out.println("ManagerProxy Error - requested class "+classname+
									   "not a Manager\n");
					return null;
				}
			}
			catch( Exception e )
			{
				try
				{
					System.out.println("ManagerProxy Error - can't load class " + classname + "\n");
					System.out.println("Error  " + e );
					if (Logger.canDebug("ManagerLoading"))
					{
						e.printStackTrace();
					}
				}
				catch( Exception e2 )
				{
					throw e2;
				}
				// Undo a partly set up manager by dropping its callbacks and the reference, so
				// getManager returns null.
				if (m != null)
				{
					m.removeCallBack();
					_managerRef = null;
				}
				return null;
			}
		}
		try
		{	
			// Counted for both fresh and reused managers; each successful call is meant to be
			// matched by releaseManager through unloadManager or deleteManager.
			observerCount++;
			// A manager found without a proxy list gets this proxy's list.
			if (m.getProxyList() == null)
			{
				m.setProxyList(_proxyList);
			}
		}
		catch( Exception e2 )
		{
			throw e2;
		}
		return m;
	}

	/**
	 * Loads the manager if needed so deleting() reaches it, then releases the count that load
	 * added, leaving the count where it started.
	 */
	public void deleteManager( )
	{
		loadManager(null, null);
		Manager m  = getManager();
		if (m != null)
		{
			m.deleting( );
		}
		releaseManager(true);
		m = null;
	}

	/**
	 * Only the identifier changes; the class name and index stay, and the new Identifier is what
	 * later loads and saves use.
	 */
	public void renameManager( Identifier id )
	{
		_id = id;
		Manager m = getManager();
		if (m != null)
		{
			m.renamed(id);
		}
		m = null;
	}

	/**
	 * Forgets the manager and resets the count without notifying it, unlike closeWorkspace which
	 * calls unloading().
	 */
	public boolean dropManager( )
	{
		
		_managerRef = null;
		observerCount = 0;
		return true;
	}
	
	/**
	 * Adopts an existing manager as if loaded once, pushing the proxy's identifier, name,
	 * description, workspace, list, time and index into it; null detaches instead.
	 */
	public void setManager(Manager m)
	{

		if (m != null)
		{
			observerCount = 1;
		}
		else
		{
			observerCount = 0;
			_managerRef = null;
			return;
		}
		_managerRef = createManagerReference(m);
		// Reading back through the reference cannot yield null here because m still holds the
		// manager strongly.
		Manager m1 = (Manager)_managerRef.get();
		m1.setIgnoreModifiedEvents(true);
		m1.setIdentifier(_id);
		m1.setWorkspace(_Workspace);
		m1.setProxyList(_proxyList);
		m1.setLastModifiedTime(_lastModifiedTime);
		m1.setName(getName());
		m1.setDescription(getDescription());
		m1.setIndex( _index );
		m1.setIgnoreModifiedEvents(false);
		m1 = null;
	}

	public void unloadManager( )
	{
		releaseManager(false);
	}
	
	/**
	 * Calls unloading() and drops the reference but leaves the observer count unchanged.
	 */
	public void closeWorkspace()
	{
		Manager m = getManager();
		if (m == null)
		{
			return;
		}
		m.unloading( );
		_managerRef = null;
	}
	
	/**
	 * Lowers the observer count without unloading the manager, which stays reachable until its
	 * weak reference clears.
	 */
	void releaseManager(boolean delete)
	{
		observerCount--;
		if("hec.rss.model.RssSystem".equals(_className))
		{
			System.out.println("unloading ref cnt=" +observerCount);
		}
		Manager m = getManager();
		if (m == null)
		{
			return;
		}
		m = null;
	}
	
	/**
	 * Returns false without writing when no manager is loaded or the identifier has no file, else
	 * the manager's writeFile result.
	 */
	public boolean saveManager()
	{
		boolean retval = false;
		Manager m = getManager();
		if (m == null)
		{
			System.out.println("ManagerProxy.saveManager: no Manager created for "+ getName());
			return false;
		}
		if( _id != null && _id.getFile() != null)
		{
			retval = m.writeFile(_id);
		}
		else
		{
			System.out.println("ManagerProxy.saveManager: no Identifier to save to for "+ m.getName());
		}
		m = null;
		return retval;
	}
	
	/**
	 * A given manager replaces the held one and a given identifier replaces _id and is pushed into
	 * the manager; nulls keep the current values before writing through saveManager().
	 */
	public boolean saveManager(Manager manager, Identifier id)
	{
		Manager m = getManager();
		if (manager != null)
		{
			_managerRef = createManagerReference(manager );
			m = manager;
		}
		if (id != null)
		{
			_id = id;
			if (m != null)
			{
				m.setIdentifier(id);
			}
		}
		m = null;
		return saveManager();
	}
	
	/**
	 * Same as saveManager(Manager, Identifier) but calls modifiyForSaveAs() after the new
	 * identifier is set and before writing.
	 */
	public boolean saveAsManager(Manager manager, Identifier id)
	{
		Manager m = getManager();
		if (manager != null)
		{
			_managerRef = createManagerReference( manager );
			m = manager;
		}
		if (id != null)
		{
			_id = id;
			if (m != null)
			{
				m.setIdentifier(id);
			}
		}
		if (m != null)
		{
			m.modifiyForSaveAs( );
		}
		
		m = null;
		return saveManager( );
	}
	
	/** 
	 * determine if the manager proxy represents a manager of a given type
	 * @param className Name of class to compare
	 * @return true if class represented by Manager Proxy is a name of className
	 * @see #getClassName
	 */
	public boolean represents(String className)
	{
		boolean    rval = false;
		if( _className != null && _className.compareTo( className ) == 0 )
			rval = true;
		return rval;
	}

	/**
	 * Forwarded to a loaded manager so the proxy and manager agree.
	 */
	public void setLastModifiedTime(long time)
	{
		_lastModifiedTime = time;
		Manager m = getManager();
		if (m != null)
		{
			m.setLastModifiedTime(_lastModifiedTime);
		}
	}

	
	/**
	 * Returns the time the managed entity was last modified, taken from the
	 * loaded Manager, else from the remote workspace, else the stored time.
	 * @return Last modification time for the Manager.
	 */
	public long getLastModifiedTime()
	{
		Manager m = getManager();
		if (m != null)
		{
			return m.getLastModifiedTime();
		}
		if (_Workspace != null && _Workspace.getRemote() != null)
		{
			try
			{
				// On a RemoteException the stored time is returned instead.
				return ((RmiWorkspace)_Workspace.getRemote()).getManagersModifiedTime(_id);
			}
			catch(RemoteException e)
			{
				System.out.println("Error getting modified time for "+ _id.getPath());
			}
		}
		m = null;
		return _lastModifiedTime;
	}

	/**
	 * Like getLastModifiedTime but never asks the remote workspace: the loaded manager's time,
	 * else the stored one.
	 */
	public long getRmiLastModifiedTime()
	{
		Manager m = getManager();
		if (m != null)
		{
			return m.getLastModifiedTime();
		}
		m = null;
		return _lastModifiedTime;
	}
	
	public void write(BufferedWriter bf)
	throws IOException
	{
		RMAIO.fout(bf,"");
		RMAIO.fout(bf,"ManagerProxyBegin");
		RMAIO.fout(bf,"Name="+ getName());
		String desc = getDescription();
		// A multi-line description becomes one Description= line per line, e.g. text a, newline, b
		// gives Description=a then Description=b; StringTokenizer yields no empty tokens, so blank
		// lines are dropped.
		if (desc.indexOf("\n") > -1)
		{
			StringTokenizer st = new StringTokenizer(desc,"\n");
			try
			{
				while (st.hasMoreTokens())
				{
					RMAIO.fout(bf,"Description="+ st.nextToken());
				}
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		else
		{
			RMAIO.fout(bf,"Description="+ desc);
		}
		String path;
		try
		{
			// Prefers a path relative to the remote workspace; any failure there, including a null
			// workspace, falls back to the full path.
			path = ((RmiWorkspace)_Workspace.getRemote()).getRelativePath(getPath());
		}
		catch(Exception e)
		{
			System.out.println("Error getting path for "+ getName());
			path = getPath();
		}
		RMAIO.fout(bf,"Path="+ path);
		RMAIO.fout(bf,"Class="+ getClassName());
		RMAIO.fout(bf, "Index="+ _index);
		RMAIO.fout(bf, "ModifiedTime="+ _lastModifiedTime);
		RMAIO.fout(bf,"ManagerProxyEnd");
	}

	public String toString()
	{
		return getName();
	}
	
	public boolean equals(Object o)
	{
		boolean retval = false;
		if (o instanceof ManagerProxy)
		{
			retval = equals((ManagerProxy)o);
		}
		return retval;
	}
	
	/**
	 * Equal when indexes match and class names are both null or equal; identifiers are not
	 * compared, so proxies for different files with the same index and class are equal.
	 */
	public boolean equals(ManagerProxy p)
	{
		boolean retval = false;
		if (p == null)
		{
			return retval;
		}
		if (p.getIndex() == getIndex())
		{
			if (p._className == _className || (p._className != null && p._className.equals(_className)))
			{
				retval = true;
			}
		}
		return retval;
	}
	
	/**
	 * Consistent with equals, since equal proxies share an index.
	 */
	public int hashCode()
	{
		return getIndex();
	}
	
	
	public int getObserverCount()
	{
		return observerCount;
	}
	
	private WeakReference createManagerReference( Manager m )
	{
		return  new WeakReference<Manager>(m);
	}
	
	/**
	 * True only when a manager was referenced and has since been collected; false when none was
	 * set or the reference was cleared.
	 */
	public boolean hasBeenGCd( )
	{
		boolean b = false;
		if( _managerRef != null && _managerRef.get() == null )
		{
			b = true;
		}
		return b;
	}

	public void setUserInterface(UserInterface userInterface)
	{
		_userInterface = userInterface;
	}
}
