package rma.swing;

/**
 * A component that checks its data.
 */
public interface RmaValidComponent {

    /**
     * @param errorout show a message when the data is not valid
     * @return true when the data is valid
     */
    public boolean isValid(boolean errorout);
}
