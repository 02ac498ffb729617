package hec.data.tx;

import hec.data.Parameter;

/**
 * The link between time-series descriptions and DSS pathnames: the location is the B part, the
 * parameter the C part, the interval the E part and the version the F part; the parameter type
 * is stored as the record's DSS type (INST-VAL, INST-CUM, PER-AVER, PER-CUM, PER-MAX, PER-MIN).
 */
public class DSSTimeSeries
{
	private static final String[][] TYPES = { { "Inst", "INST-VAL" }, { "Ave", "PER-AVER" },
		{ "Total", "PER-CUM" }, { "Max", "PER-MAX" }, { "Min", "PER-MIN" } };

	private DSSTimeSeries()
	{
	}

	/** The six parts (A to F) of a pathname "/A/B/C/D/E/F/". */
	public static String[] getPathnameParts(String pathname)
	{
		String p = pathname == null ? "" : pathname.trim();
		if (!p.startsWith("/") || !p.endsWith("/") || p.length() < 7) {
			throw new hec.data.DataSetIllegalArgumentException("Not a DSS pathname: " + pathname);
		}
		String[] parts = p.substring(1, p.length() - 1).split("/", -1);
		if (parts.length != 6) {
			throw new hec.data.DataSetIllegalArgumentException("Not a DSS pathname (six parts): " + pathname);
		}
		return parts;
	}

	/** The DSS type that stores the description's parameter type. */
	public static String getDSSType(DescriptionTx desc)
	{
		String type = desc.getParameterType();
		if ("Inst".equalsIgnoreCase(type)
			&& desc.getParameter().getParameterId() == Parameter.PARAMID_PRECIP) {
			return "INST-CUM";
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i][0].equalsIgnoreCase(type)) {
				return TYPES[i][1];
			}
		}
		return "INST-VAL";
	}

	private static String getParameterType(String dssType)
	{
		if ("INST-CUM".equalsIgnoreCase(dssType)) {
			return "Inst";
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i][1].equalsIgnoreCase(dssType)) {
				return TYPES[i][0];
			}
		}
		return null;
	}

	/** The pathname a description is stored under ("//B/C//E/F/"). */
	public static String getDefaultPathname(DescriptionTx desc)
	{
		return "//" + desc.getLocation() + "/" + desc.getParameter() + "//" + desc.getInterval()
			+ "/" + desc.getVersion() + "/";
	}

	public static String getDefaultPathname(DataSetTxTemplate template)
	{
		return getDefaultPathname(template.getDescriptionTx());
	}

	/**
	 * The description of the data under a pathname: location, parameter, interval and version
	 * from the path, the parameter type from the DSS type (or the template's when the type is
	 * null or unknown), the duration from the template.
	 */
	public static DescriptionTx getDefaultDescription(String pathname, String dssType, DescriptionTx template)
	{
		String[] parts = getPathnameParts(pathname);
		String type = getParameterType(dssType);
		if (type == null) {
			type = template != null ? template.getParameterType() : "Inst";
		}
		String duration = template != null ? template.getDuration() : "0";
		return new DescriptionTx(parts[1], parts[2], type, parts[4], duration, parts[5]);
	}

	/** Lists the stored parts in which two descriptions differ, one line a part. */
	public static StringBuffer getDescriptionDifferences(DescriptionTx a, DescriptionTx b, String dssType)
	{
		StringBuffer sb = new StringBuffer();
		addDifference(sb, "Location", a.getLocation(), b.getLocation());
		addDifference(sb, "Parameter", a.getParameter().toString(), b.getParameter().toString());
		addDifference(sb, "Interval", a.getInterval().toString(), b.getInterval().toString());
		addDifference(sb, "Version", a.getVersion(), b.getVersion());
		String typeA = getDSSType(a);
		String typeB = dssType != null && getParameterType(dssType) != null ? dssType : getDSSType(b);
		addDifference(sb, "Type", typeA, typeB);
		addDifference(sb, "Duration", a.getDuration(), b.getDuration());
		return sb;
	}

	/** Lists the parts in which a description differs from the one a pathname stands for. */
	public static StringBuffer getDescriptionDifferences(DescriptionTx pathDesc, String pathname,
		String dssType, DescriptionTx desc)
	{
		if (pathDesc == null) {
			pathDesc = getDefaultDescription(pathname, dssType, desc);
		}
		return getDescriptionDifferences(desc, pathDesc, dssType);
	}

	private static void addDifference(StringBuffer sb, String label, String a, String b)
	{
		if (a == null ? b != null : !a.equalsIgnoreCase(b)) {
			sb.append("\n  ").append(label).append(": \"").append(a).append("\" / \"").append(b).append("\"");
		}
	}
}
