package hms.model.data;

/**
 * A paired data item of the project: a paired data table, a time pattern or an annual pattern,
 * with its DSS location and the listeners told of its changes.
 */
public interface DataSource
{
	void addListener(PatternListener listener);

	void removeListener(PatternListener listener);
}
