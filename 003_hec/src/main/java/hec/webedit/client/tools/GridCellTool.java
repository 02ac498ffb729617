package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditGrid;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Selects the cells of grids: a press inside a grid selects the cell under it. It places nothing.
 */
public class GridCellTool extends MouseTool
{
	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		return null;
	}

	protected IWebEditComponent findComponent(WebEditComponentPanel panel, Point p)
	{
		Component c = SwingUtilities.getDeepestComponentAt(panel, p.x, p.y);
		while (c != null && c != panel && !(c instanceof WebEditGrid))
			c = c.getParent();
		if (!(c instanceof WebEditGrid))
			return null;
		Point inGrid = SwingUtilities.convertPoint(panel, p, c);
		return ((WebEditGrid) c).selectGridCell(inGrid.x, inGrid.y);
	}
}
