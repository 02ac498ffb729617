package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditTable;

import java.awt.Point;

/**
 * Places data tables, each in its scroll pane, which is the component on the form.
 */
public class TableTool extends MouseTool
{
	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		WebEditTable table = new WebEditTable();
		table.setWebEditComponentPanel(panel);
		table.resizeScrollPane();
		return (IWebEditComponent) table.getScrollPane();
	}
}
