/*
 * Supplies the plot tool's new component: a fresh plot sized 300 by 200.
 */
package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditPlot;

import java.awt.Point;

/**
 * Places plots.
 */
public class PlotTool extends MouseTool
{
	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		WebEditPlot plot = new WebEditPlot();
		// The size is the same wherever on the panel the plot is placed.
		plot.setSize(300, 200);
		return plot;
	}
}
