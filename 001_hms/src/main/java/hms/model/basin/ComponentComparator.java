package hms.model.basin;

import hms.model.data.DataSettings;

import java.util.Comparator;

/**
 * Orders basin elements by name, as the name collator orders them.
 */
public class ComponentComparator implements Comparator {

	public int compare(Object first, Object second) {
		return DataSettings.getCollator().compare(((BasinElement3) first).getName(),
				((BasinElement3) second).getName());
	}
}
