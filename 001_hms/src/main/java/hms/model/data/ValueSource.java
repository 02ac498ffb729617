package hms.model.data;

/**
 * Where a paired data table's values come from; a new table takes the default.
 */
public enum ValueSource
{
	DEFAULT
}
