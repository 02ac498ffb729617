package hec.data.location;

import hec.lang.NamedType;
import hec.util.XMLUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * This is a Location Group Set.
 * The Location Group Set object contains a collection of unique LocationGroup objects.
 *
 */
public class LocationGroupSet extends NamedType {
	private static final Logger								logger				= Logger.getLogger(LocationGroupSet.class
																						.getName());

	/**
	 * Keys are ordered and matched by LocationGroupRef.compareTo, so two refs that compare as 0
	 * share one entry, and iteration and XML output follow that order.
	 */
	private NavigableMap<LocationGroupRef, LocationGroup>	groupMap;

	public static final String								ELEMENT				= "loc_group_set";

	private double											version				= 1.0;

	/**
	 * Reads every "loc_group" child; when two children have the same ref, the later one replaces
	 * the earlier.
	 */
	LocationGroupSet(Element element) {
		this();
		if (element != null) {

			@SuppressWarnings("unchecked")
			Iterator<Element> it = element.getChildren("loc_group").iterator();
			while (it.hasNext()) {
				Element child = it.next();
				LocationGroup locGroup = new LocationGroup(child);
				groupMap.put(locGroup.getLocationGroupRef(), locGroup);
			}
		}
	}

	public LocationGroupSet() {
		super();
		/**
		 * This is a TreeMap of Location Group objects, keyed by their
		 * Location Group Reference.
		 */
		groupMap = new TreeMap<LocationGroupRef, LocationGroup>();
	}

	public void buildElement(Element parentElm) {
		if (parentElm != null) {
			// Written as "1.0" with the default version.
			parentElm.setAttribute("version", Double.toString(version));
			// Allows for multiple Location Group objects to be added.

			for (Iterator<LocationGroup> i = groupMap.values().iterator(); i
					.hasNext();) {
				Element locGroupElement = new Element("loc_group");
				LocationGroup obj = i.next();
				obj.buildElement(locGroupElement);
				parentElm.addContent(locGroupElement);
			}
		}
	}

	/**
	 * Returns null when serialization fails; the failure is only logged as a warning.
	 */
	public String toXmlString() {
		String retval = null;
		Element element = new Element(ELEMENT);
		buildElement(element);
		try {
			retval = XMLUtilities.toXmlString(element);
		} catch (IOException e) {
			logger.log(Level.WARNING,"toXmlString:Caught XmlException.", e);
		}
		return retval;

	}

	/**
	 * A null category returns null rather than an empty list. A null locationRef or sharedLocRef
	 * means that filter is not applied.
	 */
	public List<LocationGroup> getLocationGroups(LocationTemplate sharedLocRef,
			LocationTemplate locationRef,
			LocationCategoryRef locationCategoryRef) {

		if (locationCategoryRef == null) {
			return null;
		}

		List<LocationGroup> retval = new ArrayList<LocationGroup>();

		Collection<LocationGroup> colLocationGroup = groupMap.values();

		for (LocationGroup locGrp : colLocationGroup) {
			if (locGrp != null
					&& locGrp.getCategoryRef() != null
					&& locGrp.getCategoryRef()
							.equals(locationCategoryRef)
					&& (locationRef == null || locGrp
							.containsLocationRef(locationRef))
					&& (sharedLocRef == null || locGrp
							.getSharedLocRef().equals(sharedLocRef))) {
				retval.add(locGrp);
			}
		}

		return retval;
	}

	/**
	 * This returns a LocationGroup object.
	 *
	 * @param catRef
	 *            The Location Category Reference.
	 * @param groupId
	 *            The Location Group Reference Id.
	 * @return The LocationGroup object.
	 */
	public LocationGroup getLocationGroup(LocationCategoryRef catRef,
			String groupId) {
		// catRef must not be null. The office id comes from the category, so this finds only
		// groups whose office matches the category's office.
		return getLocationGroup(new LocationGroupRef(catRef, catRef
				.getOfficeId(), groupId));
	}

	/**
	 * This returns a LocationGroup object.
	 *
	 * @param locGroupRef
	 *            <p>
	 * @return The LocationGroup object.
	 */
	public LocationGroup getLocationGroup(LocationGroupRef locGroupRef) {
		return groupMap.get(locGroupRef);
	}

	/**
	 * This adds a LocationGroup object to the Location Group Set.
	 *
	 * @param grp
	 * @return null if this is a new object. Otherwise the displaced
	 *         LocationGroup object.
	 */
	public LocationGroup add(LocationGroup grp) {
		// Marks the set modified even when the group replaces an equal one.
		LocationGroup ret = groupMap.put(grp.getLocationGroupRef(), grp);
		setModified(true);
		return ret;
	}

	/**
	 * This removes a LocationGroup object from the Location Group Set.
	 *
	 * @param ref
	 *            The LocationGroupRef to be removed.
	 * @return The LocationGroup object.
	 */
	public LocationGroup remove(LocationGroupRef ref) {
		// Unlike add, this does not mark the set modified.
		return groupMap.remove(ref);
	}

	/**
	 * This adds a list of LocationGroup objects to the Location Group Set.
	 *
	 * @param groups
	 */
	public void addAll(List<LocationGroup> groups) {
		// A null list throws NullPointerException; duplicates by ref keep the last one. The set is
		// marked modified even for an empty list.
		for (LocationGroup grp : groups) {
			groupMap.put(grp.getLocationGroupRef(), grp);
		}
		setModified(true);
	}

	/**
	 * This returns the number of LocationGroup objects in the Location Group
	 * Set.
	 *
	 * @return The number of LocationGroup objects in the Location Group Set.
	 */
	public int size() {
		return groupMap.size();
	}

	public void clear() {
		setModified(true);
		groupMap.clear();
	}

	/**
	 * This returns a list of the LocationGroup objects in the Location Group
	 * Set.
	 *
	 * @return A list of the LocationGroup objects in the Location Group Set.
	 */
	public List<LocationGroup> getLocationGroups() {
		// Returns a new list in key order, so changing it does not change the set.
		Collection<LocationGroup> col = groupMap.values();
		List<LocationGroup> groups = new ArrayList<LocationGroup>();
		groups.addAll(col);
		return groups;
	}

	/**
	 * This returns the keys used to access the LocationGroup objects in the
	 * Location Group Set.
	 *
	 * @return A List of the keys of LocationGroup objects in the Location Group
	 *         Set.
	 */
	public List<LocationGroupRef> getLocationGroupRefs() {
		Set<LocationGroupRef> set = groupMap.keySet();
		List<LocationGroupRef> groupRefList = new ArrayList<LocationGroupRef>();
		groupRefList.addAll(set);
		return groupRefList;
	}

	/**
	 * This method copies the LocationGroup objects into an Array.
	 *
	 * @param ar
	 *            The Array to store the LocationGroup objects in, if it is
	 *            big enough.
	 * @return An Array of the LocationGroup objects in the Location Group Set.
	 */
	public LocationGroup[] toArray(LocationGroup[] ar) {
		// If ar is too small, a new array of the same type is returned.
		return groupMap.values().toArray(ar);
	}

	/**
	 * This tells a user if a LocationGroup Reference exists.
	 *
	 * @param groupRef
	 *            The LocationGroupRef key object.
	 * @return True or False depending on whether the LocationGroupRef exists.
	 */
	public boolean contains(LocationGroupRef groupRef) {
		return groupMap.containsKey(groupRef);
	}

}
