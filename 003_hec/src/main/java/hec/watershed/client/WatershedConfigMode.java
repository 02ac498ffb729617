package hec.watershed.client;

import hec.client.HecClientFrame;
import hec.io.FileLock;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * The client mode in which a watershed's configuration (its study objects and time-series
 * locations) is edited. Glyphs may be edited only while the configuration is being edited,
 * which takes the write lock of the stream alignment the study is configured on.
 */
public class WatershedConfigMode extends WatershedDisplayMode
{
	private boolean _editing;

	public WatershedConfigMode(HecClientFrame frame)
	{
		super(frame);
		setMenuName("Watershed Configuration");
	}

	/**
	 * Starts or ends editing the configuration: starting takes the write lock of the stream
	 * alignment, and is refused when another user holds it; ending gives the write lock back
	 * for a read lock.
	 */
	public void editConfiguration(boolean edit)
	{
		StreamAlignmentIfc alignment = getAlignment();
		if (edit)
			_editing = alignment == null || alignment.setLocked(FileLock.WRITE_LOCK);
		else
		{
			if (_editing && alignment != null)
				alignment.setLocked(FileLock.READ_LOCK);
			_editing = false;
		}
	}

	/** a glyph may be edited while the configuration is being edited */
	public boolean hasWriteLock(MapGlyph glyph)
	{
		return _editing && super.hasWriteLock(glyph);
	}

	private StreamAlignmentIfc getAlignment()
	{
		MapPanel panel = getMapPanel();
		StreamAlignmentGlyph glyph = panel == null ? null
			: (StreamAlignmentGlyph)panel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		return glyph == null ? null : (StreamAlignmentIfc)glyph.getMap();
	}
}
