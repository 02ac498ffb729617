package hms.model.basin;

import hms.model.data.DataSettings;

import java.util.Comparator;

/**
 * Orders zones by name, as the name collator orders them.
 */
public class ZoneSorter implements Comparator {

	public int compare(Object first, Object second) {
		return DataSettings.getCollator().compare(((Zone) first).getName(), ((Zone) second).getName());
	}
}
