package rma.swing;

import java.awt.Insets;

/**
 * Shared insets for the GridBag layouts of the forms. The digits of each
 * constant name are its top, left, bottom and right values.
 */
public class RmaInsets {

    public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
    public static final Insets INSETS0500 = new Insets(0, 5, 0, 0);
    public static final Insets INSETS0505 = new Insets(0, 5, 0, 5);
    public static final Insets INSETS0555 = new Insets(0, 5, 5, 5);
    public static final Insets INSETS5005 = new Insets(5, 0, 0, 5);
    public static final Insets INSETS5500 = new Insets(5, 5, 0, 0);
    public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
    public static final Insets INSETS5550 = new Insets(5, 5, 5, 0);
    public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);

    private RmaInsets() {
    }

    /**
     * Returns new insets, so a caller may change them without touching the
     * shared constants.
     */
    public static Insets insets(int top, int left, int bottom, int right) {
        return new Insets(top, left, bottom, right);
    }
}
