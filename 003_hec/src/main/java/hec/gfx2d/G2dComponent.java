package hec.gfx2d;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Constructor;

import javax.swing.JPanel;

/**
 * A part of a plot panel (a viewport, the legend, the title) that takes the mouse tool the plot
 * uses.
 */
public class G2dComponent extends JPanel implements G2dToolbarListener
{
	protected G2dPanel _g2dPanel;
	protected G2dMouseAdapter _mouseAdapter;

	public G2dComponent(G2dPanel panel)
	{
		_g2dPanel = panel;
		setOpaque(false);
	}

	public G2dPanel getG2dPanel()
	{
		return _g2dPanel;
	}

	public G2dMouseAdapter getMouseAdapter()
	{
		return _mouseAdapter;
	}

	public void setMouseAdapter(G2dMouseAdapter adapter)
	{
		if (_mouseAdapter != null)
		{
			removeMouseListener(_mouseAdapter);
			removeMouseMotionListener(_mouseAdapter);
		}
		_mouseAdapter = adapter;
		if (adapter != null)
		{
			addMouseListener((MouseListener) adapter);
			addMouseMotionListener((MouseMotionListener) adapter);
		}
	}

	/**
	 * Puts on the mouse tool of the named class, built through its (G2dComponent, JPanel)
	 * constructor; null takes the tool off. A class that cannot be had leaves the tool as it is.
	 */
	public void setMouseAdapter(String className)
	{
		if (className == null)
		{
			setMouseAdapter((G2dMouseAdapter) null);
			return;
		}
		try
		{
			Class cls = Class.forName(className);
			Constructor ctor = cls.getConstructor(new Class[] {G2dComponent.class, JPanel.class});
			setMouseAdapter((G2dMouseAdapter) ctor.newInstance(new Object[] {this, this}));
		}
		catch (Exception | LinkageError e)
		{
			System.out.println("G2dComponent: cannot use mouse adapter " + className + ": " + e);
		}
	}
}
