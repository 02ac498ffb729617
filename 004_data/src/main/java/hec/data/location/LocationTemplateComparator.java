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
				int vUnit = 0;
				String officeId1 = lt1.getOfficeId();
				String officeId2 = lt2.getOfficeId();
				// Reference equality also covers both ids being null; equal strings held in
				// different instances go on to compareToIgnoreCase.
				if (officeId1 == officeId2) {
					vUnit = 0;
				} else if ((officeId1 == null && officeId2 != null)
						|| officeId1 != null && officeId2 == null) {
					retVal = officeId1 == null ? -1 : 1;
					return retVal;
				} else {
					// Case is ignored, so "SWT" and "swt" tie and the location ids decide.
					vUnit = officeId1.compareToIgnoreCase(officeId2);
				}
				if (vUnit != 0) {
					retVal = vUnit;
				} else {
					int vParam = 0;
					String locationId1 = lt1
							.getLocationId();
					String locationId2 = lt2
							.getLocationId();
					if (locationId1 == locationId2) {
						vParam = 0;
					} else if ((locationId1 == null && locationId2 != null)
							|| locationId1 != null && locationId2 == null) {
						retVal = locationId1 == null ? -1 : 1;
						return retVal;
					} else {
						vParam = locationId1
								.compareToIgnoreCase(locationId2);
					}
					if (vParam != 0) {
						retVal = vParam;
					} else {
						retVal = 0;
					}
				}
			}
		}
		return retVal;
	}
}
