package hms.model.basin;

import hms.model.data.DataSettings;

import java.util.Comparator;

/**
 * Orders the incoming links of an element by the name of the element upstream on each link.
 */
public class ChildComparator implements Comparator {

	public int compare(Object first, Object second) {
		return DataSettings.getCollator().compare(((BasinChangeEvent) first).getStartName(),
				((BasinChangeEvent) second).getStartName());
	}
}
