/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.model;

import hec2.plugin.model.ModelAlternative;

import java.io.Serializable;

/**
 * A place in a model alternative where data goes in or comes out (a parameter at a named
 * element), with the DSS pathname of its data and, for an input, the location upstream that
 * feeds it.
 */
public class DataLocation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ModelAlternative _modelAlternative;
	private String _name;
	private String _parameter;
	private String _description;
	private String _dssPath;
	private String _modelToLinkTo;
	private DataLocation _downStreamLocation;
	private GeoLocation _geoLocation;

	public DataLocation(ModelAlternative modelAlternative, String name, String parameter)
	{
		_modelAlternative = modelAlternative;
		_name = name;
		_parameter = parameter;
	}

	public ModelAlternative getModelAlternative()
	{
		return _modelAlternative;
	}

	public void setModelAlternative(ModelAlternative modelAlternative)
	{
		_modelAlternative = modelAlternative;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getParameter()
	{
		return _parameter;
	}

	public void setParameter(String parameter)
	{
		_parameter = parameter;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getDssPath()
	{
		return _dssPath;
	}

	public void setDssPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public String getModelToLinkTo()
	{
		return _modelToLinkTo;
	}

	public void setModelToLinkTo(String modelToLinkTo)
	{
		_modelToLinkTo = modelToLinkTo;
	}

	public DataLocation getDownStreamLocation()
	{
		return _downStreamLocation;
	}

	public void setDownstreamLocation(DataLocation location)
	{
		_downStreamLocation = location;
	}

	/** @return true when the data comes from another model's location rather than a DSS file */
	public boolean isLinkedToPreviousModel()
	{
		return _downStreamLocation != null && !(_downStreamLocation instanceof DssDataLocation);
	}

	public GeoLocation getGeoLocation()
	{
		return _geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation)
	{
		_geoLocation = geoLocation;
	}

	public String toString()
	{
		return _name + " " + _parameter;
	}
}
