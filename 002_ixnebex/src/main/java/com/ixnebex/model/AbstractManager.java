package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

import hec.lang.NamedType;

/**
 * A manager with a name, description and file; subclasses read and write the data. Changes made
 * while modified events are ignored (during a load) do not mark it modified.
 */
public abstract class AbstractManager extends NamedType implements Manager
{
	private static final long serialVersionUID = 1L;

	private transient RmaFile _file;
	private transient Project _project;
	private boolean _ignoreModifiedEvents;
	private boolean _loaded;

	public AbstractManager()
	{
	}

	public AbstractManager(String name)
	{
		super(name);
	}

	public RmaFile getFile()
	{
		return _file;
	}

	public void setFile(RmaFile file)
	{
		_file = file;
	}

	public Project getProject()
	{
		return _project;
	}

	public void setProject(Project project)
	{
		_project = project;
	}

	public boolean isIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents) {
			return;
		}
		super.setModified(modified);
	}

	/** @return true once the data has been read or saved */
	public boolean isLoaded()
	{
		return _loaded;
	}

	protected void setLoaded(boolean loaded)
	{
		_loaded = loaded;
	}

	/** Writes the data to this manager's file and clears the modified flag. */
	public boolean saveData()
	{
		if (_file == null || !saveData(_file)) {
			return false;
		}
		_loaded = true;
		setModified(false);
		return true;
	}

	public abstract boolean saveData(RmaFile file);

	public abstract boolean readData();
}
