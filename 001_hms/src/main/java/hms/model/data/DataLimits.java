package hms.model.data;

/**
 * The length limits of names and of the editors' entry fields, in characters. Each limit is one
 * number, read under the names its callers use; a limit of zero leaves the field uncapped.
 */
public class DataLimits
{
	/** Component names: basins, meteorologic models, controls, runs, gages, trials, analyses. */
	public static final DataLimits NameLengthLimit = new DataLimits(64);
	public static final DataLimits NAME = NameLengthLimit;
	public static final DataLimits NAME_LENGTH = NameLengthLimit;

	public static final DataLimits DESCRIPTION = new DataLimits(256);
	public static final DataLimits DescriptionLimit = DESCRIPTION;

	/** A DSS pathname. */
	public static final DataLimits PATHNAME = new DataLimits(391);
	public static final DataLimits FILE_NAME = new DataLimits(260);

	/** A number typed into a field. */
	public static final DataLimits NUMBER = new DataLimits(20);
	public static final DataLimits NUMERIC = NUMBER;
	public static final DataLimits PERC_RATE = NUMBER;
	public static final DataLimits ParameterFactory = NUMBER;
	public static final DataLimits ValueFactory = NUMBER;
	public static final DataLimits AreaLimits = NUMBER;

	/** A time of day, hh:mm. */
	public static final DataLimits Time = new DataLimits(5);

	/** Free text and choosers, not capped. */
	public static final DataLimits Registry = new DataLimits(0);
	public static final DataLimits CHOICE = Registry;
	public static final DataLimits GageFactory = Registry;
	public static final DataLimits INSTANCE = Registry;
	public static final DataLimits instance = Registry;
	public static final DataLimits defaults = Registry;

	private final int limit;

	protected DataLimits(int limit)
	{
		this.limit = limit;
	}

	public int getLimit()
	{
		return limit;
	}

	public int limit()
	{
		return limit;
	}

	public int getValue()
	{
		return limit;
	}

	public int value()
	{
		return limit;
	}

	public int maxLength()
	{
		return limit;
	}

	public int getMaxLength()
	{
		return limit;
	}

	public int getFormat()
	{
		return limit;
	}

	public int getLimits()
	{
		return limit;
	}

	public int create()
	{
		return limit;
	}

	public int get()
	{
		return limit;
	}

	public int getColumns()
	{
		return limit;
	}

	public int getInstance()
	{
		return limit;
	}

	public int getMethods()
	{
		return limit;
	}
}
