package hec.gfx2d;

/**
 * Makes the window that shows a plot panel's data on its own, when the plot is popped out.
 */
public interface PopupPlotCreator
{
	/** The window for panel's data, or null where there is nothing to plot. */
	G2dDialog createPopupPlot(G2dPanel panel);
}
