package rma.swing;

/**
 * A view in which a ReplaceDialog replaces text; each call replaces the next
 * (or previous) match and tells whether there was one.
 */
public interface ReplaceListener extends FindListener {

    public boolean replaceFirstRecord(String findText, String replaceText, boolean regex, boolean matchCase,
            boolean wholeWords);

    public boolean replaceLastRecord(String findText, String replaceText, boolean matchCase, boolean wholeWords);
}
