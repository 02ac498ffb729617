package hec.map;

import hec.model.IconNode;

import java.awt.Graphics;
import java.util.List;

/**
 * A glyph drawing its objects as icon nodes: icon sizes, finding, creating and selecting nodes,
 * and what a click on a node does.
 */
public interface IconGlyph
{
	/** Width and height of the named icon at a size setting. */
	int[] getIconWidthAndHeight(String name, int iconSize);

	/** The icon size all icons are drawn at, or a negative value to use each icon's own. */
	int getIconOverrideSize();

	IconNode findNode(LocalPt pt);

	IconNode createNode(LocalPt pt);

	List<IconNode> getSelectedObjects();

	/** What a plain click on node does. */
	void defaultMouseAction(IconNode node);

	/** Shows the popup menu of node; true where one was shown. */
	boolean nodePopupMenu(LocalPt pt, IconNode node);

	/** Selects the node at a point, by itself or by name; the others stay selected when keepOld. */
	IconNode selectNode(LocalPt pt, boolean keepOld, boolean editing);

	IconNode selectNode(IconNode node, boolean keepOld, boolean editing);

	IconNode selectNode(String nodeName, boolean keepOld, boolean editing);

	void drawSelectedNode(Graphics g, MapScale scale, IconNode node, boolean xorMode, boolean editing);
}
