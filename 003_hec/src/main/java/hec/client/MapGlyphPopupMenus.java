/*
 * Builds the right-click menu for a time-series location glyph on the map. It picks items from the
 * client mode's name, the frame title, the user's permission level and how many data names the
 * node has. Setup modes get move, copy, paste, delete and properties, each enabled only when the
 * mode holds the glyph's write lock. Other modes get plot, tabulate and spreadsheet items. Actions
 * go to the mode or to the glyph itself, and each item carries the glyph name as its component
 * name.
 */
package hec.client;

import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.map.MapGlyph;
import hec.model.Node;
import hec.model.TsNode;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaJPopupMenu;

public class MapGlyphPopupMenus 
{
	public static final String PLOT = "Plot Parameter";
	public static final String PLOT_LIVE_DATA = "Plot Live Data";
	public static final String TABULATE = "Tabulate Parameter";
	public static final String DELETE = "Delete";
	public static final String MOVE = "Move";
    public static final String PROPERTIES = "Properties...";
    public static final String ICON_LEGEND = "Icon Legend";
	
	public static JPopupMenu buildPopupMenu(String glyphName,
                                            ClientMode mode,
                                            Node node, MapGlyph glyph)
	{				
		JPopupMenu popup = null;

		// if not an node glyph then return null
		if((glyph instanceof DmgTSLocationGlyph) && (node instanceof TsNode))
		{
			TsNode tsNode = (TsNode)node;

			popup = new RmaJPopupMenu(glyphName);

			// The first item shows the glyph name and has no listener, so it serves as a title
			// row.
			addMenuItem(popup, glyphName, glyphName, null, true);
			popup.addSeparator();

			// Both names are lower-cased so the substring tests below ignore case; a mode name
			// containing "setup" selects the edit menu instead.
			String modeName = mode.menuName().toLowerCase();
			String frameName = mode.getFrame().getAppTitle().toLowerCase();
			int priv = mode.getModePermission();

			if(modeName.indexOf("setup")==-1)
			{
				int activeCnt = tsNode.getActiveDataNameList().size();
				int allCnt = tsNode.getAllValidDataNameList().size();

				// Single-set items appear only when at least one data name is active. Graphical
				// edit also needs a model-interface mode or a frame title containing "mapvue",
				// plus permission level 3 or higher.
				if(activeCnt>0)
				{					
					addMenuItem(popup, "Plot", glyphName, mode, true);
					addMenuItem(popup, "Tabulate", glyphName, mode, true);
					addMenuItem(popup, "Excel", glyphName, mode, true);		 				
					// add the graphical edit options
					if( (modeName.indexOf("model interface") > -1 ||
						frameName.indexOf("mapvue") > -1) &&
						priv >= 3)
					{
						addMenuItem(popup, "Graphical Edit", glyphName,
								mode, true);
					}
				}
					
				// add plot all, tabulate all and excel if the all count
				// differs from the active count
				if ((activeCnt != allCnt)&&(!Boolean.getBoolean("icon.plot.all.disabled")))
				{
					// For example, 2 active of 5 valid names adds these all-data items. A count of
					// 5 of 5 omits them, and so does the system property icon.plot.all.disabled
					// set to true.
					addMenuItem(popup, "Plot All", glyphName, mode, true);
					addMenuItem(popup, "Tabulate All", glyphName, mode, true);
					addMenuItem(popup, "Excel All", glyphName, mode, true);
					// add the graphical edit option
					if( (modeName.indexOf("model interface") > -1 ||
						frameName.indexOf("mapvue") > -1) &&
						priv >= 3)
					{
						addMenuItem(popup, "Graphical Edit All", glyphName,
								mode, true);
					}
				}

				if(modeName.indexOf("acquisition") > -1 &&
					activeCnt > 0)
				{
					popup.addSeparator();					 	
					// Shown only for acquisition modes with active data, and enabled only when the
					// mode grants permission level 3.
					addMenuItem(	popup, VALIDATE, glyphName, mode, 
									mode.checkModePermission(3));					
				}                

				// add the icon legend if the node has a plot icon
				if (tsNode.getPlotIcon() != null)
				{
					popup.addSeparator();
					// The glyph is cast to ActionListener here and in the setup branch, so it must
					// implement that interface.
					addMenuItem(popup, ICON_LEGEND, glyphName, (ActionListener)glyph, true);
				}
			}
			else
			{
				addMenuItem(popup, "Move", glyphName, (ActionListener)glyph,
						mode.hasWriteLock(glyph));
				addMenuItem(popup, "Copy", glyphName, (ActionListener)glyph,
						mode.hasWriteLock(glyph));
				addMenuItem(popup, "Paste", glyphName, (ActionListener)glyph,
						mode.hasWriteLock(glyph));
				addMenuItem(popup, "Delete", glyphName, (ActionListener)glyph,
						mode.hasWriteLock(glyph));
				popup.addSeparator();
				addMenuItem(popup, PROPERTIES, glyphName,
					(ActionListener)glyph, mode.hasWriteLock(glyph));
			}
		}

		return popup;
	}

	/**
	 * Adds a plain item whose component name is the glyph name, which a listener can read from the
	 * event source. A null listener leaves the item with no action.
	 */
	protected static void addMenuItem(JPopupMenu popup, String menuLabel,
		String glyphName, ActionListener menuActionListener, boolean enabled)
	{
		JMenuItem mi = new JMenuItem(menuLabel);
		mi.setName(glyphName);
		if(menuActionListener != null )
		{
			mi.addActionListener(menuActionListener);
		}
		mi.setEnabled(enabled);
		popup.add(mi);
	}
	/**
	 * Like addMenuItem, but adds a JMenu that can hold child items instead of a single item.
	 */
	protected static void addMenu(JPopupMenu popup, String menuLabel,
						String glyphName, ActionListener menuActionListener,
						boolean enabled)
	{
		JMenu mi = new JMenu(menuLabel);
		mi.setName(glyphName);
		if(menuActionListener != null )
		{
			mi.addActionListener(menuActionListener);
		}
		mi.setEnabled(enabled);
		popup.add(mi);
	}
	/**
	 * Unlike the other labels, this one is not final and can be reassigned at run time.
	 */
	public static String VALIDATE = "Validate";
}
