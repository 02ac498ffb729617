package hms.model.basin;

import hms.model.data.DataSettings;

import java.util.Comparator;

/**
 * Orders reaches by their routing method, and reaches of one method by name.
 */
public class ReachTypeComparator implements Comparator {

	public int compare(Object first, Object second) {
		ReachComponent a = (ReachComponent) first;
		ReachComponent b = (ReachComponent) second;
		int order = a.getRouteMethod().compareTo(b.getRouteMethod());
		if (order != 0)
			return order;
		return DataSettings.getCollator().compare(a.getName(), b.getName());
	}
}
