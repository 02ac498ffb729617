package app.gui;

/**
 * A results window that owns a results panel. The panel, once released, closes its window through
 * close(), which drops the panel without releasing it a second time.
 */
public interface ResultSet extends ResultsWindow {

    /**
     * Closes the window, as the graph panels call it.
     */
    default void closeFrame() {
        close();
    }
}
