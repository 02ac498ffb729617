package hec.heclib.dss;

/**
 * Questions about the records of a data file.
 */
public class HecDSSDataAttributes extends HecDataManager
{
}
