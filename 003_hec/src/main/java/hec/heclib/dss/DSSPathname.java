package hec.heclib.dss;

import java.io.Serializable;
import java.util.Vector;

/**
 * A record pathname of six parts, written "/A/B/C/D/E/F/": A group (watershed), B location,
 * C parameter, D date or block, E interval or kind, F version.
 */
public class DSSPathname implements Serializable, Cloneable
{
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F" };

	private String[] _parts = { "", "", "", "", "", "" };
	private boolean _cwmsTsId;

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/**
	 * Sets all six parts from a pathname.
	 * @return 0 when the pathname holds six parts, -1 (leaving the parts as they were) otherwise
	 */
	public int setPathname(String pathname)
	{
		Vector parts = parseDssPath(pathname);
		if (parts == null) {
			return -1;
		}
		for (int i = 0; i < 6; i++) {
			_parts[i] = ((String)parts.get(i)).toUpperCase();
		}
		return 0;
	}

	/**
	 * Sets parts from "A=group B=location C=parameter ..." text; a full pathname is read too.
	 * Parts that the text does not name are left as they are.
	 */
	public int setPathnameParts(String text)
	{
		if (text == null) {
			return -1;
		}
		String t = text.trim();
		if (t.startsWith("/")) {
			return setPathname(t);
		}
		int[] starts = new int[6];
		int found = 0;
		for (int i = 0; i < 6; i++) {
			starts[i] = findPartKey(t, LETTERS[i]);
			if (starts[i] >= 0) {
				found++;
			}
		}
		if (found == 0) {
			return -1;
		}
		for (int i = 0; i < 6; i++) {
			if (starts[i] < 0) {
				continue;
			}
			int begin = starts[i] + 2;
			int end = t.length();
			for (int j = 0; j < 6; j++) {
				if (starts[j] > starts[i] && starts[j] < end) {
					end = starts[j];
				}
			}
			_parts[i] = t.substring(begin, end).trim().toUpperCase();
		}
		return 0;
	}

	private static int findPartKey(String text, String letter)
	{
		String upper = text.toUpperCase();
		int from = 0;
		while (true) {
			int i = upper.indexOf(letter + "=", from);
			if (i < 0) {
				return -1;
			}
			if (i == 0 || Character.isWhitespace(upper.charAt(i - 1))) {
				return i;
			}
			from = i + 1;
		}
	}

	public String pathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (int i = 0; i < 6; i++) {
			sb.append(_parts[i]).append('/');
		}
		return sb.toString();
	}

	public String getPathname()
	{
		return pathname();
	}

	public String toString()
	{
		return pathname();
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public String getAPart() { return _parts[0]; }
	public String getBPart() { return _parts[1]; }
	public String getCPart() { return _parts[2]; }
	public String getDPart() { return _parts[3]; }
	public String getEPart() { return _parts[4]; }
	public String getFPart() { return _parts[5]; }

	public int setAPart(String part) { return setPart(0, part); }
	public int setBPart(String part) { return setPart(1, part); }
	public int setCPart(String part) { return setPart(2, part); }
	public int setDPart(String part) { return setPart(3, part); }
	public int setEPart(String part) { return setPart(4, part); }
	public int setFPart(String part) { return setPart(5, part); }

	/** Sets the E part as written, keeping its case (a CWMS interval such as "1Hour"). */
	public int setRealEPart(String part)
	{
		String p = part == null ? "" : part.trim();
		if (p.indexOf('/') >= 0) {
			return -1;
		}
		_parts[4] = p;
		return 0;
	}

	/** @return 0, or -1 for a part holding a slash (which would break the pathname) */
	private int setPart(int index, String part)
	{
		String p = part == null ? "" : part.trim();
		if (p.indexOf('/') >= 0) {
			return -1;
		}
		_parts[index] = p.toUpperCase();
		return 0;
	}

	public String[] getParts()
	{
		return _parts.clone();
	}

	public void setParts(String[] parts)
	{
		for (int i = 0; i < 6 && i < parts.length; i++) {
			setPart(i, parts[i]);
		}
	}

	public void setCwmsTsId(boolean cwmsTsId)
	{
		_cwmsTsId = cwmsTsId;
	}

	public boolean isCwmsTsId()
	{
		return _cwmsTsId;
	}

	/**
	 * The six parts of a pathname, A to F, in order; null when the text is no pathname.
	 */
	public static Vector parseDssPath(String pathname)
	{
		if (pathname == null) {
			return null;
		}
		String p = pathname.trim();
		if (!p.startsWith("/") || !p.endsWith("/")) {
			return null;
		}
		String[] pieces = p.substring(1, p.length() - 1).split("/", -1);
		if (pieces.length != 6) {
			return null;
		}
		Vector parts = new Vector();
		for (int i = 0; i < 6; i++) {
			parts.add(pieces[i].trim());
		}
		return parts;
	}

	/**
	 * Finds where each part starts: positions[i] is the index of the first character of part i,
	 * and positions[6] is the length of the pathname.
	 * @return 0, or -1 when the text does not hold six parts
	 */
	public static int parsePathname(String pathname, int[] positions)
	{
		if (pathname == null || !pathname.startsWith("/")) {
			return -1;
		}
		int n = 0;
		for (int i = 0; i < pathname.length() && n < 7; i++) {
			if (pathname.charAt(i) == '/') {
				positions[n++] = i + 1;
			}
		}
		return n == 7 ? 0 : -1;
	}

	public static boolean isValidPathname(String pathname)
	{
		return parseDssPath(pathname) != null;
	}

	/** A collection pathname has an F part that starts with "C:" and a sequence number, "C:000001|". */
	public static boolean isaCollectionPath(String pathname)
	{
		Vector parts = parseDssPath(pathname);
		if (parts == null) {
			return false;
		}
		String f = (String)parts.get(5);
		return f.length() > 2 && f.toUpperCase().startsWith("C:") && f.indexOf('|') > 2;
	}

	/** Two collection pathnames belong together when all parts but the sequence number agree. */
	public static boolean isSameCollection(String path1, String path2)
	{
		if (!isaCollectionPath(path1) || !isaCollectionPath(path2)) {
			return false;
		}
		return collectionKey(path1).equalsIgnoreCase(collectionKey(path2));
	}

	private static String collectionKey(String pathname)
	{
		Vector parts = parseDssPath(pathname);
		String f = (String)parts.get(5);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			sb.append(parts.get(i)).append('/');
		}
		return sb.append(f.substring(f.indexOf('|') + 1)).toString();
	}

	public boolean equals(Object o)
	{
		return o instanceof DSSPathname && pathname().equals(((DSSPathname)o).pathname());
	}

	/** A copy whose parts can be changed without touching this pathname. */
	public Object clone()
	{
		try {
			DSSPathname copy = (DSSPathname)super.clone();
			copy._parts = _parts.clone();
			return copy;
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public int hashCode()
	{
		return pathname().hashCode();
	}
}
