package hec.io;

/**
 * Paired data read from or meant for a data file.
 */
public class DSSPairedDataContainer extends PairedDataContainer
{
}
