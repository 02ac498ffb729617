package rma.swing;

import javax.swing.JPasswordField;

/**
 * A password field of the forms.
 */
public class RmaJPasswordField extends JPasswordField {

    public RmaJPasswordField() {
        super();
    }

    public RmaJPasswordField(int columns) {
        super(columns);
    }
}
