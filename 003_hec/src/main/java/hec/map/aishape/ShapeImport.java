package hec.map.aishape;

import hec.map.importer.ImportObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of shapes to import as one model object of a type (a stream, a computation
 * point, ...). It collects the group's shapes, whether the user wants them imported, and the
 * problems validate finds.
 */
public abstract class ShapeImport
{
	private final String _name;
	private String _type = "";
	private final List _shapes = new ArrayList();
	private final List _errors = new ArrayList();
	private boolean _importShapes = true;

	public ShapeImport(String name)
	{
		_name = name == null ? "" : name;
	}

	public String getName()
	{
		return _name;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type == null ? "" : type;
	}

	public void addShape(ImportObject shape)
	{
		if (shape != null)
		{
			_shapes.add(shape);
		}
	}

	public List getShapes()
	{
		return _shapes;
	}

	public int getShapeCount()
	{
		return _shapes.size();
	}

	public boolean getImportShapes()
	{
		return _importShapes;
	}

	public void setImportShapes(boolean importShapes)
	{
		_importShapes = importShapes;
	}

	/** The highlight style passed to the shape source for this group's shapes. */
	public int getShapeGraphicType()
	{
		return 0;
	}

	/** Checks the group's shapes and records the problems found; false where there are any. */
	public abstract boolean validate();

	public void addError(String error)
	{
		if (error != null && !_errors.contains(error))
		{
			_errors.add(error);
		}
	}

	public void removeError(String error)
	{
		_errors.remove(error);
	}

	public void clearErrors()
	{
		_errors.clear();
	}

	public boolean hasErrors()
	{
		return !_errors.isEmpty();
	}

	/** The problems found, one a line. */
	public String getErrorString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < _errors.size(); i++)
		{
			if (i > 0)
			{
				sb.append('\n');
			}
			sb.append(_errors.get(i));
		}
		return sb.toString();
	}

	/** Records that an object of this type and name exists already. */
	public void addExistsError()
	{
		addError(getType() + " " + getName() + " already exists.");
	}

	public void removeExistsError()
	{
		removeError(getType() + " " + getName() + " already exists.");
	}

	public String toString()
	{
		return _name;
	}
}
