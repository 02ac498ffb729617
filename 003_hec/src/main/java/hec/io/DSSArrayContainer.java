package hec.io;

/**
 * The times (minutes) and values of a time-series record, with the record's file, pathname,
 * units and type, as passed between client and server.
 */
public class DSSArrayContainer extends DSSIdentifier
{
	public double[] dataArray;
	public int[] timeArray;
	public int numberValues;
	public int numberRead;

	public DSSArrayContainer()
	{
	}
}
