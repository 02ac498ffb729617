/*
 * A fixed set of storm distribution types compared by integer ordinal, with display names and a
 * case-insensitive parser mapping text back to a constant.
 */
package hms.model.met.freqhypstorm;

public class StormType
{
	/**
	 * Hands out ordinals 0 to 4 to the constants in declaration order, starting with UNKNOWN.
	 */
	private static int nextIndex = 0;
	public static final StormType UNKNOWN  = new StormType(nextIndex++);
	public static final StormType TYPE_I   = new StormType(nextIndex++);
	public static final StormType TYPE_IA  = new StormType(nextIndex++);
	public static final StormType TYPE_II  = new StormType(nextIndex++);
	public static final StormType TYPE_III = new StormType(nextIndex++);

	/**
	 * The constructor is public, so new StormType(2) equals TYPE_IA, since equality uses only the
	 * ordinal.
	 */
	public StormType(int index)
	{
		ordinal = index;
	}

	private int ordinal;

	@Override
	public boolean equals(Object storm)
	{
		if (storm == null)
			return false;
		try
		{
			StormType sType = (StormType)storm;
			if (ordinal != sType.ordinal)
				return false;
			return true;
		}
		catch (ClassCastException ce)
		{
			// An object of another type falls back to identity equality, which is false for it.
			return super.equals(storm);
		}
	}

	@Override
	public String toString()
	{
		String stormName = null;
		// Names come from comparing with each constant, so any ordinal outside 1 to 4 prints
		// Unknown.
		if (TYPE_I.equals(this))
			stormName = new String("Type I");
		else if (TYPE_IA.equals(this))
			stormName = "Type Ia";
		else if (TYPE_II.equals(this))
			stormName = "Type II";
		else if (TYPE_III.equals(this))
			stormName = "Type III";
		else
			stormName = "Unknown";
		return stormName;
	}

	/**
	 * Matches names ignoring case, so "type ia" gives TYPE_IA; unmatched text, including
	 * "Unknown", gives UNKNOWN. storm must be non-null, since compareToIgnoreCase is called on it.
	 */
	public static StormType parse(String storm)
	{
		StormType st = UNKNOWN;
		if (storm.compareToIgnoreCase(TYPE_I.toString()) == 0)
			st = TYPE_I;
		else if (storm.compareToIgnoreCase(TYPE_IA.toString()) == 0)
			st = TYPE_IA;
		else if (storm.compareToIgnoreCase(TYPE_II.toString()) == 0)
			st = TYPE_II;
		else if (storm.compareToIgnoreCase(TYPE_III.toString()) == 0)
			st = TYPE_III;
		return st;
	}
}
