package hms.model.basin;

import hms.model.data.DataSettings;

import java.util.Comparator;

/**
 * Orders the reaches of a basin by name, as the name collator orders them; the basin is the one
 * the reaches belong to.
 */
public class ReachUtilityNameComparator implements Comparator {
	private final Basin basin;

	public ReachUtilityNameComparator(Basin basin) {
		this.basin = basin;
	}

	public int compare(Object first, Object second) {
		return DataSettings.getCollator().compare(((BasinElement3) first).getName(),
				((BasinElement3) second).getName());
	}
}
