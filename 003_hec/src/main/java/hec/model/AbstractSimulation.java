/*
 * Lets a simulation act as a manager-proxy-list container that looks first in its own proxy list
 * and then falls back to an outer container. Each open, lookup or unload call goes to the own list
 * when the workspace name is null, matches the simulation's name, or no container is set. It goes
 * on to the container when the own list has no answer. Data lists and child workspaces come only
 * from the container. readFile and writeFile move the simulation's fields through the ASCII
 * serializers around the base Manager's own file handling.
 */
package hec.model;

import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * What simulations share: a manager, kept in its own file, whose runs and model alternatives
 * are managers of its proxy list; managers of other workspaces are reached through the
 * container of its workspace.
 */
public abstract class AbstractSimulation extends Manager implements Simulation, ManagerProxyListContainer
{
	/**
	 * Transient, so Java serialization leaves it out.
	 */
	protected transient ManagerProxyListContainer _container;

	public AbstractSimulation()
	{
		super();
	}

	public AbstractSimulation(String name)
	{
		super(name);
	}

	/** the container the simulation reaches other workspaces' managers through */
	public void setContainer(ManagerProxyListContainer container)
	{
		_container = container;
		// The proxy list gets the same container only if it already exists; a list set up later
		// does not receive it from this call.
		if (_proxyList != null)
			_proxyList.setContainer(container);
	}

	/** the simulation's own list, or the named workspace's through the container */
	private boolean isOwn(String wkspName)
	{
		// The name match ignores case. With no container, every name counts as own, since there is
		// nowhere else to look.
		return wkspName == null || _container == null || wkspName.equalsIgnoreCase(getName());
	}

	public Manager openManager(String wkspName, String className, Identifier id)
	{
		if (isOwn(wkspName) && _proxyList != null)
		{
			Manager m = _proxyList.loadManager(className, id);
			// A null from the own list is final only when there is no container to ask. For
			// example, a missing manager with a container set is looked for there with the same
			// arguments.
			if (m != null || _container == null)
				return m;
		}
		return _container == null ? null : _container.openManager(wkspName, className, id);
	}

	public Manager openManager(String wkspName, String className, int index)
	{
		if (isOwn(wkspName) && _proxyList != null)
		{
			Manager m = _proxyList.openManager(className, index);
			if (m != null || _container == null)
				return m;
		}
		return _container == null ? null : _container.openManager(wkspName, className, index);
	}

	public ManagerProxy getManagerProxy(String wkspName, String className, Identifier id)
	{
		if (isOwn(wkspName) && _proxyList != null)
		{
			// Looks up by id alone, ignoring className.
			ManagerProxy p = _proxyList.getManagerProxy(id);
			if (p != null)
				return p;
		}
		return _container == null ? null : _container.getManagerProxy(wkspName, className, id);
	}

	public ManagerProxy getManagerProxy(String wkspName, String className, int index)
	{
		if (isOwn(wkspName) && _proxyList != null)
		{
			ManagerProxy p = _proxyList.getManagerProxy(className, index);
			if (p != null)
				return p;
		}
		return _container == null ? null : _container.getManagerProxy(wkspName, className, index);
	}

	public void unloadManager(String wkspName, Identifier id)
	{
		// Unloads from the own list only when it holds that id; otherwise the container is asked.
		// With neither, nothing happens.
		if (isOwn(wkspName) && _proxyList != null && _proxyList.getManagerProxy(id) != null)
			_proxyList.unloadManager(id);
		else if (_container != null)
			_container.unloadManager(wkspName, id);
	}

	/** saves a manager of the simulation's list, or of the named workspace's */
	public boolean saveManager(String wkspName, Manager manager)
	{
		// The proxy list receives the workspace name and decides where to save; without a list,
		// the manager saves itself.
		if (_proxyList != null)
			return _proxyList.saveManager(wkspName, manager);
		return manager != null && manager.saveManager();
	}

	public CommonDataList getCommonDataList(String className, String wkspName)
	{
		return _container == null ? null : _container.getCommonDataList(className, wkspName);
	}

	public Object getChildWorkspace(String wkspName)
	{
		return _container == null ? null : _container.getChildWorkspace(wkspName);
	}

	@Override
	public boolean readFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		try
		{
			BufferedReader bf = file.getBufferedReader();
			boolean ok;
			try
			{
				// Modified events are off while fields are set from the file, so loading does not
				// mark the simulation changed. The outer finally turns them back on even after a
				// failure.
				setIgnoreModifiedEvents(true);
				ok = new HecAsciiDeserializer(bf).deserializeObject(this);
			}
			finally
			{
				bf.close();
			}
			// Runs after the reader is closed, and only when reading threw no IOException. Its
			// result is not used; the value returned is the deserializer's.
			super.readFile(id);
			return ok;
		}
		catch (IOException e)
		{
			System.out.println("readFile: IOException reading " + file.getPath() + " Error " + e);
			return false;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}
	}

	@Override
	public boolean writeFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		try
		{
			// Reload stays off while the file is written. The finally restores it, also when the
			// writer is null and on errors.
			setReloadOk(false);
			BufferedWriter bf = file.getBufferedWriter();
			if (bf == null)
				return false;
			try
			{
				// The base's writeFile runs first, with the writer already open; then the fields
				// go through the ASCII serializer.
				super.writeFile(id);
				new HecAsciiSerializer(bf).serializeObject(this);
			}
			finally
			{
				bf.close();
			}
			// Only a complete write clears the modified flag.
			setModified(false);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("writeFile: IOException writing " + file.getPath() + " Error " + e);
			return false;
		}
		finally
		{
			setReloadOk(true);
		}
	}
}
