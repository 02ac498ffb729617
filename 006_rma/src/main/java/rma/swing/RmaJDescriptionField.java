package rma.swing;

/**
 * A text field for a description; the full text shows as its tool tip.
 */
public class RmaJDescriptionField extends RmaJTextField {

    public RmaJDescriptionField() {
        super();
        setTrimWhiteSpace(true);
    }

    public String getToolTipText() {
        String t = getText();
        return t == null || t.length() == 0 ? null : t;
    }
}
