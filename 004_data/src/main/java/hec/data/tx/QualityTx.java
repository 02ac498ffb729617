package hec.data.tx;

/**
 * Decodes and sets the 32-bit quality flags of time-series values. Bit 0 marks a value as
 * screened; bits 1 to 4 give its validity (okay, missing, questionable, rejected); bits 5 and 6
 * the range it fell in; bit 7 that it was changed; bits 8 to 10 why it was replaced and bits 11
 * and 12 how; bits 13 to 22 the screening tests it failed; bit 31 that it is protected.
 */
public class QualityTx
{
	public static final int SCREENED = 1;
	public static final int OKAY = 1 << 1;
	public static final int MISSING = 1 << 2;
	public static final int QUESTIONABLE = 1 << 3;
	public static final int REJECTED = 1 << 4;
	public static final int CHANGED = 1 << 7;
	public static final int PROTECTED = 1 << 31;

	private static final int VALIDITY_BITS = OKAY | MISSING | QUESTIONABLE | REJECTED;
	private static final int RANGE_SHIFT = 5;
	private static final int CAUSE_SHIFT = 8;
	private static final int METHOD_SHIFT = 11;
	private static final int TEST_SHIFT = 13;

	private static final String[] TEST_SYMBOLS = { "A", "C", "R", "M", "D", "N", "", "S", "V", "U" };
	private static final String[] TEST_NAMES = { "Absolute Magnitude", "Constant Value", "Rate of Change",
		"Relative Magnitude", "Duration Magnitude", "Negative Incremental Value", "", "Skip List",
		"Distribution", "User Defined" };
	private static final String[] RANGES = { "No Range", "Range 1", "Range 2", "Range 3" };
	private static final String[] CAUSES = { "None", "Automatic", "Interactive", "Manual", "Restored" };
	private static final String[] METHODS = { "None", "Linear Interpolation", "Explicit", "Missing" };

	/** The quality with the value marked screened and missing (other validity bits cleared). */
	public static int setMissing_int(int quality)
	{
		return (quality & ~VALIDITY_BITS) | SCREENED | MISSING;
	}

	public static boolean isScreened(int quality)
	{
		return (quality & SCREENED) != 0;
	}

	/** One letter for the validity: "~" not screened, "O" okay, "M" missing, "Q" questionable, "R" rejected. */
	public static String getSymbolicString(int quality)
	{
		if (!isScreened(quality)) {
			return "~";
		}
		if ((quality & REJECTED) != 0) {
			return "R";
		}
		if ((quality & QUESTIONABLE) != 0) {
			return "Q";
		}
		if ((quality & MISSING) != 0) {
			return "M";
		}
		return (quality & OKAY) != 0 ? "O" : "-";
	}

	/** The letters of the screening tests the value failed, with "P" when it is protected. */
	public static String getSymbolicTestsString(int quality)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < TEST_SYMBOLS.length; i++) {
			if ((quality & (1 << (TEST_SHIFT + i))) != 0) {
				sb.append(TEST_SYMBOLS[i]);
			}
		}
		if ((quality & PROTECTED) != 0) {
			sb.append("P");
		}
		return sb.toString();
	}

	/** The quality spelled out, one property a line. */
	public static String getStringDescription(int quality)
	{
		StringBuffer sb = new StringBuffer();
		if (!isScreened(quality)) {
			sb.append("Not screened");
		}
		else {
			String v = getSymbolicString(quality);
			sb.append("Screened, ").append(v.equals("O") ? "okay" : v.equals("M") ? "missing"
				: v.equals("Q") ? "questionable" : v.equals("R") ? "rejected" : "validity unknown");
		}
		sb.append("\n").append(RANGES[(quality >> RANGE_SHIFT) & 3]);
		if ((quality & CHANGED) != 0) {
			int cause = (quality >> CAUSE_SHIFT) & 7;
			int method = (quality >> METHOD_SHIFT) & 3;
			sb.append("\nChanged: ").append(cause < CAUSES.length ? CAUSES[cause] : "Unknown")
				.append(", ").append(METHODS[method]);
		}
		for (int i = 0; i < TEST_NAMES.length; i++) {
			if ((quality & (1 << (TEST_SHIFT + i))) != 0 && TEST_NAMES[i].length() > 0) {
				sb.append("\nFailed test: ").append(TEST_NAMES[i]);
			}
		}
		if ((quality & PROTECTED) != 0) {
			sb.append("\nProtected");
		}
		return sb.toString();
	}
}
