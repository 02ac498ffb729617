package hec.data.location;

import hec.lang.NamedType;
import hec.util.XMLUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * A Location Group contains a list of locations that are associated with a category.
 * This class handles the parsing into the java object and also handles writing out
 * in a Dss_Xml compliant file.
 */
public class LocationGroup extends NamedType {

    public static final String DESCRIPTION = "description";
    private static final String SHARED_LOC_REF = "shared_loc_ref";
    private static final String SHARED_LOC_ALIAS_ID = "shared_loc_alias_id";
    private static final Logger logger = Logger.getLogger(LocationGroup.class.getName());
    public static final String LOC_GROUP_REF = "loc_group_ref";
    public static final String ASSIGNED_LOCATION_SET = "assigned_location_set";
    public static final String ASSIGNED_LOCATION = "assigned_location";
    public static final String LOC_REF = "loc_ref";
    public static final String ELEMENT = "loc_group";
    private static final String VERSION = "version";
    private double version = 1.0;

    private LocationGroupRef _groupRef = null;
    /**
     * A HashSet here; the XML constructor replaces it with a TreeSet ordered by attribute, so the
     * kind of set depends on how the group was built.
     */
    private Set<AssignedLocation> _assignedLocations = new HashSet<AssignedLocation>();
    private String _sharedLocAliasId;
    private LocationTemplate _sharedLocRef;

    public LocationGroup() {
    }

    public LocationGroup(String id, LocationCategoryRef category, String description, String dbOffice, String sharedAliasId,
            LocationTemplate sharedLocationRef) {
        setDescription(description);
        this._groupRef = new LocationGroupRef(category, dbOffice, id);
        setName(this._groupRef.getId()); // keep NamedType class consistent
        this._sharedLocAliasId = sharedAliasId;
        this._sharedLocRef = sharedLocationRef;
    }

    public LocationGroup(Element xmlElement) {
        if (xmlElement != null) {
            this._groupRef = new LocationGroupRef(xmlElement);
            setName(this._groupRef.getId()); // keep NamedType class consistent
            this._sharedLocAliasId = xmlElement.getAttributeValue(SHARED_LOC_ALIAS_ID);
            Element locRef = xmlElement.getChild(SHARED_LOC_REF);
            if (locRef != null) {
                this._sharedLocRef = LocationTemplate.parse(locRef);
            }
            setDescription(xmlElement.getChildText(DESCRIPTION));
            this._assignedLocations = parseAssignedLocations(xmlElement.getChild(ASSIGNED_LOCATION_SET));
        }
    }

    /**
     * Identifier object is composed of a category reference, database office
     * ID and group ID.
     */
    public LocationGroupRef getLocationGroupRef() {
        return _groupRef;
    }

    public void setLocationGroupRef(LocationGroupRef groupRef) {
        this._groupRef = groupRef;
        if (_groupRef != null) {
            setName(_groupRef.getId()); // keep NamedType class consistent
        }
    }

    /**
     * Parse a collection of assigned locations from an element
     * @param assignedLocations Element that should contain
     *                          assigned_location children
     * @return                  Set of assigned locations ordered
     *                          by attribute
     */
    @SuppressWarnings({ "unchecked" })
    private NavigableSet<AssignedLocation> parseAssignedLocations(Element assignedLocations) {
        // The TreeSet keeps one location per attribute value: two assigned locations sharing an
        // attribute collapse to one, and null attributes throw.
        NavigableSet<AssignedLocation> locs = new TreeSet<AssignedLocation>(AssignedLocation.AttributeComparator);

        // A group element with no assigned_location_set child yields an empty set.
        if (assignedLocations == null) {
            return locs;
        }
        List<Element> children = assignedLocations.getChildren(ASSIGNED_LOCATION);
        for (Element child : children) {
            AssignedLocation aLoc = new AssignedLocation(child);
            locs.add(aLoc);
        }
        return locs;
    }

    /**
     * Build XML Representation
     */
    public void buildElement(Element xmlElement) {
        if (xmlElement != null) {
            xmlElement.setAttribute(VERSION, Double.toString(version));
            if (this._groupRef != null) {
                this._groupRef.buildElement(xmlElement);
            }
            // Add Description
            Element desc = XMLUtilities.getOrCreateChild(xmlElement, DESCRIPTION);
            // An empty description element is written when the description is null, so the element
            // is always present.
            desc.setText(getDescription() == null ? "" : getDescription());
            // Build the object for assigned locations
            Element assignedLocationSet = XMLUtilities.getOrCreateChild(xmlElement, ASSIGNED_LOCATION_SET);
            buildAssignedLocations(assignedLocationSet);

            if (_sharedLocAliasId != null) {
                xmlElement.setAttribute(SHARED_LOC_ALIAS_ID, this._sharedLocAliasId);
            } else {
                xmlElement.removeAttribute(SHARED_LOC_ALIAS_ID);
            }

            Element sharedLoc = XMLUtilities.getOrCreateChild(xmlElement, SHARED_LOC_REF);
            if (_sharedLocRef != null) {
                this._sharedLocRef.buildElement(sharedLoc);
            } else {
                sharedLoc.removeContent();
            }
        }
    }

    /**
     * Rebuilds the assigned location children, reusing existing elements
     * that match an assigned location by office and location ID.
     * @param assignedLocationSet Element holding the assigned_location children
     */
    @SuppressWarnings({ "unchecked" })
    private void buildAssignedLocations(Element assignedLocationSet) {

        // Index existing children
        List<Element> children = assignedLocationSet.getChildren(ASSIGNED_LOCATION);
        Map<String, Map<String, Element>> officeRefs = new HashMap<String, Map<String, Element>>();

        // Go through each of the existing children and index them by office
        // and, inside office, by location
        if (!this._assignedLocations.isEmpty()) {
            for (Element assignedLocation : children) {
                AssignedLocation ref = new AssignedLocation(assignedLocation);
                // Every existing child must carry a loc_ref, or getLocRef returns null and this
                // throws.
                String officeId = ref.getLocRef().getOfficeId();
                String locId = ref.getLocRef().getLocationId();
                Map<String, Element> byLoc = officeRefs.get(officeId);
                if (byLoc == null) { // Office not found
                    byLoc = new HashMap<String, Element>();
                    officeRefs.put(officeId, byLoc);
                }
                byLoc.put(locId, assignedLocation);
            }
        }

        // Now rebuild or build the list
        List<Element> sortedChildren = new ArrayList<Element>();
        for (AssignedLocation ref : _assignedLocations) {
            Element e = findOrCreateElement(ref, assignedLocationSet, officeRefs);
            ref.buildElement(e);
            // Each element is detached and collected, then the set is cleared and refilled, so
            // children end up in the set's own order and unmatched old children are dropped.
            e.detach();
            sortedChildren.add(e);
        }

        assignedLocationSet.removeContent();
        assignedLocationSet.addContent(sortedChildren);
    }

    /**
     * Search for the assigned location in the list of already generated children.
     * If you can't find one, create it.
     */
    private Element findOrCreateElement(AssignedLocation ref, Element assignedLocationSet,
            Map<String, Map<String, Element>> officeRefs) {

        String officeId = ref.getLocRef().getOfficeId();
        String locId = ref.getLocRef().getLocationId();

        Map<String, Element> byLoc = officeRefs.get(officeId);
        if (byLoc != null) {
            Element found = byLoc.get(locId);
            if (found != null) {
                return found;
            }
        }
        Element newChild = new Element(ASSIGNED_LOCATION);
        // The new child is attached now, and detached again by the caller before the final
        // reorder.
        assignedLocationSet.addContent(newChild);
        return newChild;
    }

    public String getGroupDescription() {
        return getDescription();
    }

    public void setGroupDescription(String groupDescription) {
        setDescription(groupDescription);
    }

    public String getId() {
        if (_groupRef == null) {
            return null;
        }
        return _groupRef.getId();
    }

    public void setId(String id) {
        if (_groupRef == null) {
            _groupRef = new LocationGroupRef();
        }
        this._groupRef.setId(id);
        setName(this._groupRef.getId());
    }

    public String getDbOfficeId() {
        if (_groupRef == null) {
            return null;
        }
        return _groupRef.getDbOfficeId();
    }

    public void setDbOfficeId(String dbOfficeId) {
        if (_groupRef == null) {
            _groupRef = new LocationGroupRef();
        }
        this._groupRef.setDbOfficeId(dbOfficeId);
    }

    public LocationCategoryRef getCategoryRef() {
        if (_groupRef == null) {
            return null;
        }
        return _groupRef.getCategoryRef();
    }

    public void setCategoryRef(LocationCategoryRef categoryRef) {
        if (_groupRef == null) {
            _groupRef = new LocationGroupRef();
        }
        this._groupRef.setCategoryRef(categoryRef);
    }

    public String getSharedLocAliasId() {
        return _sharedLocAliasId;
    }

    public void setSharedLocAliasId(String sharedLocAliasId) {
        this._sharedLocAliasId = sharedLocAliasId;
    }

    public LocationTemplate getSharedLocRef() {
        return _sharedLocRef;
    }

    public void setSharedLocRef(LocationTemplate sharedLocRef) {
        this._sharedLocRef = sharedLocRef;
    }

    public Set<AssignedLocation> getAssignedLocations() {
        return _assignedLocations;
    }

    public List<AssignedLocation> getAssignedLocationsSorted() {
        List<AssignedLocation> sorted = new ArrayList<AssignedLocation>();
        if (_assignedLocations != null && !_assignedLocations.isEmpty()) {
            sorted.addAll(_assignedLocations);
            Collections.sort(sorted, AssignedLocation.AttributeComparator);
        }
        return sorted;
    }

    public void setAssignedLocations(Set<AssignedLocation> assignedLocations) {
        // Copies into the current set instead of taking the argument, so the caller's set stays
        // separate; if the current set is a TreeSet its attribute ordering still applies.
        this._assignedLocations.clear();
        this._assignedLocations.addAll(assignedLocations);
    }

    public void addAssignedLocation(AssignedLocation loc) {
        this._assignedLocations.add(loc);
    }

    public void addAssignedLocationToEnd(AssignedLocation loc) {
        // New position is one past the highest attribute; an empty group gives 0 because
        // maxAttribute starts at -1.
        loc.setAttribute(maxAttribute() + 1);
        addAssignedLocation(loc);
    }

    private Integer maxAttribute() {
        Integer max = -1;
        List<AssignedLocation> sorted = getAssignedLocationsSorted();
        if (sorted != null && !sorted.isEmpty()) {
            // The last entry of the attribute-sorted list holds the maximum; a null attribute
            // there would fail on the +1.
            max = sorted.get(sorted.size() - 1).getAttribute();
        }
        return max;
    }

    public String toXmlString() {
        String val = null;
        Element e = new Element(ELEMENT);
        buildElement(e);
        try {
            val = XMLUtilities.toXmlString(e);
        } catch (IOException e1) {
            logger.log(Level.WARNING, "toXmlString:Caught XmlException.", e1);
        }
        return val;
    }

    /**
     * @return      The category ID, or null if no category is set.
     */
    public String getCategoryId() {
        String val = null;
        if (this._groupRef != null) {
            if (_groupRef.getCategoryRef() != null) {
                val = _groupRef.getCategoryRef().getId();
            }
        }
        return val;
    }

    /**
     * Remove the location template from the set.
     * @param t     Template to look for.
     * @return      Location removed from template. Returns null
     *              if nothing removed from location group
     */
    public AssignedLocation removeLocation(LocationTemplate t) {
        if (t == null) {
            return null; // Illegal location
        }
        // Unfortunately we have to iterate over entire list
        for (AssignedLocation l : _assignedLocations) {
            LocationTemplate loc = l.getLocRef();
            if (loc != null) {
                if (loc.equals(t)) {
                    // Returns right after removing, so the for-each iterator is never advanced
                    // after the set changes.
                    _assignedLocations.remove(l);
                    return l;
                }
            }
        }
        return null; // Location not found
    }

    public boolean containsLocationRef(LocationTemplate t) {
        // Unfortunately we have to iterate over entire list
        for (AssignedLocation l : _assignedLocations) {
            LocationTemplate loc = l.getLocRef();
            if (loc != null) {
                // Matches on LocationTemplate equality; entries with a null locRef are skipped.
                if (loc.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (_groupRef == null) {
            return "";
        }
        return _groupRef.toString();
    }

}
