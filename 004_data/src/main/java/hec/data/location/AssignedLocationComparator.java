/*
 * Orders AssignedLocation objects by their Integer attribute, and falls back to the location
 * template comparison only when both attributes are null.
 */
package hec.data.location;

import java.util.Comparator;

/**
 * Comparator for AssignedLocation objects: by attribute, then by location.
 */
final class AssignedLocationComparator implements Comparator<AssignedLocation> {
	public int compare(AssignedLocation o1, AssignedLocation o2) {
		// Starts at -1 so that when only the first attribute is set it sorts first; the mirror
		// case sets 1 below, so null attributes sort last.
		int retVal = -1;
		Integer attribute1 = o1.getAttribute();
		Integer attribute2 = o2.getAttribute();
		if (attribute1 != null && attribute2 != null) {
			retVal = attribute1.intValue() - attribute2.intValue();
		} else if (attribute1 == null && attribute2 == null) {
			LocationTemplate locationRef1 = o1.getLocRef();
			LocationTemplate locationRef2 = o2.getLocRef();
			if (locationRef1 == null && locationRef2 == null) {
				retVal = 0;
			}
			else {
				retVal = LocationTemplate.LocationComparator.compare(locationRef1,
						locationRef2);
			}
		} else if (attribute1 == null && attribute2 != null) {
			retVal = 1;
		}
		return retVal;
	}
}
