package rma.swing.event;

/**
 * Receives the check box toggles of a check box list.
 */
public interface CheckBoxToggleListener extends java.util.EventListener {

    public void checkBoxToggled(CheckBoxToggleEvent e);
}
