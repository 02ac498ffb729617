/*
 * Holds a location category's id, office and description together with its location groups, keyed
 * by group id in a TreeMap so values() iterates in id order.
 */
package hec.data.location;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class LocationCategory {
	private String id;
	private String officeId;
	private String description;
	private Map<String,LocationGroup> groups = new TreeMap<String,LocationGroup>();
	
	public LocationCategory(String id) {
		super();
		this.id = id;
	}
	public LocationCategory(String id, String officeId) {
		super();
		this.id = id;
		this.officeId = officeId;
	}
	public String getId(){
		return id;
	}
	public String getOfficeId(){
		return officeId;
	}
	public void setOfficeId(String officeid){
		this.officeId = officeid;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescrpition() {
		return description;
	}
	public LocationGroup addGroup(String locationGroupId, String groupOfficeId,
			String locationCatOfficeId, String sortNum) {
		LocationGroup newGroup = new LocationGroup(locationGroupId,
				new LocationCategoryRef(getId(), locationCatOfficeId), 
				null, groupOfficeId, null, null);
		// Map.put returns the group previously stored under the same id, or null; the new group
		// replaces it.
		return groups.put(newGroup.getId(), newGroup);
	}
	/**
	 * The category office goes into the new group's LocationCategoryRef and the group office onto
	 * the group itself; the argument order differs from the four-argument overload.
	 */
	public LocationGroup addGroup(String locationGroupId, String locationCatOfficeId,
			String groupOfficeId) {
		LocationGroup newGroup = new LocationGroup(locationGroupId,
				new LocationCategoryRef(getId(), locationCatOfficeId), 
				null, groupOfficeId, null, null);
		return groups.put(newGroup.getId(), newGroup);
	}
	public int size() {
		return groups.size();
	}
	/**
	 * Returns the map's live view, so later changes to the map show through it.
	 */
	public Collection<LocationGroup> values() {
		return groups.values();
	}
	public LocationGroup get(String id) {
		return groups.get(id);
	}
	
	
}
