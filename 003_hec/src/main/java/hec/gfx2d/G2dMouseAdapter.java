package hec.gfx2d;

import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * Base of the plot mouse tools: it knows the plot component it serves and the panel it draws on.
 */
public class G2dMouseAdapter extends MouseAdapter
{
	protected G2dComponent _component;
	protected JPanel _panel;

	protected G2dMouseAdapter()
	{
	}

	public G2dMouseAdapter(G2dComponent component, JPanel panel)
	{
		_component = component;
		_panel = panel;
	}

	public G2dComponent getComponent()
	{
		return _component;
	}
}
