package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.SelectablePanel;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Point;

/**
 * Places panels (boxes that group or frame other components).
 */
public class PanelTool extends MouseTool
{
	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		SelectablePanel box = new SelectablePanel();
		box.setSize(100, 100);
		return box;
	}
}
