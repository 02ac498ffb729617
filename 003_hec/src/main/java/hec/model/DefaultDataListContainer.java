/*
 * Holds the client-side DataLists of one server-side container, keyed by data list type. The
 * constructor pulls the remote lists at once and wraps each one through DataListFactory. Lookups
 * hand lists out and call init on a list the first time it is requested, not when it is added.
 * saveAll, workspaceClosing and the lookups all read the same _dataLists table.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefaultDataListContainer implements DataListContainer, Serializable
{
	
	protected RmiDataListContainer _rdlc;
	protected Hashtable _dataLists;
	protected boolean _inited = false;
	
	protected ManagerProxyListContainer _container= null;	
	protected boolean _readOnly = false;
	
	public DefaultDataListContainer(RmiDataListContainer rdlc)
	{
		_rdlc = rdlc;		
		_dataLists = new Hashtable();
		// Runs during construction, so a failed remote call leaves the container with an empty
		// table rather than throwing to the caller.
		initDataLists();
	}
	
	private void initDataLists()
	{
		RmiDataList[] datalists=null;
		try
		{
			datalists = _rdlc.getDataLists();
		}
		catch (RemoteException e)
		{
			System.out.println("DefaultDataListContainer.init: remote exception getting the DataLists " + e);
			return;				
		}
		// Lists loaded here get an empty model name, which the two-argument getDataList compares
		// against its userfile argument.
		addDataLists(datalists, "");
	}
	
	public void setContainer(ManagerProxyListContainer c)
	{
		_container = c;
	}

	/**
	 * Skips null entries and lists the factory could not build. A RemoteException on one entry is
	 * printed and the loop moves on to the next. Because the table is keyed by type, a later list
	 * of the same type replaces the earlier one, whatever its model name.
	 */
	public void addDataLists(RmiDataList[] datalists, String modelName)
	{		
		for (int i = 0; i < datalists.length; i++)
		{
			if (datalists[i] == null) continue;

			try 
			{
				String type =datalists[i].getDataListType();
				DataList dl = DataListFactory.getDataList(type, datalists[i], this);
				// When the factory returns null the list could not be created, and it is skipped.
				if (dl == null) continue;
				dl.setModelName(modelName);
				_dataLists.put(type, dl);
			}
			catch(RemoteException e)
			{
				System.out.println("DefaultDataListContainer.init: remote exception getting DataListType from RmiDataList " + e);
			}
		}
	}
	
	public boolean saveAll(String name)
	{
		// A read-only container reports success without saving anything.
		if (isReadOnly()) return true;		
				
		boolean saveSuccess = true;

		Enumeration e = _dataLists.elements();
		while (e.hasMoreElements())
		{
			DataList dl = (DataList) e.nextElement();
			if (dl != null)
			{
				// Only modified lists are saved. One failure does not stop the loop, so every
				// modified list gets its save attempt and the result is false if any of them
				// failed.
				if (dl.isModified())
				{
					boolean s = dl.saveAll(name);
					if (!s) 
					{
						saveSuccess = false;
					}
				}
			}
		}

		return saveSuccess;
	}

	public DataList getDataList(String model)
	{
		DataList dl = (DataList)_dataLists.get(model);
		if (dl != null)
		{
			// Lists are initialised lazily here, on lookup, rather than when they are added.
			if (!dl.hasBeenInitd()){
				dl.init();	
			}
		}
		else
		{
			System.out.println("DefaultDataListContainer: no dataList for " + model);
		}
		return dl;
	}
	
	public DataList getDataList(String model, String userfile)
	{
		// setContainer must have been called first, since _container is dereferenced before
		// anything else; the returned value is not used.
		_container.getChildWorkspace(userfile);

		// The type alone picks the list, which is then returned only if its model name equals
		// userfile. For example, a list added by addDataLists with model name A is returned only
		// for userfile A, and null otherwise.
		DataList dl = (DataList)_dataLists.get(model);
		if (dl == null)
		{
			System.out.println("DefaultDataListContainer: no datalist for " + model);
			System.out.println("getDataList: no. of datalists is " + _dataLists.size());
			return null;
		}
		// the datalist must belong to the requested model
		if (dl.getModelName().equals(userfile))
		{
			if (!dl.hasBeenInitd()){
				dl.init();
			}
			return dl;
		}
		// if we get this far something is wrong
		System.out.println("DefaultDataListContainer: no datalist for " + model + " model " + userfile);
		
		return null;
	}

	public DataList getDataListByClass(String clname, String userfile)
	{
		// Both calls run for their side effects; their return values are ignored.
		ClientApp.app();
		ClientApp.Workspace().getChildWorkspace(userfile);
		
		DataList dl;	
		Enumeration e = _dataLists.elements();
		Class c=null;
		
		try
		{
			c = Class.forName(clname);
		}
		catch (ClassNotFoundException ex)
		{
			System.out.println("getDataListByClass: class " + clname + " not found " + ex);
			return null;
		}			

		// Matching uses exact class equality, so an instance of a subclass of clname does not
		// match. If several lists share that class, the first one the Hashtable enumeration yields
		// is returned.
		while (e.hasMoreElements())
		{
			dl = (DataList)e.nextElement();
			if (dl.getClass().equals(c)) 
			{
				if (!dl.hasBeenInitd()){
					dl.init();
				}
				return dl;
			}
		}

		return null;
	}
	
	/**
	 * Returns null when no list is registered under modelid; otherwise the list is initialised if
	 * needed before the id lookup.
	 */
	public DataObject findObjectById(long id, String modelid)
	{
		DataList dl = (DataList)_dataLists.get(modelid);
		if (dl == null) 
		{
			return null;
		}
		
		if (!dl.hasBeenInitd()){
			dl.init();
		}

		return dl.getObject(id);
	}
	
	/**
	 * notifies all datalists that workspace is closing
	*/
	public void workspaceClosing()
	{
		Enumeration e = _dataLists.elements();
		while (e.hasMoreElements())
		{
			DataList list = (DataList)e.nextElement();
			if (list != null) list.workspaceClosing();
		}
	}

	public CommonDataList getCommonDataList(String modelName)
	{
		return getDataList(modelName);
	}	
	
	public CommonDataList getCommonDataList(String modelName, String modelId)
	{
		return getDataList(modelName, modelId);
	}	
	
	/**
	 * Returns the application workspace, not the container passed to setContainer.
	 */
	public ManagerProxyListContainer getProxyListContainer()
	{
		return ClientApp.Workspace();
	}

	public boolean checkUser(String user)
	{
		boolean ok = true;
	
		try
		{
			ok = _rdlc.checkUser(user);
		}
		catch (RemoteException e)
		{
			System.out.println("DefaultDataListContainer.checkUser: error checking user " + user + " " + e);
		}
		
		return ok;
	}
	
	public int getUnitSystem()
	{
		return ClientApp.Workspace().getUnitSystem();
	}
	
	public int getGmtOffset()
	{
		return ClientApp.Workspace().getGmtOffset();	
	}
		
	public StreamAlignmentIfc getStreamAlignment()
	{
		return (StreamAlignmentIfc) ClientApp.Workspace().openManager("main","stream.align");
	}
	
	public void setReadOnly(boolean ro)
	{
		_readOnly = ro;
	}
	
	public boolean isReadOnly()
	{
		return _readOnly;
	}	
	
}
