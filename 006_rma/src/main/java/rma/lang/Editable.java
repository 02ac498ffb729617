package rma.lang;

/**
 * A component whose data the user may be allowed or refused to edit.
 */
public interface Editable {

    public void setEditable(boolean editable);

    public boolean isEditable();
}
