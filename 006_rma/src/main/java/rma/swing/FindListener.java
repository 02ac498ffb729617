package rma.swing;

/**
 * A view that a FindDialog searches; each call selects the next (or, for
 * selectLastRecord, the previous) match and tells whether there was one.
 */
public interface FindListener {

    public boolean selectFirstRecord(String findText, boolean regex, boolean matchCase, boolean wholeWords);

    public boolean selectLastRecord(String findText, boolean matchCase, boolean wholeWords);
}
