package hec.importExport.ncdc;

/**
 * Import of NCDC data files: the ways imported data is saved, as chosen in the
 * {@link NcdcFileChooser}.
 */
public class NcdcImport
{
    /** Saved as a regular interval series. */
    public static final int NORMAL_MODE = 0;
    /** Saved as an irregular interval series. */
    public static final int IRREGULAR_MODE = 1;
    /** Saved as an irregular interval series with no implicit zero values. */
    public static final int DATA_ONLY_MODE = 2;
}
