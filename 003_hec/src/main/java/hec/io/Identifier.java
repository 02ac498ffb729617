/*
 * Describes one file or directory by its path, keeping the path's last element as its name, an
 * opened HecFile once one is set, and what the file system or caller reports of it. Equality,
 * hashing and ordering use the path alone, so identifiers that differ only in name, file or flags
 * are equal and share a hash.
 */
package hec.io;

import java.io.File;
import java.io.Serializable;

/**
 * Names a file (or directory) that the programs work with, with the file once it is opened and
 * what is known of it: size, times, read-only and hidden flags, a description and a class name.
 */
public class Identifier implements Serializable, Comparable
{
	protected String _path = "";
	protected String _name = "";
	protected HecFile _file;
	public boolean _directory;
	protected long _length;
	protected long _lastModified;
	protected boolean _readOnly;
	protected boolean _hidden;
	protected String _description = "";
	protected String _className = "";
	protected String _type = "";

	public Identifier()
	{
	}

	public Identifier(String path)
	{
		setPath(path);
	}

	public Identifier(String path, HecFile file)
	{
		setPath(path);
		_file = file;
	}

	public Identifier(Identifier id)
	{
		copy(id);
	}

	public void copy(Identifier id)
	{
		// The HecFile reference is shared with the source rather than copied, so both identifiers
		// point to the same opened file.
		_path = id._path;
		_name = id._name;
		_file = id._file;
		_directory = id._directory;
		_length = id._length;
		_lastModified = id._lastModified;
		_readOnly = id._readOnly;
		_hidden = id._hidden;
		_description = id._description;
		_className = id._className;
		_type = id._type;
	}

	/** Takes the path and what the file system knows of a file. */
	public void initToFile(File file)
	{
		setPath(file.getPath());
		_directory = file.isDirectory();
		_length = file.length();
		_lastModified = file.lastModified();
		// A missing file also answers false to canWrite, so the exists check keeps it from being
		// marked read-only.
		_readOnly = file.exists() && !file.canWrite();
		_hidden = file.isHidden();
	}

	public void setPath(String path)
	{
		// Null becomes an empty path, so equals, hashCode and compareTo never see null. For
		// example, setPath("data/b.txt") gives the name "b.txt" and replaces any name set before.
		_path = path == null ? "" : path;
		_name = new File(_path).getName();
	}

	public String getPath()
	{
		return _path;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	public HecFile getFile()
	{
		return _file;
	}

	public void setFile(HecFile file)
	{
		_file = file;
	}

	public long length() { return _length; }
	public void setLength(long length) { _length = length; }
	public long lastModified() { return _lastModified; }
	public void setLastModified(long time) { _lastModified = time; }
	public boolean isReadOnly() { return _readOnly; }
	public void setReadOnly(boolean readOnly) { _readOnly = readOnly; }
	public boolean isHidden() { return _hidden; }
	public void setHidden(boolean hidden) { _hidden = hidden; }
	public boolean isDirectory() { return _directory; }
	public String getDescription() { return _description; }
	public void setDescription(String description) { _description = description == null ? "" : description; }
	public String getClassName() { return _className; }
	public void setClassName(String className) { _className = className == null ? "" : className; }
	public String getType() { return _type; }
	public void setType(String type) { _type = type == null ? "" : type; }

	public boolean equals(Object o)
	{
		return o instanceof Identifier && _path.equals(((Identifier)o)._path);
	}

	public int hashCode()
	{
		return _path.hashCode();
	}

	public int compareTo(Object o)
	{
		// The cast is unchecked, so comparing with anything that is not an Identifier throws
		// ClassCastException.
		return _path.compareTo(((Identifier)o)._path);
	}

	public String toString()
	{
		// Falls back to the path when setName cleared the name or the path has no last element, as
		// with "".
		return _name.length() > 0 ? _name : _path;
	}
}
