package hec.data.location;

import hec.lang.NamedType;

import java.util.Comparator;

import org.jdom.Element;

/**
 * Names a location: the database office and the location id ("BASE" or "BASE-SUB").
 * Written to XML as the attributes of an element.
 */
public class LocationTemplate extends NamedType
{
	/** Orders templates by office id, then location id, ignoring case. */
	public static final Comparator<LocationTemplate> LocationComparator = new LocationTemplateComparator();

	private static final String OFFICE_ID = "office_id";
	private static final String LOCATION_ID = "location_id";

	private String _officeId;
	private String _locationId;

	public LocationTemplate(String officeId, String locationId)
	{
		super(locationId);
		_officeId = officeId;
		_locationId = locationId;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getLocationId()
	{
		return _locationId;
	}

	/** The part of the location id before its first hyphen. */
	public String getBaseLocationId()
	{
		if (_locationId == null) {
			return null;
		}
		int dash = _locationId.indexOf('-');
		return dash < 0 ? _locationId : _locationId.substring(0, dash);
	}

	/** The part of the location id after its first hyphen, or null. */
	public String getSubLocationId()
	{
		if (_locationId == null) {
			return null;
		}
		int dash = _locationId.indexOf('-');
		return dash < 0 ? null : _locationId.substring(dash + 1);
	}

	public void buildElement(Element element)
	{
		element.setAttribute(OFFICE_ID, _officeId == null ? "" : _officeId);
		element.setAttribute(LOCATION_ID, _locationId == null ? "" : _locationId);
	}

	/** The template an element names, or null for no element. */
	public static LocationTemplate parse(Element element)
	{
		if (element == null) {
			return null;
		}
		String office = element.getAttributeValue(OFFICE_ID);
		String location = element.getAttributeValue(LOCATION_ID);
		return new LocationTemplate(office == null || office.length() == 0 ? null : office,
			location == null || location.length() == 0 ? null : location);
	}

	public boolean equals(Object o)
	{
		return o instanceof LocationTemplate && LocationComparator.compare(this, (LocationTemplate)o) == 0;
	}

	public int hashCode()
	{
		return (String.valueOf(_officeId) + "/" + String.valueOf(_locationId)).toUpperCase().hashCode();
	}

	public String toString()
	{
		return _officeId == null ? String.valueOf(_locationId) : _officeId + "/" + _locationId;
	}
}
