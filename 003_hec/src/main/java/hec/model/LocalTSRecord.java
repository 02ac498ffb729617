package hec.model;

/**
 * A time series record whose values are held here, not read from or written to a DSS file.
 */
public interface LocalTSRecord extends TSRecord
{
}
