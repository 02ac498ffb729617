package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditGrid;

import java.awt.Point;

/**
 * Places grids (a box split into cells by movable lines).
 */
public class GridTool extends MouseTool
{
	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		WebEditGrid grid = new WebEditGrid();
		grid.setSize(200, 100);
		return grid;
	}
}
