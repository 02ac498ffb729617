package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * A mouse adapter for the nodes of a stream alignment: a click selects the node nearest the
 * click on the reach under it, a double click opens the node's editor and the right button shows
 * the node's popup menu.
 */
public class StreamNodeAdapter extends MapMouseAdapter
{
	StreamAlignmentGlyph alignmentGlyph = null;
	LocalPt currentPt = new LocalPt();

	public StreamNodeAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	public void init()
	{
		findGlyph();
	}

	public void abort()
	{
		if (findGlyph())
		{
			alignmentGlyph.clearSelection();
		}
	}

	/** Finds the stream alignment glyph among the map panel's manager glyphs. */
	boolean findGlyph()
	{
		alignmentGlyph = null;
		List glyphs = _mapPanel.managerGlyphList();
		for (int i = 0; i < glyphs.size(); i++)
		{
			MapGlyph aGlyph = (MapGlyph)glyphs.get(i);
			if (aGlyph instanceof StreamAlignmentGlyph)
			{
				alignmentGlyph = (StreamAlignmentGlyph)aGlyph;
				return true;
			}
		}
		return false;
	}

	/** the node nearest the point on the reach under it, or null */
	StreamNode findNode(LocalPt pt)
	{
		StreamElement reach = alignmentGlyph.findReach(pt);
		return reach == null ? null : alignmentGlyph.findStreamNode(reach, pt);
	}

	public void mousePressed(MouseEvent evt)
	{
		if (pressedButton3(evt) && findGlyph())
		{
			currentPt.init(evt.getX(), evt.getY());
			alignmentGlyph.objectPopupMenu(currentPt, evt.getModifiers());
		}
	}

	public void mouseClicked(MouseEvent evt)
	{
		if (!pressedButton1(evt) || !findGlyph())
		{
			return;
		}
		currentPt.init(evt.getX(), evt.getY());
		StreamNode node = findNode(currentPt);
		if (node == null)
		{
			alignmentGlyph.clearSelection();
			_mapPanel.paintMap();
			return;
		}
		java.awt.Graphics g = _mapCanvas.getGraphics();
		alignmentGlyph.selectNode(g, _mapPanel.scale(), node, evt.getClickCount() == 2);
		if (g != null)
		{
			g.dispose();
		}
		if (evt.getClickCount() == 2)
		{
			alignmentGlyph.createNodeEditDialog(node);
		}
	}
}
