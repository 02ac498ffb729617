/*
 * Makes a label reading "Label" for MouseTool to place at the press.
 */
package hec.webedit.client.tools;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditLabel;

import java.awt.Point;

/**
 * Places text labels.
 */
public class LabelTool extends MouseTool
{
	protected IWebEditComponent createComponent(WebEditComponentPanel panel, Point p)
	{
		WebEditLabel label = new WebEditLabel("Label");
		// Sized here, because the tool only sets the location.
		label.setSize(label.getPreferredSize());
		return label;
	}
}
