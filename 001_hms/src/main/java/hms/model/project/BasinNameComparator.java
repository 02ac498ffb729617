package hms.model.project;

import hms.model.data.DataSettings;

import java.util.Comparator;

/**
 * Orders project, basin, meteorologic and control entries (BasinRef) by name, as DataSettings
 * compares names.
 */
public class BasinNameComparator implements Comparator
{
	@Override
	public int compare(Object first, Object second)
	{
		return DataSettings.nameComparator().compare(((BasinRef) first).getName(), ((BasinRef) second).getName());
	}
}
