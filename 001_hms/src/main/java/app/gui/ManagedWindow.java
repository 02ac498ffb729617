package app.gui;

/**
 * A window the dialog manager keeps in one of its lists and closes when the project changes.
 */
public interface ManagedWindow {

    /**
     * Closes the window and lets go of what it holds.
     */
    void closeWindow();
}
