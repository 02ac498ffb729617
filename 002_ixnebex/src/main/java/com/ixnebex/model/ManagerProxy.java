package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

/**
 * A project's entry for one of its managers: the manager's name, class and file, and the manager
 * once it is loaded. A transitory manager is not kept with the project.
 */
public class ManagerProxy
{
	private final String _name;
	private final String _className;
	private final RmaFile _file;
	private boolean _transitory;
	private Manager _manager;

	public ManagerProxy(String name, String className, RmaFile file)
	{
		_name = name;
		_className = className;
		_file = file;
	}

	public ManagerProxy(Manager manager)
	{
		this(manager.getName(), manager.getClass().getName(), manager.getFile());
		_manager = manager;
	}

	public String getName()
	{
		return _name;
	}

	public String getClassName()
	{
		return _className;
	}

	public RmaFile getFile()
	{
		return _file;
	}

	public boolean isTransitory()
	{
		return _transitory;
	}

	public void setTransitory(boolean transitory)
	{
		_transitory = transitory;
	}

	/** @return the manager, made from its class and read from its file on first use */
	public Manager getManager()
	{
		if (_manager == null && _className != null) {
			try {
				AbstractManager m = (AbstractManager) Class.forName(_className).getDeclaredConstructor().newInstance();
				m.setName(_name);
				m.setFile(_file);
				m.readData();
				_manager = m;
			}
			catch (ReflectiveOperationException | ClassCastException e) {
				System.out.println("ManagerProxy.getManager: cannot make " + _className + ": " + e);
			}
		}
		return _manager;
	}
}
