package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * Input/output helpers: "key=value" line parsing, number parsing with
 * fallbacks, path handling and the standard message boxes.
 */
public class RMAIO {

    private RMAIO() {
    }

    // ---------------------------------------------------------------- output

    /**
     * Writes the line and a line separator. A write failure is reported on
     * System.err and returned as false.
     */
    public static boolean fout(Writer out, String line) {
        try {
            out.write(line);
            if (out instanceof BufferedWriter) {
                ((BufferedWriter) out).newLine();
            } else {
                out.write(System.getProperty("line.separator"));
            }
            return true;
        } catch (IOException e) {
            System.err.println("RMAIO.fout: " + e.getMessage());
            return false;
        }
    }

    // ------------------------------------------------------ key/value lines

    /**
     * Returns the trimmed text before the first delimiter, or the whole
     * trimmed line when it has none.
     */
    public static String getType(String line, String delim) {
        if (line == null) {
            return "";
        }
        int idx = line.indexOf(delim);
        return (idx < 0 ? line : line.substring(0, idx)).trim();
    }

    /**
     * Returns the trimmed text after the first delimiter, or "" when the line
     * has none.
     */
    public static String getParam(String line, String delim) {
        if (line == null) {
            return "";
        }
        int idx = line.indexOf(delim);
        return idx < 0 ? "" : line.substring(idx + delim.length()).trim();
    }

    // -------------------------------------------------------------- numbers

    public static int parseInt(String s) {
        return parseInt(s, RMAConst.UNDEF_INT);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, RMAConst.UNDEF_LONG);
    }

    public static long parseLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String s) {
        return parseFloat(s, RMAConst.UNDEF_FLOAT);
    }

    public static float parseFloat(String s, float defaultValue) {
        double d = parseDouble(s, Double.NaN);
        return Double.isNaN(d) ? defaultValue : (float) d;
    }

    /**
     * Parses a Number by its value and anything else by its text.
     */
    public static float parseFloat(Object o) {
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        return parseFloat(o == null ? null : o.toString());
    }

    public static double parseDouble(String s) {
        return parseDouble(s, RMAConst.UNDEF_DOUBLE);
    }

    public static double parseDouble(String s, double defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a Number by its value and anything else by its text.
     */
    public static double parseDouble(Object o) {
        return parseDouble(o, RMAConst.UNDEF_DOUBLE);
    }

    public static double parseDouble(Object o, double defaultValue) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return parseDouble(o == null ? null : o.toString(), defaultValue);
    }

    /**
     * Formats the value with the given number of decimals.
     */
    public static String setPrecision(double value, int decimals) {
        java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance(java.util.Locale.US);
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(Math.max(0, decimals));
        nf.setMaximumFractionDigits(Math.max(0, decimals));
        return nf.format(value);
    }

    /**
     * Formats the value with at most the given number of decimals, dropping
     * trailing zeros (2.50 becomes 2.5, 3.00 becomes 3).
     */
    public static String setPrecision2(double value, int decimals) {
        String s = setPrecision(value, decimals);
        if (s.indexOf('.') >= 0) {
            int end = s.length();
            while (s.charAt(end - 1) == '0') {
                end--;
            }
            if (s.charAt(end - 1) == '.') {
                end--;
            }
            s = s.substring(0, end);
        }
        return s;
    }

    public static String toString(double value) {
        return String.valueOf(value);
    }

    public static String toString(double[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    // -------------------------------------------------------------- strings

    /**
     * Pads the string with leading blanks to the width.
     */
    public static String rightJustify(String s, int width) {
        StringBuffer sb = new StringBuffer();
        for (int i = s.length(); i < width; i++) {
            sb.append(' ');
        }
        return sb.append(s).toString();
    }

    /**
     * Pads the string with trailing blanks to the width, keeping at least one
     * blank after it so that columns stay apart.
     */
    public static String rightJustify2(int width, String s) {
        StringBuffer sb = new StringBuffer(s == null ? "" : s);
        do {
            sb.append(' ');
        } while (sb.length() < width);
        return sb.toString();
    }

    /**
     * Removes the character from both ends of the string.
     */
    public static String trim(String s, char c) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == c) {
            start++;
        }
        while (end > start && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(start, end);
    }

    public static String removeTrailingChars(String s, char c) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == c) {
            end--;
        }
        return s.substring(0, end);
    }

    public static String removeChar(String s, char c) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != c) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    public static int countCharacters(String s, char c) {
        int n = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            if (s.charAt(i) == c) {
                n++;
            }
        }
        return n;
    }

    /**
     * Replaces every occurrence of the old text.
     */
    public static String replace(String s, String oldText, String newText) {
        if (s == null || oldText == null || oldText.length() == 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int idx;
        while ((idx = s.indexOf(oldText, from)) >= 0) {
            sb.append(s, from, idx).append(newText);
            from = idx + oldText.length();
        }
        return sb.append(s.substring(from)).toString();
    }

    /**
     * Wraps the text in html, its line breaks becoming &lt;br&gt;.
     */
    public static String toHtmlString(String s) {
        String t = replace(replace(replace(s, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
        return "<html>" + replace(t, "\n", "<br>") + "</html>";
    }

    /**
     * Formats a value for a table cell: whole numbers without decimals,
     * others with up to six decimals and no trailing zeros.
     */
    public static String toTable(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1.0E15) {
            return String.valueOf((long) v);
        }
        return setPrecision2(v, 6);
    }

    /**
     * Makes a name usable as a file name: characters that file systems refuse
     * and blanks become underscores.
     */
    public static String userNameToFileName(String name) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append("\\/:*?\"<>| \t".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }

    public static String getRGBString(Color c) {
        return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }

    /**
     * Reads "r,g,b"; null when the text is not three numbers.
     */
    public static Color parseRGBString(String s) {
        StringTokenizer st = new StringTokenizer(s, ", ");
        if (st.countTokens() < 3) {
            return null;
        }
        int r = parseInt(st.nextToken(), -1);
        int g = parseInt(st.nextToken(), -1);
        int b = parseInt(st.nextToken(), -1);
        if (r < 0 || g < 0 || b < 0 || r > 255 || g > 255 || b > 255) {
            return null;
        }
        return new Color(r, g, b);
    }

    public static String formatDate(Date date, String format, TimeZone tz) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (tz != null) {
            sdf.setTimeZone(tz);
        }
        return sdf.format(date);
    }

    public static String formatDate(long time, String format, TimeZone tz) {
        return formatDate(new Date(time), format, tz);
    }

    // ---------------------------------------------------------------- paths

    /**
     * Turns the separators of a path into this system's separator.
     */
    public static String parsePathName(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    public static String getFileFromPath(String path) {
        return path == null ? null : path.substring(lastSeparator(path) + 1);
    }

    /**
     * Returns the directory part of the path without its trailing separator,
     * or "" when the path has none.
     */
    public static String getDirectoryFromPath(String path) {
        if (path == null) {
            return null;
        }
        int idx = lastSeparator(path);
        return idx < 0 ? "" : path.substring(0, idx);
    }

    /**
     * Returns the extension with its dot (".dss"), or "".
     */
    public static String getFileExtension(String path) {
        String file = getFileFromPath(path);
        int idx = file.lastIndexOf('.');
        return idx < 0 ? "" : file.substring(idx);
    }

    public static String getFileNameNoExtension(String path) {
        String file = getFileFromPath(path);
        int idx = file.lastIndexOf('.');
        return idx < 0 ? file : file.substring(0, idx);
    }

    public static String getPathNoExtension(String path) {
        int idx = path.lastIndexOf('.');
        return idx <= lastSeparator(path) ? path : path.substring(0, idx);
    }

    public static boolean isFullPath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\")
                || (path.length() > 2 && path.charAt(1) == ':' && (path.charAt(2) == '\\' || path.charAt(2) == '/'));
    }

    public static String concatPath(String dir, String file) {
        if (dir == null || dir.length() == 0) {
            return file;
        }
        char last = dir.charAt(dir.length() - 1);
        if (last == '/' || last == '\\') {
            return dir + file;
        }
        return dir + File.separator + file;
    }

    /**
     * Returns the path as is when it is absolute, else resolved against the
     * base directory (or the directory of the base file).
     */
    public static String makeAbsolutePath(String base, String path) {
        if (path == null || isFullPath(path) || base == null) {
            return path;
        }
        File b = new File(base);
        if (b.isFile()) {
            b = b.getParentFile();
        }
        try {
            return new File(b, parsePathName(path)).getCanonicalPath();
        } catch (IOException e) {
            return new File(b, parsePathName(path)).getAbsolutePath();
        }
    }

    private static String normalize(String path) {
        String p = parsePathName(path);
        try {
            p = new File(p).getCanonicalPath();
        } catch (IOException e) {
            p = new File(p).getAbsolutePath();
        }
        return p;
    }

    public static boolean pathsEqual(String p1, String p2) {
        if (p1 == null || p2 == null) {
            return p1 == p2;
        }
        String a = normalize(p1);
        String b = normalize(p2);
        return getOSType() == 0 ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /**
     * True when the path lies in the folder or below it.
     */
    public static boolean isRelativePathTo(String folder, String path) {
        if (folder == null || path == null) {
            return false;
        }
        String f = normalize(folder);
        String p = normalize(path);
        if (getOSType() == 0) {
            f = f.toLowerCase();
            p = p.toLowerCase();
        }
        return p.startsWith(f.endsWith(File.separator) ? f : f + File.separator);
    }

    public static String getRelativePath(String folder, String path) {
        return getRelativePath(folder, path, false, false);
    }

    /**
     * Returns the path relative to the folder. A path outside the folder is
     * returned absolute unless allowParent is set, when it is reached with
     * "..". With dotPrefix a path inside the folder starts with "./".
     */
    public static String getRelativePath(String folder, String path, boolean allowParent, boolean dotPrefix) {
        if (folder == null || path == null || !isFullPath(path)) {
            return path;
        }
        String[] f = normalize(folder).split(java.util.regex.Pattern.quote(File.separator));
        String[] p = normalize(path).split(java.util.regex.Pattern.quote(File.separator));
        int common = 0;
        while (common < f.length && common < p.length
                && (getOSType() == 0 ? f[common].equalsIgnoreCase(p[common]) : f[common].equals(p[common]))) {
            common++;
        }
        if (common == 0 || (common < f.length && !allowParent)) {
            return path;
        }
        StringBuffer sb = new StringBuffer();
        if (common == f.length && dotPrefix) {
            sb.append('.').append(File.separator);
        }
        for (int i = common; i < f.length; i++) {
            sb.append("..").append(File.separator);
        }
        for (int i = common; i < p.length; i++) {
            sb.append(p[i]);
            if (i < p.length - 1) {
                sb.append(File.separator);
            }
        }
        return sb.toString();
    }

    /**
     * Returns "protocol://host[:port]" of a url.
     */
    public static String getHostFromUrl(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = url.indexOf('/', start);
        return end < 0 ? url : url.substring(0, end);
    }

    /**
     * Returns the file path that follows the host of a url.
     */
    public static String getFilePathFromUrl(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = url.indexOf('/', start);
        return end < 0 ? "" : url.substring(end);
    }

    /**
     * Returns the path of a properties file in the user's home folder of the
     * program (the "user.home" property).
     */
    public static String getPropertyFilePath(String fileName) {
        return concatPath(concatPath(System.getProperty("user.home"), ".rma"), fileName);
    }

    // --------------------------------------------------------------- system

    /**
     * 0 for Windows, 1 for Unix and Linux, 2 for Mac OS.
     */
    public static int getOSType() {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows")) {
            return 0;
        }
        if (os.startsWith("mac")) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns the minor version of Java 1.x, or the major version of later
     * releases (so 1.8 gives 8 and 17 gives 17).
     */
    public static int getJavaVersion() {
        String v = System.getProperty("java.specification.version", "1.0");
        if (v.startsWith("1.")) {
            v = v.substring(2);
        }
        return parseInt(v, 0);
    }

    /**
     * Prints the java and system version to System.out.
     */
    public static void getVersionStamp() {
        System.out.println("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor")
                + ") on " + System.getProperty("os.name") + " " + System.getProperty("os.version"));
    }

    // ------------------------------------------------------------- messages

    public static void postError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void postWarning(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns JOptionPane.YES_OPTION or NO_OPTION.
     */
    public static int postYesNoWarning(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
    }
}
