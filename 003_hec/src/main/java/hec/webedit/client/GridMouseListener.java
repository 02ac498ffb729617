package hec.webedit.client;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the grid selects the cell under the mouse, dropping the earlier selection.
 */
final class GridMouseListener extends MouseAdapter
{
	final WebEditGrid grid;

	GridMouseListener(WebEditGrid grid)
	{
		this.grid = grid;
	}

	public void mousePressed(MouseEvent e)
	{
		grid.clearGridCellSelections();
		grid.selectGridCells(new Rectangle(e.getPoint()));
	}
}
