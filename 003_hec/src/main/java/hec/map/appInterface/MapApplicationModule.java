package hec.map.appInterface;

import hec.appInterface.ToolBarButtonManager;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;

/**
 * A working mode of a map program: its map panel and tool bar, whether it may change a glyph's
 * data, and what it does when map objects are double-clicked or right-clicked.
 */
public interface MapApplicationModule extends hec.appInterface.ApplicationModule
{
	MapPanel getMapPanel();

	ToolBarButtonManager getToolBarButtonManager();

	boolean hasWriteLock(MapGlyph glyph);

	/** Handles a double click on obj; true where it was handled. */
	boolean objectDoubleClick(NamedType obj, LocalPt pt);

	/** Shows the popup menu for obj; true where one was shown. */
	boolean objectPopupMenu(NamedType obj, LocalPt pt);

	boolean objectPopupMenu(NamedType[] objs, LocalPt pt);
}
