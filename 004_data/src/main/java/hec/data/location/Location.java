/*
 * Holds one location's catalog properties on top of the office and location ids handed to
 * LocationTemplate, as plain fields with a getter and setter each. Latitude, longitude and
 * elevation start at 0.0 rather than null, the location starts active, and the other strings start
 * null. Alternative ids are kept in an insertion-ordered map keyed by the alternative itself.
 */
package hec.data.location;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A location with its catalog properties: state and county, time zone, kind, position and
 * datums, elevation, names and whether it is active.
 */
public class Location extends LocationTemplate
{
	private String _stateInitial;
	private String _countyName;
	private String _timezoneId;
	private String _locationType;
	/**
	 * These are boxed Doubles, so a setter may store null and the getter then returns null rather
	 * than 0.0.
	 */
	private Double _latitude = Double.valueOf(0.0);
	private Double _longitude = Double.valueOf(0.0);
	private String _horizontalDatum;
	private Double _elevation = Double.valueOf(0.0);
	private String _elevationUnitId;
	private String _verticalDatum;
	private String _publicName;
	private String _longName;
	private boolean _active = true;
	/** The location's ids in other systems (alternative -> alternative). */
	private final Map<Alternative, Alternative> _alternativeMap = new LinkedHashMap<Alternative, Alternative>();

	/**
	 * Both ids go only to LocationTemplate; no catalog property is set here.
	 */
	public Location(String officeId, String locationId)
	{
		super(officeId, locationId);
	}

	public String getStateInitial() { return _stateInitial; }
	public void setStateInitial(String stateInitial) { _stateInitial = stateInitial; }
	public String getCountyName() { return _countyName; }
	public void setCountyName(String countyName) { _countyName = countyName; }
	public String getTimezoneId() { return _timezoneId; }
	public void setTimezoneId(String timezoneId) { _timezoneId = timezoneId; }
	public String getLocationType() { return _locationType; }
	public void setLocationType(String locationType) { _locationType = locationType; }
	public Double getLatitude() { return _latitude; }
	public void setLatitude(Double latitude) { _latitude = latitude; }
	public Double getLongitude() { return _longitude; }
	public void setLongitude(Double longitude) { _longitude = longitude; }
	public String getHorizontalDatum() { return _horizontalDatum; }
	public void setHorizontalDatum(String horizontalDatum) { _horizontalDatum = horizontalDatum; }
	public Double getElevation() { return _elevation; }
	public void setElevation(Double elevation) { _elevation = elevation; }
	public String getElevationUnitId() { return _elevationUnitId; }
	public void setElevationUnitId(String elevationUnitId) { _elevationUnitId = elevationUnitId; }
	public String getVerticalDatum() { return _verticalDatum; }
	public void setVerticalDatum(String verticalDatum) { _verticalDatum = verticalDatum; }
	public String getPublicName() { return _publicName; }
	public void setPublicName(String publicName) { _publicName = publicName; }
	public String getLongName() { return _longName; }
	public void setLongName(String longName) { _longName = longName; }
	/**
	 * Returns the live map, so entries a caller adds or removes change this location directly.
	 */
	public Map<Alternative, Alternative> getAlternativeMap() { return _alternativeMap; }
	/**
	 * Each alternative is its own key and value; adding one equal to a held key replaces the
	 * stored value but keeps the first position in iteration order.
	 */
	public void addAlternative(Alternative alternative) { _alternativeMap.put(alternative, alternative); }
	public boolean getActive() { return _active; }
	public void setActive(boolean active) { _active = active; }
}
