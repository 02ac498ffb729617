package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.model.AbstractDataObject;
import hec.model.StreamReferenceHolder;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * The base of the projects of a study (reservoirs, diversions, levees, channel modifications,
 * storage areas and other projects): a data object placed on the study's map at a reference
 * point, on a stream of the study's stream alignment. A study's conditions hold projects by
 * reference (class name and id).
 */
public abstract class Project extends AbstractDataObject
	implements Serializable, AsciiSerializable, StreamReferenceHolder
{
	static final long serialVersionUID = 2153372894108372203L;

	/** the stream (its index in the stream alignment) the project is on; -1 for none */
	protected int _streamId = -1;

	/** the name of the stream the project is on */
	protected String _streamName;

	/** where the project is placed on the map */
	protected WorldPt _referencePt = new WorldPt();

	/** where the project's name is drawn around its symbol */
	protected int _labelPosition = 0;

	public Project()
	{
		super();
	}

	/**
	 * The type of the project, which is the name of its class: the key of its data list and
	 * the type a ProjectRef keeps.
	 */
	public String getType()
	{
		return getClass().getName();
	}

	/**
	 * Get the project type to display to the user in selection
	 * lists and form titles and for literature references.
	 */
	public abstract String getUserDisplayedType();

	/**
	 * Get the name to label this project in the GUI (menus).
	 */
	public abstract String getLabelName();

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String streamName)
	{
		_streamName = streamName;
		setModified(true);
	}

	/** the point the project is placed at */
	public WorldPt getReferencePt()
	{
		return _referencePt;
	}

	/** places the project at a copy of the point */
	public void setReferencePt(WorldPt referencePt)
	{
		if (referencePt == null)
			_referencePt = new WorldPt();
		else
			_referencePt = new WorldPt(referencePt);
		setModified(true);
	}

	public int getLabelPosition()
	{
		return _labelPosition;
	}

	/**
	 * Takes the id, name, description, stream and placement of the given project.
	 */
	public void copyInto(Project o)
	{
		if (o == null)
			return;
		super.copyInto((AbstractDataObject)o);
		_streamId = o._streamId;
		_streamName = o._streamName;
		_referencePt = o._referencePt == null ? new WorldPt() : new WorldPt(o._referencePt);
		_labelPosition = o._labelPosition;
	}

	// implement StudyObject methods
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException iae)
		{
			// not in this class
		}
		return super.getFieldObject(field);
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException iae)
		{
			// not in this class
		}
		catch (IllegalArgumentException iae)
		{
			// argument does not match the fields signature
		}
		return super.setFieldObject(field, value);
	}

	public String toString()
	{
		return getName();
	}
}
