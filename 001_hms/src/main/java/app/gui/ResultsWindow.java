package app.gui;

/**
 * The owner of a results panel: the window the panel closes when it is released. ResultSet and
 * GraphData are the same role under the names the panels and frames use.
 */
public interface ResultsWindow {

    void close();
}
