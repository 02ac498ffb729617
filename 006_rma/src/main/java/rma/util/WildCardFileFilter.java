/*
 * Filters file names by a wild card pattern; both the pattern and the name are lower-cased before
 * matching. accept checks the real file first, so a directory is judged by the directory switch
 * alone. Other names go to the same recursive matcher that matches(String) uses.
 */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A file name filter by a wild card pattern: '*' stands for any text and
 * '?' for one character; case is ignored. Directories pass unless turned off.
 */
public class WildCardFileFilter implements FilenameFilter {

    private String _pattern;
    private boolean _acceptDirectories = true;

    public WildCardFileFilter(String pattern) {
        _pattern = pattern == null ? "*" : pattern;
    }

    public void setPattern(String pattern) {
        _pattern = pattern;
    }

    public String getPattern() {
        return _pattern;
    }

    public void setAcceptDirectories(boolean accept) {
        _acceptDirectories = accept;
    }

    public boolean accept(File dir, String name) {
        // With no directory, the name is resolved against the current directory.
        File f = dir == null ? new File(name) : new File(dir, name);
        if (f.isDirectory()) {
            return _acceptDirectories;
        }
        return matches(_pattern.toLowerCase(), 0, name.toLowerCase(), 0);
    }

    /**
     * Tells whether the name matches the pattern.
     */
    public boolean matches(String name) {
        return matches(_pattern.toLowerCase(), 0, name.toLowerCase(), 0);
    }

    private static boolean matches(String p, int pi, String s, int si) {
        while (pi < p.length()) {
            char c = p.charAt(pi);
            if (c == '*') {
                // '*' tries every split point, from matching nothing to matching the rest of the
                // name. For "*.txt" against "a.txt", k 0 fails and k 1 matches ".txt".
                for (int k = si; k <= s.length(); k++) {
                    if (matches(p, pi + 1, s, k)) {
                        return true;
                    }
                }
                return false;
            }
            if (si >= s.length() || (c != '?' && c != s.charAt(si))) {
                return false;
            }
            pi++;
            si++;
        }
        // Once the pattern is used up, it matches only if the name is used up too.
        return si == s.length();
    }
}
