/*
 * Builds the right-click pop up menus of the Project Explorer trees, making a new JPopupMenu on
 * each call that returns one, from the clicked node's NodeData type and the explorer's current
 * selection. buildMenu first splits on the kind of tree (0, 1 or 2), then buildNodeMenu or
 * buildComputeMenu split on NodeType and hand off to a per-type builder. Each live item carries a
 * localized label from ResourceLoader, an action command string, and the explorer itself as its
 * ActionListener, so the explorer carries out the chosen action and tells items apart by their
 * command strings. Every item with a listener is disabled when
 * ErrorProcessor.canProjectFilesBeSaved() is false; the basin and basin element builders also
 * consult the project's current basin, and the move items consult every selected path through
 * isMoveUpBlocked and isMoveDownBlocked. The only state kept between calls is the explorer
 * reference.
 */
package hms.gui.explorer;

import hms.ErrorProcessor;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.SnowMethod;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The explorer pop up builder builds pop up menus for the Project Explorer.
 */
public class ExplorerPopupBuilder 
{
	/** A reference to the Project Explorer */
	private ExplorerPanel explorer;

	/**
	 * Creates a new builder.
	 * @param explorer the Project Explorer
	 */
	public ExplorerPopupBuilder(ExplorerPanel explorer) 
	{
		// Kept for three uses: as the ActionListener on every live item, for its projectTree
		// selection when deciding multiselect and the move limits, and for its project when
		// reading basin and meteorology state.
		this.explorer = explorer;
	}

	/**
	 * Builds a pop up menu for the item underneath the right-click point.
	 * @param treeNode the tree node identifying the object that was
	 * right-clicked
	 * @param componentType the kind of tree that was clicked on
	 * @return a pop up menu for the clicked-on node, or null if there is none
	 */
	public JPopupMenu buildMenu(DefaultMutableTreeNode treeNode, int componentType) 
	{
		// Stays null for any componentType other than 0, 1 or 2, so a value of 3 gives no menu;
		// callers must handle a null result, which the type dispatchers and buildNoMenu can also
		// return.
		JPopupMenu popup = null;
		
		// 0: component nodes, 1: compute nodes, 2: nodes without a menu
		if (componentType == 0)
			popup = buildNodeMenu(treeNode);
		else if (componentType == 1)
			popup = buildComputeMenu(treeNode);
		else if (componentType == 2)
			popup = buildNoMenu(treeNode);

		// The menu is returned unshown; positioning and display are left to the caller.
		return popup;
	}

	/**
	 * Builds a pop up menu for a component node, based on its node type.
	 * @param treeNode the tree node clicked on
	 * @return a pop up menu for the component node, or null if the type has none
	 */
	private JPopupMenu buildNodeMenu(DefaultMutableTreeNode treeNode)
	{
		// A null result means the node type has no branch below; otherwise one per-type builder
		// makes the whole menu.
		JPopupMenu popup = null;
		// The user object must be a NodeData; any other object makes this cast throw
		// ClassCastException, which is not caught here.
		NodeData data = (NodeData)treeNode.getUserObject();
		NodeType nt = data.getType();
		// Multiselect is passed only to the basin element builders, where it only disables Rename.
		boolean multiselect = false;
		
		// More than one selected path, for example two subbasins picked before the right-click,
		// sets multiselect; a single selection leaves it false. The count comes from the tree's
		// whole selection, not from the clicked node.
		if (explorer.projectTree.getSelectionPaths().length > 1)
			multiselect = true;
		
		// The checks run in order and the first one that matches picks the builder; a type with no
		// branch leaves popup null. Gage and time window nodes are cast to ProjectListTreeNode, so
		// they must be built as that subclass or the cast throws.
		if (nt.isType(NodeType.BASIN))
			popup = buildBasinMenu(treeNode);
		else if (nt.isType(NodeType.DIVERSION))
			popup = buildDiversionMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.JUNCTION))
			popup = buildJunctionMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.RESERVOIR))
			popup = buildReservoirMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.SINK))
			popup = buildSinkMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.SOURCE))
			popup = buildSourceMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.REACH))
			popup = buildReachMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.SUBBASIN))
			popup = buildSubbasinMenu(treeNode, multiselect);
		else if (nt.isType(NodeType.MET))
			popup = buildMetMenu();
		else if (nt.isType(NodeType.MET_BAND))
			popup = buildMetBandMenu();
		else if (nt.isType(NodeType.MET_SNOW))
			popup = buildMetSnowMenu();
		else if (nt.isType(NodeType.CONTROL))
			popup = buildControlMenu();
		else if (nt.isType(NodeType.GAGE))
			popup = buildGageMenu((ProjectListTreeNode)treeNode);
		else if (nt.isType(NodeType.GAGE_WINDOW))
			popup = buildGageWindowMenu((ProjectListTreeNode)treeNode);
		else if (nt.isType(NodeType.PAIRED_DATA))
			popup = buildPairedDataMenu();
		else if (nt.isType(NodeType.GRID_DATA))
			popup = buildGridDataMenu();

		// Null here reaches buildMenu unchanged, so an unhandled component type shows no menu.
		return popup;
	}

	/**
	 * Builds a pop up menu for a compute node.
	 * @param treeNode the tree node clicked on
	 * @return a pop up menu for the compute node, or null if the type has none
	 */
	private JPopupMenu buildComputeMenu(DefaultMutableTreeNode treeNode)
	{
		JPopupMenu popup = null;
		// Same NodeData cast as for component nodes; none of the compute builders receives the
		// node or the selection.
		NodeData data = (NodeData)treeNode.getUserObject();
		NodeType nt = data.getType();

		// Run, optimization trial, optimization parameter, depth area and forecast alternative
		// types each have a builder; any other type returns null.
		if (nt.isType(NodeType.RUN))
			popup = buildRunMenu();
		else if (nt.isType(NodeType.OPTIMIZATION))
			popup = buildOptimizationMenu();
		else if (nt.isType(NodeType.OPTIMIZATION_PARAM))
			popup = buildOptimizationParamMenu();
		else if (nt.isType(NodeType.DEPTH_AREA))
			popup = buildDepthAreaMenu();
		else if (nt.isType(NodeType.FORECAST_ALT))
			popup = buildForecastAltMenu();
		
		// As with component nodes, null here means no menu for the compute node.
		return popup;
	}
	
    /**
     * Provides no menu for the node.
     * @param treeNode the right-clicked on tree node, which is given but not used
     * @return always null
     */
    private JPopupMenu buildNoMenu(DefaultMutableTreeNode treeNode)
    {
        // Returning null is the same signal buildMenu gives for an unknown tree kind, so
        // componentType 2 behaves like a tree with no menus at all.
        return null;
    }
    
	/**
	 * Builds a menu for the basin node.
	 * @param treeNode the basin node that was right-clicked 
	 * @return a pop up menu for the basin node
	 */
	private JPopupMenu buildBasinMenu(DefaultMutableTreeNode treeNode)
	{
		// Holds the basin's copy, rename and delete items, then after a separator the
		// sort-elements item, which has stricter enable rules than the first three.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		// Copy, rename and delete depend only on the save check, not on which basin was clicked or
		// on its state.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Basin_CreateCopy"));
		item.setActionCommand("basin_copy");
		item.addActionListener(explorer);
		// The save check keeps actions that would change project files from being offered while
		// saving is blocked; the same test guards every item with a listener in this class.
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Basin_Rename"));
		item.setActionCommand("basin_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Basin_Delete"));
		item.setActionCommand("basin_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);

		popup.addSeparator();
		
		// The sort item starts enabled, as any new JMenuItem does, and is only turned off below;
		// its command and listener are attached after the checks, so it is wired the same way
		// whatever they decide.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Basin_SortElements"));		
		try
		{
			// With saving allowed, the item is still turned off when the clicked basin is the
			// project's current basin and that basin either forbids saving or has an element
			// computing.
			if (!ErrorProcessor.canProjectFilesBeSaved())
				item.setEnabled(false);
			else
			{
				NodeData basinData = (NodeData)treeNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				// Only the one basin returned by the project is checked; a clicked basin whose
				// name differs keeps the item enabled without any state checks.
				Basin basin = explorer.getProject().basin();
				// Names are matched with the DataSettings name comparator rather than
				// String.equals. Example: the current basin is A and A is right-clicked while an
				// element computes; isElementComputing is true and the item is disabled, while
				// right-clicking basin B leaves it enabled.
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
		}
		catch (ClassCastException ex) { }
		// A user object that is not NodeData ends in the empty catch above, skipping every disable
		// step and leaving the item enabled; the command is still set here either way.
		item.setActionCommand("basin_sort_elements");
		item.addActionListener(explorer);
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the subbasin node.
	 * @param treeNode the subbasin node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the subbasin node
	 */
	private JPopupMenu buildSubbasinMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Basin element menus share one layout: cut, copy and a paste entry, then rename and
		// delete, then move up and move down, with two separators. Every element type sends the
		// same basin_element_* commands, so the explorer cannot tell element types apart from the
		// command alone.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		// Cut and copy ignore multiselect, so they stay available with several elements selected;
		// only Rename tests it.
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		// Paste gets no action command or listener and is always disabled, so choosing it does
		// nothing in this menu.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);

		popup.addSeparator();
		
		// Rename is disabled on two grounds checked in order: saving blocked, then more than one
		// selected path. Example: with two subbasins selected and saving allowed, multiselect is
		// true and Rename is greyed out while Delete stays enabled.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Rename"));
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect) 
			item.setEnabled(false);
		popup.add(item);		
		// Delete does not check multiselect, so it stays enabled for a multi-element selection
		// whenever saving is allowed.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		popup.addSeparator();
		
		// Move up is decided by three checks in order: saving allowed, then sibling positions from
		// isMoveUpBlocked, then, if neither disabled it, the state of the current basin.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))		
			item.setEnabled(false);
		else
		{
			try
			{
				// The element's parent node is taken as its basin; the parent's NodeData names the
				// basin to match against the project's current basin, as in buildBasinMenu.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				// A match on a basin that forbids saving or has an element computing disables the
				// move; a parent under another name keeps the item enabled.
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		// If the parent is not a DefaultMutableTreeNode or holds no NodeData, the cast throws and
		// the empty catch leaves the item enabled.
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_MoveDn"));
		// Move down mirrors move up, with isMoveDownBlocked looking at next siblings instead of
		// previous ones.
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		// Both move items are added even when disabled, so a subbasin menu always has the same
		// seven entries and two separators.
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the reach node.
	 * @param treeNode the reach node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the reach node
	 */
	private JPopupMenu buildReachMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Same layout and commands as the subbasin menu; cut, copy and paste reuse the subbasin
		// labels, while rename, delete and the moves use reach keys.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reach_Rename"));
		// The rename command is shared with every basin element type, so the label is the only
		// reach-specific part of this item.
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect)
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reach_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);

		popup.addSeparator();
		
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reach_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))		
			item.setEnabled(false);
		else
		{
			// This block repeats the parent basin check of the other element builders and of
			// buildBasinMenu; a change to that rule has to be made in each of them.
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reach_MoveDn"));
		// Example: for a reach that is the last child of its basin node, getNextSibling returns
		// null, isMoveDownBlocked returns true and the item is disabled before the basin state is
		// read.
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the reservoir node.
	 * @param treeNode the reservoir node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the reservoir node
	 */
	private JPopupMenu buildReservoirMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Reservoir elements get the subbasin layout too, with reservoir labels for rename, delete
		// and the moves.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reservoir_Rename"));
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		// Checked in order, so when saving is blocked the multiselect test is never reached;
		// either one alone disables Rename.
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect)
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reservoir_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		popup.addSeparator();
		
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reservoir_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		// Example: a reservoir selected alone in the middle of its siblings, saving allowed and
		// the basin neither locked nor computing; isMoveUpBlocked returns false, the basin check
		// passes and the item stays enabled.
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))			
			item.setEnabled(false);
		else
		{
			try
			{
				// The basin is read through explorer.getProject() separately for each move item,
				// so the two items of one menu each make their own lookup.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Reservoir_MoveDn"));
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the sink node.
	 * @param treeNode the sink node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the sink node
	 */
	private JPopupMenu buildSinkMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Sink elements share the same layout; the sink keys supply the rename, delete and move
		// labels.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Sink_Rename"));
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect)
			item.setEnabled(false);
		popup.add(item);
		// Delete uses the shared basin_element_delete command and does not consult multiselect.
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Sink_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		popup.addSeparator();
		
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Sink_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))			
			item.setEnabled(false);
		else
		{
			try
			{
				// The current basin decides only for elements whose parent name matches it;
				// elements under other basins fall through with the item enabled.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Sink_MoveDn"));
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the source node.
	 * @param treeNode the source node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the source node
	 */
	private JPopupMenu buildSourceMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Source elements share the same layout with their own labels; the commands match those of
		// the other element menus.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Source_Rename"));
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect)
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Source_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Source_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))		
			item.setEnabled(false);
		else
		{
			// savePermitted and isElementComputing are read only while the menu is built; each
			// buildMenu call makes a new menu, so a later change in basin state shows on the next
			// call.
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Source_MoveDn"));
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the junction node.
	 * @param treeNode the junction node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the junction node
	 */
	private JPopupMenu buildJunctionMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Junction elements share the same layout with junction labels.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Junction_Rename"));
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect)
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Junction_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		popup.addSeparator();
		
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Junction_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))			
			item.setEnabled(false);
		else
		{
			try
			{
				// Casts here assume the junction sits directly under its basin node in the tree;
				// any other parent ends in the empty catch with the item enabled.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Junction_MoveDn"));
		// The command string is the same for every element type, so the selection, not the
		// command, carries which elements are moved.
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds a menu for the diversion node.
	 * @param treeNode the diversion node that was right-clicked
	 * @param multiselect is true if multiple nodes were selected before the
	 * right-click
	 * @return a pop up menu for the diversion node
	 */
	private JPopupMenu buildDiversionMenu(DefaultMutableTreeNode treeNode, 
		boolean multiselect) 
	{
		// Diversion elements share the layout of the other element menus, with diversion labels
		// for rename, delete and the moves.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Cut"));
		item.setActionCommand("basin_element_cut");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Copy"));
		item.setActionCommand("basin_element_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Subbasin_Paste"));
		item.setEnabled(false);
		popup.add(item);
		
		popup.addSeparator();

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Diversion_Rename"));
		item.setActionCommand("basin_element_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (multiselect)
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Diversion_Delete"));
		item.setActionCommand("basin_element_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		popup.addSeparator();
		
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Diversion_MoveUp"));
		item.setActionCommand("basin_element_move_up");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveUpBlocked(treeNode))		
			item.setEnabled(false);
		else
		{
			try
			{
				// As in the other element builders, the parent node is read as the basin holding
				// the diversion.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Diversion_MoveDn"));
		item.setActionCommand("basin_element_move_dn");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		else if (isMoveDownBlocked(treeNode))
			item.setEnabled(false);
		else
		{
			try
			{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.
					getParent();
				NodeData basinData = (NodeData)parentNode.getUserObject();
				String basinName = basinData.getDataObject().getName();
				Basin basin = explorer.getProject().basin();
				if (DataSettings.getNameComparator().equals(basin.name(), basinName))
				{
					if (!basin.savePermitted() || basin.isElementComputing())
						item.setEnabled(false);
				}
			}
			catch (ClassCastException ex) { }
		}
		popup.add(item);
		
		return popup;
	}

	/**
	 * Builds the menu for the meteorology nodes.
	 * @return a pop up menu for the meteorology nodes
	 */
	private JPopupMenu buildMetMenu() 
	{
		// Copy, rename and delete of a meteorologic model, each gated only by the save check; none
		// depends on the node, the selection or the model's own state.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Met_CreateCopy"));
		item.setActionCommand("met_copy");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Met_Rename"));
		item.setActionCommand("met_rename");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Met_Delete"));
		item.setActionCommand("met_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		return popup;		
	}
	
	/**
	 * Builds the menu for the snow model node. Bands can only be added
	 * when the temperature index or energy budget method is used.
	 * @return a pop up menu for the snow model node
	 */
	private JPopupMenu buildMetSnowMenu() 
	{
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;
		// The manager comes from the explorer's project field, unlike the basin builders, which go
		// through getProject().
		MeteorologyManager man = explorer.project.met();
		
		// With no manager both band items are added disabled, so the menu still lists them.
		if (man != null)
		{
			// Temperature index adds an add-band item tied to snow_band_add and a remove-band item
			// that is always disabled; the snow_band_delete command appears only in
			// buildMetBandMenu.
			if (man.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) 
			{
				item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetSnow_AddBand"));
				item.setActionCommand("snow_band_add");
				item.addActionListener(explorer);
				if (!ErrorProcessor.canProjectFilesBeSaved())
					item.setEnabled(false);
				popup.add(item);
				item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetSnow_RemoveBand"));
				item.setEnabled(false);
				popup.add(item);		
			}
			else if (man.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) 
			{
				// Identical to the temperature index branch; any other snow method falls past both
				// tests and leaves the menu with no items.
				item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetSnow_AddBand"));
				item.setActionCommand("snow_band_add");
				item.addActionListener(explorer);
				if (!ErrorProcessor.canProjectFilesBeSaved())
					item.setEnabled(false);
				popup.add(item);
				item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetSnow_RemoveBand"));
				item.setEnabled(false);
				popup.add(item);		
			}
		}
		else
		{
			item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetSnow_AddBand"));
			item.setEnabled(false);
			popup.add(item);
			item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetSnow_RemoveBand"));
			item.setEnabled(false);
			popup.add(item);		
		}
		
		// Example: a manager whose method is neither temperature index nor energy budget gives an
		// empty JPopupMenu, not null, unlike an unknown node type.
		return popup;
	}

	/**
	 * Builds the menu for the elevation band nodes.
	 * @return a pop up menu for the elevation band nodes
	 */
	private JPopupMenu buildMetBandMenu() 
	{
		// Band nodes offer both add and remove, each depending only on the save check.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item;

		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetBand_AddBand"));
		item.setActionCommand("snow_band_add");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);
		item = new JMenuItem(ResourceLoader.getString("PE1_Popup_MetBand_RemoveBand"));
		// This is the only item in the class that sends snow_band_delete.
		item.setActionCommand("snow_band_delete");
		item.addActionListener(explorer);
		if (!ErrorProcessor.canProjectFilesBeSaved())
			item.setEnabled(false);
		popup.add(item);		
		
		return popup;
	}
	
	/**
	 * Builds a menu for the time series data gage nodes.
	 * @param treeNode the gage node that was right-clicked
	 * @return the menu for the time series data gage nodes
	 */
	private JPopupMenu buildGageMenu(ProjectListTreeNode treeNode) 
	{
	    // Every item depends only on the save check, so each gage node gets the same menu whatever
	    // its data.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Gage_Copy"));
	    item.setActionCommand("gage_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Gage_Rename"));
	    item.setActionCommand("gage_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Gage_Delete"));
	    item.setActionCommand("gage_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Gage_CreateWindow"));
	    // time_window_create is also sent from the time window menu, so a window can be created
	    // from a gage or from one of its windows.
	    item.setActionCommand("time_window_create");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
		
	    return popup;
	}
	
	/**
	 * Builds a menu for the time window nodes.
	 * @param treeNode the window node that was right-clicked 
	 * @return the menu for the time window nodes
	 */
	private JPopupMenu buildGageWindowMenu(ProjectListTreeNode treeNode) 
	{
	    // Offers create-window and delete-window; delete is disabled when saving is blocked or
	    // when the owning gage has fewer than two intervals.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;	    
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Gage_CreateWindow"));
	    item.setActionCommand("time_window_create");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Gage_DeleteWindow"));
	    item.setActionCommand("time_window_delete");
	    // The enabled state of delete waits for the gage lookup below.
	    item.addActionListener(explorer);
	    
	    // The tree is expected to nest window under gage under a group node: the parent gives the
	    // gage name and the grandparent's name gives the group label. Both parents must be
	    // ProjectListTreeNode or the casts throw.
	    ProjectListTreeNode parentNode = (ProjectListTreeNode)treeNode.getParent();
		String gageName = ((NodeData)parentNode.getUserObject()).getDataObject().getName();
		String groupStr = ((NodeData)((ProjectListTreeNode)parentNode.getParent())
			.getUserObject()).getDataObject().getName();
	    // Stays null when the group label matches none of the branches below.
	    TimeSeriesGage gage = null;
		
		// The group name must equal one of these ResourceLoader labels exactly, by String.equals;
		// each label picks one TimeSeriesGageType, and DataManager.getGage looks the gage up by
		// name within that type.
		if (groupStr.equals(ResourceLoader.getString("PE1_AirPressure")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.AIR_PRESSURE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Concentration")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.CONCENTRATION);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Crop")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.CROP_COEFFICIENT);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Discharge")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Evapotrans")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.ET_GAGE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Humidity")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.HUMIDITY);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Precip")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Sediment")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Radiation")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.SOLAR_RADIATION);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Stage")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.STAGE_GAGE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Swe")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.SWE_GAGE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Temp")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Wind")))
		    gage = DataManager.getGage(gageName, TimeSeriesGageType.WINDSPEED);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Altitude")))
			gage = DataManager.getGage(gageName, TimeSeriesGageType.ALTITUDE);
		else if (groupStr.equals(ResourceLoader.getString("PE1_Percent")))
			gage = DataManager.getGage(gageName, TimeSeriesGageType.PERCENT);

		// The save check comes first; only then is the interval count read. Example: a gage with
		// one interval gives size 1 < 2 and delete is disabled, while two or more leave it
		// enabled.
		if (!ErrorProcessor.canProjectFilesBeSaved()) 
			item.setEnabled(false);
	    else if (gage.getIntervals().size() < 2) 
	        item.setEnabled(false);
	    
	    popup.add(item);
	    return popup;
	}
	
	/**
	 * Builds a menu for the paired data nodes.
	 * @return the menu for the paired data nodes
	 */
	private JPopupMenu buildPairedDataMenu() 
	{
	    // Copy, rename and delete of a paired data item, each disabled only when saving is
	    // blocked.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Paired_Copy"));
	    item.setActionCommand("paireddata_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Paired_Rename"));
	    item.setActionCommand("paireddata_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Paired_Delete"));
	    item.setActionCommand("paireddata_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    return popup;
	}
	
	/**
	 * Builds a menu for the grid data nodes. This menu currently has
	 * only three options: copy, rename, and delete.
	 * @return the menu for the grid data nodes
	 */
	private JPopupMenu buildGridDataMenu() 
	{
	    // Same three-item pattern as paired data, with grid data commands.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Grid_Copy"));
	    item.setActionCommand("griddata_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Grid_Rename"));
	    item.setActionCommand("griddata_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Grid_Delete"));
	    item.setActionCommand("griddata_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	
		return popup;
	}
	
	/**
	 * Builds the menu for the control data node in the project explorer.
	 * @return the menu for the control data node.
	 */
	private JPopupMenu buildControlMenu()
	{
	    // Same three-item pattern, with control commands.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Control_Copy"));
	    item.setActionCommand("control_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Control_Rename"));
	    item.setActionCommand("control_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE1_Popup_Control_Delete"));
	    item.setActionCommand("control_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
		
	    return popup;
	}
	
	/**
	 * Builds the menu for the run nodes in the Project Explorer.
	 * @return the menu for the run nodes.
	 */
	private JPopupMenu buildRunMenu()
	{
	    // A compute item comes first, set off by a separator from copy, rename and delete; compute
	    // is gated by the save check like the rest.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_Run_Compute"));
	    item.setActionCommand("compute_run");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_Run_Copy"));
	    item.setActionCommand("run_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_Run_Rename"));
	    item.setActionCommand("run_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_Run_Delete"));
	    item.setActionCommand("run_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    return popup;
	}

	/**
	 * Builds the menu for the forecast alternative nodes in the Project Explorer.
	 * @return the menu for the forecast alternative nodes.
	 */
	private JPopupMenu buildForecastAltMenu()
	{
	    // Same compute-then-manage layout as the run menu, with forecast alternative commands.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_ForecastAlt_Compute"));
	    item.setActionCommand("compute_forecast_alt");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_ForecastAlt_Copy"));
	    item.setActionCommand("forecast_alt_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_ForecastAlt_Rename"));
	    item.setActionCommand("forecast_alt_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_ForecastAlt_Delete"));
	    item.setActionCommand("forecast_alt_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    return popup;
	}
	
	/**
	 * Builds the menu for the optimization trial nodes in the Project Explorer.
	 * @return the menu for the optimization trial nodes.
	 */
	private JPopupMenu buildOptimizationMenu()
	{
	    // Compute, then copy, rename and delete, then a second separator before the add-parameter
	    // item.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_Compute"));
	    item.setActionCommand("compute_optimization");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_Copy"));
	    item.setActionCommand("optimization_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_Rename"));
	    item.setActionCommand("optimization_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_Delete"));
	    item.setActionCommand("optimization_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_AddParam"));
	    // optimization_add_parameter is also sent from the parameter node menu, so a parameter can
	    // be added from the trial or from an existing parameter.
	    item.setActionCommand("optimization_add_parameter");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    return popup;
	}
	
	/**
	 * Builds the menu for the optimization parameter nodes in the Project Explorer.
	 * @return the menu for the optimization parameter nodes.
	 */
	private JPopupMenu buildOptimizationParamMenu()
	{
	    // The parameter menu has only add and remove, with no separator between them.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_AddParam"));
	    item.setActionCommand("optimization_add_parameter");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_OptTrial_DeleteParam"));
	    item.setActionCommand("optimization_remove_parameter");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    return popup;
	}
	
	/**
	 * Builds the menu for the depth area reduction nodes in the Project Explorer.
	 * @return the menu for the depth area reduction nodes.
	 */
	private JPopupMenu buildDepthAreaMenu()
	{
	    // Same compute-then-manage layout as the run menu, with depth area commands.
	    JPopupMenu popup = new JPopupMenu();
	    JMenuItem item;
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_AnalysisDepthArea_Compute"));
	    item.setActionCommand("compute_depth_area");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    
	    popup.addSeparator();
	    
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_AnalysisDepthArea_Copy"));
	    item.setActionCommand("depth_area_copy");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_AnalysisDepthArea_Rename"));
	    item.setActionCommand("depth_area_rename");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);
	    popup.add(item);
	    item = new JMenuItem(ResourceLoader.getString("PE2_Popup_AnalysisDepthArea_Delete"));
	    item.setActionCommand("depth_area_delete");
	    item.addActionListener(explorer);
	    if (!ErrorProcessor.canProjectFilesBeSaved())
	        item.setEnabled(false);    
	    popup.add(item);

	    return popup;
	}
	
    /**
     * Determines whether moving the current node up is blocked.
     * A node is blocked from moving up if it is the first node in a
     * group of siblings, or if just one of the selected nodes is
     * the first node in a group.
     * @param treeNode the tree node
     * @return true if the selected node's move up action should be disabled
     */
	private boolean isMoveUpBlocked(DefaultMutableTreeNode treeNode)
	{
		// The clicked node is checked first; getPreviousSibling returns null when it is the first
		// child or has no parent, which blocks the move at once without reading the selection.
		if (treeNode.getPreviousSibling() == null) 
			return true;
		
		// Every selected path is checked too, so one blocked node blocks the move for the whole
		// selection. Example: children at positions 0 and 2 of one basin are selected and 2 is
		// right-clicked; 2 has a previous sibling but 0 does not, so the result is true.
		TreePath[] selPaths = explorer.projectTree.getSelectionPaths();
		ProjectListTreeNode prevNode;
		
		for (int ix = 0; ix < selPaths.length; ix++) 
		{
			// The last component of each path is the selected node; it must be a
			// ProjectListTreeNode or this cast throws, and nothing here catches it, unlike the
			// casts in the element builders.
			prevNode = (ProjectListTreeNode)selPaths[ix].getLastPathComponent();
			if (prevNode.getPreviousSibling() == null) 
				return true;
		}
		
		// Reached only when the clicked node and every selected node have a previous sibling.
		return false;
	}

    /**
     * Determines whether moving the current node down is blocked.
     * A node is blocked from moving down if it is the last node in a
     * group of siblings, or if just one of the selected nodes is
     * the last node in a group.
     * @param treeNode the tree node
     * @return true if the selected node's move down action should be disabled
     */
	private boolean isMoveDownBlocked(DefaultMutableTreeNode treeNode)
	{
		// Mirror of isMoveUpBlocked: getNextSibling returns null for the last child or a node with
		// no parent.
		if (treeNode.getNextSibling() == null) 
			return true;
		
		// Example: children at positions 0, 1 and 2; selecting 0 and 1 and right-clicking 0 gives
		// false, since both have a next sibling, while adding 2 to the selection makes it true.
		TreePath[] selPaths = explorer.projectTree.getSelectionPaths();
		ProjectListTreeNode nextNode;
		
		for (int ix = 0; ix < selPaths.length; ix++) 
		{
			// Same cast requirement as in isMoveUpBlocked.
			nextNode = (ProjectListTreeNode)selPaths[ix].getLastPathComponent();
			if (nextNode.getNextSibling() == null) 
				return true;
		}
		
		// False only when no checked node is the last among its siblings.
		return false;
	}
}
