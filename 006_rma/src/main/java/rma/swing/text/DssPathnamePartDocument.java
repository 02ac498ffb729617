package rma.swing.text;

/**
 * A document for one part of a DSS pathname: a slash, which separates the
 * parts, cannot be typed, and letters are upper case.
 */
public class DssPathnamePartDocument extends RmaDocument {

    public DssPathnamePartDocument() {
        super();
        setUppercase();
    }

    protected String filter(int offs, String str) {
        return str.indexOf('/') >= 0 ? null : str;
    }
}
