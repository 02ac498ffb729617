package hec.gfx2d;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The plot's pointer tool: over a viewport it shows the curve and value under the mouse as the
 * tool tip.
 */
public class G2dPointerAdapter extends G2dMouseAdapter
{
	public G2dPointerAdapter(G2dComponent component, JPanel panel)
	{
		super(component, panel);
	}

	public void mouseMoved(MouseEvent e)
	{
		if (_component instanceof Viewport)
		{
			G2dGlyph glyph = ((Viewport) _component).getGlyphAtPoint(e.getPoint());
			_component.setToolTipText(glyph == null ? null : glyph.getToolTipText(e));
		}
	}
}
