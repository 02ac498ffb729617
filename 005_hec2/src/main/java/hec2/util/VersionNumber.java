package hec2.util;

/**
 * A dotted version string such as "3.1.2", compared part by part as numbers; a missing part
 * counts as 0, so "3.1" equals "3.1.0". Each part's leading digits are its value.
 */
public class VersionNumber {
	private String _versionString;
	private int[] _parts;

	public VersionNumber(String versionString) {
		_versionString = versionString;
		String[] tokens = versionString.trim().split("\\.");
		_parts = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			String t = tokens[i].trim();
			int end = 0;
			while (end < t.length() && Character.isDigit(t.charAt(end))) {
				end++;
			}
			_parts[i] = end == 0 ? 0 : Integer.parseInt(t.substring(0, end));
		}
	}

	public String getVersionString() {
		return _versionString;
	}

	/**
	 * @return negative, zero or positive as this version is lower, equal or higher
	 */
	public int compareTo(VersionNumber other) {
		int n = Math.max(_parts.length, other._parts.length);
		for (int i = 0; i < n; i++) {
			int a = i < _parts.length ? _parts[i] : 0;
			int b = i < other._parts.length ? other._parts[i] : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	public boolean isGreaterThan(VersionNumber other) {
		return compareTo(other) > 0;
	}

	public boolean isGreaterThanEqualTo(VersionNumber other) {
		return compareTo(other) >= 0;
	}

	public boolean equals(Object o) {
		return o instanceof VersionNumber && compareTo((VersionNumber) o) == 0;
	}

	public int hashCode() {
		int n = _parts.length;
		while (n > 0 && _parts[n - 1] == 0) {
			n--;
		}
		int h = 0;
		for (int i = 0; i < n; i++) {
			h = 31 * h + _parts[i];
		}
		return h;
	}

	public String toString() {
		return _versionString;
	}
}
