package rma.swing;

/**
 * A component whose editing its form can turn on and off.
 */
public interface EditableComponent {

    public void setIsEditable(boolean editable);
}
