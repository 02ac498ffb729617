/*
 * Turns a press, drag and release on a Viewport into zoom ranges. mousePressed records the start
 * point, mouseDragged redraws a rubber band, and mouseReleased converts the final box through the
 * axes and hands ranges to every viewport of the same panel. A null _start means no drag is
 * active, so the other two handlers then do nothing.
 */
package hms.gui.results;

import hec.geometry.Axis;
import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dMouseAdapter;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The result graphs' zoom tool: a drag over a viewport shows the dragged time span in each
 * viewport of the graph and the dragged values in that viewport; a click shows all the data again.
 */
public class HmsGraphZoomAdapter extends G2dMouseAdapter
{
	private Point _start;
	private Rectangle _box;

	public HmsGraphZoomAdapter(G2dComponent component, JPanel panel)
	{
		super(component, panel);
	}

	public void mousePressed(MouseEvent e)
	{
		_start = _component instanceof Viewport ? e.getPoint() : null;
		_box = null;
	}

	public void mouseDragged(MouseEvent e)
	{
		Graphics g = _start == null ? null : _component.getGraphics();
		if (g == null)
		{
			return;
		}
		// In XOR mode, drawing the previous box again erases it, so the old box must be drawn
		// before the new one.
		g.setXORMode(Color.white);
		if (_box != null)
		{
			g.drawRect(_box.x, _box.y, _box.width, _box.height);
		}
		_box = box(e.getPoint());
		g.drawRect(_box.x, _box.y, _box.width, _box.height);
		g.dispose();
	}

	private Rectangle box(Point end)
	{
		return new Rectangle(Math.min(_start.x, end.x), Math.min(_start.y, end.y), Math.abs(end.x - _start.x),
			Math.abs(end.y - _start.y));
	}

	public void mouseReleased(MouseEvent e)
	{
		if (_start == null)
		{
			return;
		}
		Viewport dragged = (Viewport) _component;
		Rectangle r = box(e.getPoint());
		_start = null;
		_box = null;
		double[] span = null;
		double[] all = null;
		// A box no wider or taller than 4 pixels, such as 3 by 50, counts as a click: span and all
		// stay null for every viewport.
		if (r.width > 4 && r.height > 4)
		{
			Axis x = dragged.getAxis("X1");
			Axis y1 = dragged.getAxis("Y1");
			Axis y2 = dragged.getAxis("Y2");
			span = new double[] {x.l2w(r.x), x.l2w(r.x + r.width), Double.NaN, Double.NaN, Double.NaN, Double.NaN};
			// Each Y pair gives the box's bottom pixel row before its top.
			all = new double[] {span[0], span[1], y1.l2w(r.y + r.height), y1.l2w(r.y), y2.l2w(r.y + r.height),
				y2.l2w(r.y)};
		}
		Viewport[] viewports = dragged.getG2dPanel().getViewports();
		for (int i = 0; i < viewports.length; i++)
		{
			viewports[i].setZoom(viewports[i] == dragged ? all : span);
		}
	}
}
