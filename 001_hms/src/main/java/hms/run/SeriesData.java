package hms.run;

/**
 * Adds nothing to SeriesResult; ResultSet returns it after fillSeriesRecord.
 */
public class SeriesData extends SeriesResult {
}
