package hms.model.data;

import java.text.Collator;

/**
 * The name collator the data classes compare names with (DataSettings').
 */
public class DataUtilities
{
	private DataUtilities()
	{
	}

	public static Collator getCollator()
	{
		return DataSettings.nameComparator();
	}
}
