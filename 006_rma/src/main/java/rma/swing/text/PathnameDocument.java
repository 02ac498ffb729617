package rma.swing.text;

/**
 * A document for a file path: characters that file systems refuse in a
 * path (* ? " < > |) cannot be typed.
 */
public class PathnameDocument extends RmaDocument {

    protected String filter(int offs, String str) {
        for (int i = 0; i < str.length(); i++) {
            if ("*?\"<>|".indexOf(str.charAt(i)) >= 0) {
                return null;
            }
        }
        return str;
    }
}
