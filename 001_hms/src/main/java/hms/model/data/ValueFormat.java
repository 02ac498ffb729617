package hms.model.data;

/**
 * The kind of value an entry field takes: a decimal number or free text.
 */
public enum ValueFormat
{
	DECIMAL("Decimal"),
	TEXT("Text");

	private final String id;

	ValueFormat(String id)
	{
		this.id = id;
	}

	/** The id the entry fields are built with. */
	public String getId()
	{
		return id;
	}
}
