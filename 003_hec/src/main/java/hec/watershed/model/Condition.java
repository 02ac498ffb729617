package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.model.AbstractDataObject;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A configuration of a study: the projects (reservoirs, levees, diversions ...) that are in
 * place under it, held by reference, and the GIS layers shown with it, by layer type. Every
 * study has one condition named "Study" that holds all of its projects.
 */
public class Condition extends AbstractDataObject implements Serializable, AsciiSerializable
{
	static final long serialVersionUID = -2317690264537127035L;

	/** the name of the condition that every study has */
	public static final String STUDY_CONDITION_NAME = "Study";

	/** the projects of the condition (ProjectRef) */
	private Vector _projectRefs = new Vector();

	/** the GIS layer files (relative paths) by layer type */
	private Hashtable _gisLayers = new Hashtable();

	public Condition()
	{
		super();
	}

	/** whether this is the study's own condition, which holds every project */
	public boolean isStudyCondition()
	{
		return STUDY_CONDITION_NAME.equals(getName());
	}

	/**
	 * The projects of the condition, found in their data lists; references whose project is
	 * gone are dropped.
	 */
	public Vector getProjects()
	{
		Vector list = new Vector(_projectRefs.size());
		CommonDataListContainer container = getDataList() == null ? null
				: getDataList().getCommonDataListContainer();
		if (container == null)
			return list;
		boolean dropped = false;
		for (int i = _projectRefs.size() - 1; i >= 0; i--)
		{
			ProjectRef ref = (ProjectRef)_projectRefs.elementAt(i);
			CommonDataList dl = container.getCommonDataList(ref.getProjectType());
			if (dl == null)
				continue;
			DataObject project = dl.getObject(ref.getProjectId());
			if (project == null)
			{
				_projectRefs.removeElementAt(i);
				dropped = true;
				continue;
			}
			list.insertElementAt(project, 0);
		}
		if (dropped)
			setModified(true);
		return list;
	}

	/** whether the condition holds the project; false for null */
	public boolean hasProject(DataObject project)
	{
		return findProjectRef(project) != null;
	}

	/** adds the project to the condition; false when it is null or already there */
	public boolean addProject(DataObject project)
	{
		if (project == null || findProjectRef(project) != null)
			return false;
		_projectRefs.addElement(new ProjectRef(project, project.getClass().getName(), ""));
		setModified(true);
		return true;
	}

	/** takes the project out of the condition; nothing happens when it is not there */
	public void removeProject(DataObject project)
	{
		ProjectRef ref = findProjectRef(project);
		if (ref == null)
			return;
		_projectRefs.removeElement(ref);
		setModified(true);
	}

	private ProjectRef findProjectRef(DataObject project)
	{
		if (project == null)
			return null;
		String type = project.getClass().getName();
		for (int i = 0; i < _projectRefs.size(); i++)
		{
			ProjectRef ref = (ProjectRef)_projectRefs.elementAt(i);
			if (ref != null && ref.getProjectId() == project.getId() && ref.getProjectType().equals(type))
				return ref;
		}
		return null;
	}

	/** the layer files kept for the layer type; empty when there are none */
	public Vector<String> getGISLayers(String type)
	{
		Vector<String> layers = (Vector<String>)_gisLayers.get(type);
		return layers == null ? new Vector<String>() : new Vector<String>(layers);
	}

	/** keeps the layer files for the layer type, in the given order */
	public void setGISLayers(String type, Vector<String> layers)
	{
		if (layers == null || layers.isEmpty())
			_gisLayers.remove(type);
		else
			_gisLayers.put(type, new Vector<String>(layers));
		setModified(true);
	}

	public boolean loadData()
	{
		if (!_loaded || _outOfDateData)
		{
			Object obj = _dataList == null ? null : _dataList.loadObject(this);
			if (obj instanceof Condition)
				copyInto((Condition)obj);
			if (super.loadData())
				_loaded = true;
			setModified(false);
		}
		return _loaded;
	}

	/** takes the id, name, description, projects and layers of the given condition */
	public void copyInto(Condition o)
	{
		if (o == null)
			return;
		super.copyInto((AbstractDataObject)o);
		_projectRefs = new Vector(o._projectRefs);
		_gisLayers = new Hashtable();
		for (Enumeration e = o._gisLayers.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			_gisLayers.put(key, new Vector((Vector)o._gisLayers.get(key)));
		}
	}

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
