package rma.swing;

/**
 * A form component that can be cleared by its form.
 */
public interface FormManagementListener {

    public void clearPerformed();
}
