package hec.gfx2d;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The buttons of a plot's tool bar, in order, and the one selected at first (-1 for none).
 */
public class ViewportToolbarProp implements Cloneable
{
	private Vector _buttons = new Vector();
	public int defaultButton = -1;

	public ViewportToolbarProp()
	{
	}

	public void addButtonProp(ToolbarButtonProp prop)
	{
		if (prop != null)
		{
			_buttons.add(prop);
		}
	}

	public int getButtonCount()
	{
		return _buttons.size();
	}

	public Enumeration buttonElements()
	{
		return _buttons.elements();
	}

	public Object getClone()
	{
		ViewportToolbarProp p = new ViewportToolbarProp();
		for (int i = 0; i < _buttons.size(); i++)
		{
			p.addButtonProp(new ToolbarButtonProp((ToolbarButtonProp) _buttons.get(i)));
		}
		p.defaultButton = defaultButton;
		return p;
	}
}
