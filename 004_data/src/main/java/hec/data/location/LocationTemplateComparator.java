/*
 * Lets location templates be sorted by their office and location identifiers; null templates and
 * null ids sort before non-null ones, and the first differing field decides the result.
 */
package hec.data.location;

import java.util.Comparator;

// Orders LocationTemplates by office id, then location id, ignoring case.
final class LocationTemplateComparator implements Comparator<LocationTemplate> {
	public int compare(LocationTemplate locationTemplateA, LocationTemplate locationTemplateB) {
		// A null argument fails the instanceof test and sorts before a non-null one.
		int retVal = locationTemplateA == locationTemplateB ? 0 : (locationTemplateA == null ? -1 : 1);
		if (locationTemplateA instanceof LocationTemplate && locationTemplateB instanceof LocationTemplate) {
			LocationTemplate lt1 = locationTemplateA;
			LocationTemplate lt2 = locationTemplateB;
			if (locationTemplateA == locationTemplateB) {
				retVal = 0;
			} else {
				int officeOrder = 0;
				String officeId1 = lt1.getOfficeId();
				String officeId2 = lt2.getOfficeId();
				// Reference equality here catches two null office ids, which then fall through to
				// the location id comparison.
				if (officeId1 == officeId2) {
					officeOrder = 0;
				} else if ((officeId1 == null && officeId2 != null)
						|| officeId1 != null && officeId2 == null) {
					// Returning here skips the location id comparison entirely.
					retVal = officeId1 == null ? -1 : 1;
					return retVal;
				} else {
					// For example OFC and ofc compare equal, so the location ids decide.
					officeOrder = officeId1.compareToIgnoreCase(officeId2);
				}
				if (officeOrder != 0) {
					retVal = officeOrder;
				} else {
					int locationOrder = 0;
					String locationId1 = lt1
							.getLocationId();
					String locationId2 = lt2
							.getLocationId();
					if (locationId1 == locationId2) {
						locationOrder = 0;
					} else if ((locationId1 == null && locationId2 != null)
							|| locationId1 != null && locationId2 == null) {
						retVal = locationId1 == null ? -1 : 1;
						return retVal;
					} else {
						locationOrder = locationId1
								.compareToIgnoreCase(locationId2);
					}
					if (locationOrder != 0) {
						retVal = locationOrder;
					} else {
						// Equal office and location ids, ignoring case, give 0 even for distinct
						// template objects.
						retVal = 0;
					}
				}
			}
		}
		return retVal;
	}
}
