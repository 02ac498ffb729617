package rma.swing;

/**
 * A date field in the "DDMMMYYYY" form (01JAN2000).
 */
public class RmaJCalendarField extends RmaJDateField {

    public RmaJCalendarField() {
        super("DDMMMYYYY", "");
    }

    public RmaJCalendarField(String text) {
        super("DDMMMYYYY", text);
    }
}
