package app.gui;

/**
 * A results window of the graph, summary and table kind: the results panels take it as their
 * ResultSet owner and close it through close().
 */
public interface GraphData extends ResultSet {
}
