package hec.gfx2d;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the plot mouse tools: it knows the plot component it serves and the panel it draws on.
 */
public class G2dMouseAdapter extends MouseAdapter
{
	protected G2dComponent _component;
	protected JPanel _panel;
	/** The viewport the tool works on, where a subclass sets it. */
	protected Viewport _viewport;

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

	/** The cursor the tool shows while it is not drawing. */
	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}

	protected boolean pressedButton1(MouseEvent e)
	{
		return SwingUtilities.isLeftMouseButton(e);
	}

	protected boolean pressedButton3(MouseEvent e)
	{
		return SwingUtilities.isRightMouseButton(e);
	}
}
