package hec.client;

import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.appInterface.ToolBarButtonManager;
import hec.heclib.util.HecTime;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationModule;
import hec.model.ToolBarButtonManagerImpl;
import hec.model.TSLocationSet;
import hec.model.TsNode;
import hec.script.ScriptJPanel;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.Timer;

import rma.swing.RmaGlyphButtonInfo;
import rma.swing.RmaImage;
import rma.swing.RmaJToolbarButton;

/**
 * A mode of the client frame: its control panel, toolbar, map tools, time window and the plot
 * icons of its time-series locations. The frame shows one mode at a time.
 */
public class ClientMode implements MapApplicationModule
{
	/** modules whose time-series icons may be shown, in the order they were registered */
	private static final Vector TS_ICON_MODULE_NAMES = new Vector();

	protected HecClientFrame _frame;
	protected String _menuName = "";
	protected JPanel _panel;
	protected JPanel _controlPanel;
	protected GridBagLayout _controlGridBag;
	protected ToolBarPanel _toolBarItems;
	protected JPanel _mapTools;
	protected Icon _unlockIcon;
	protected JLabel _currentLabel = new JLabel("Current:");
	protected JLabel _timeZoneLabel = new JLabel("");
	protected Timer _updateCurrentTimeTimer;
	protected PlotIconUpdateThread _updatePlotIconThread;
	protected ScriptJPanel _scriptPanel;
	public TSLocationSet _tsLocationSet;
	protected TsNode _selectedNode;
	protected ToolBarButtonManager _toolBarButtonManager;

	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();
	/** lookback amount; its unit is hours when _lookbackInterval is 0, days otherwise */
	protected int _lookbackTime = 0;
	protected int _lookbackInterval = 0;
	/** minutes between automatic plot icon updates; 0 turns them off */
	protected int _iconUpdateInterval = 0;
	protected boolean _useRelativeTime = false;
	/** seconds the JVM zone is ahead of the display zone */
	protected int _secondsZoneOffsetDifference = 0;

	public ClientMode(HecClientFrame frame)
	{
		_frame = frame;
		_unlockIcon = RmaImage.getImageIcon("unlock.gif");
		_controlGridBag = new GridBagLayout();
		_controlPanel = new JPanel(_controlGridBag);
		_panel = new JPanel(new BorderLayout());
		_panel.add(_controlPanel, BorderLayout.CENTER);
		_toolBarItems = new ToolBarPanel(this);
	}

	/** the module names of the time-series icons; callers clone it before changing it */
	public static Vector getTSIconModuleNames()
	{
		return TS_ICON_MODULE_NAMES;
	}

	public static void addTSIconModuleName(String name)
	{
		if (name != null && !TS_ICON_MODULE_NAMES.contains(name))
		{
			TS_ICON_MODULE_NAMES.addElement(name);
		}
	}

	public HecClientFrame getFrame()
	{
		return _frame;
	}

	public MapPanel getMapPanel()
	{
		return _frame.getMapPanel();
	}

	/** keeps the glyph buttons of this mode's toolbar */
	public ToolBarButtonManager getToolBarButtonManager()
	{
		if (_toolBarButtonManager == null)
		{
			_toolBarButtonManager = new ToolBarButtonManagerImpl(this);
		}
		return _toolBarButtonManager;
	}

	/** the name scripts know this mode by */
	public String getScriptableName()
	{
		return menuName();
	}

	public void setMenuName(String name)
	{
		_menuName = name;
		addTSIconModuleName(name);
	}

	public String menuName()
	{
		return _menuName;
	}

	public String toString()
	{
		return _menuName;
	}

	/** the panel the frame shows for this mode */
	public JPanel panel()
	{
		return _panel;
	}

	public JPanel mapTools()
	{
		return _mapTools;
	}

	protected void setMapTools(JPanel tools)
	{
		_mapTools = tools;
	}

	public JPanel getToolBarItems()
	{
		return _toolBarItems;
	}

	public void addToolBarButton(RmaGlyphButtonInfo info)
	{
		RmaJToolbarButton button = new RmaJToolbarButton(info);
		button.setToolTipText(info.getToolTip());
		_toolBarItems.add(button);
		_toolBarItems.revalidate();
	}

	/**
	 * Builds the map tool panel: the frame's mode arrows, then the toolbar items. The flags
	 * say which of select, zoom, pan and the glyph buttons are offered.
	 */
	protected JPanel createModeToolbar(boolean select, boolean zoom, boolean pan,
									   boolean glyphButtons, int gap, int align)
	{
		JPanel tools = new JPanel(new java.awt.FlowLayout(align, gap, gap));
		if (select || zoom || pan)
		{
			tools.add(_frame.getMapPanel().createDefaultMapTools());
		}
		if (glyphButtons)
		{
			tools.add(_toolBarItems);
		}
		return tools;
	}

	protected void addControlPanelComponent(Component comp, GridBagConstraints constraints)
	{
		_controlGridBag.setConstraints(comp, constraints);
		_controlPanel.add(comp);
	}

	protected ScriptJPanel createScriptPanel()
	{
		_scriptPanel = new ScriptJPanel(this);
		return _scriptPanel;
	}

	/** file, under the user's preferences, that holds this mode's properties */
	public String getPropsFileName()
	{
		return rma.util.RMAIO.userNameToFileName(toString()) + ".props";
	}

	public String getPropsPrefix()
	{
		return rma.util.RMAIO.userNameToFileName(toString());
	}

	public void modeOpening()
	{
		_panel.setEnabled(ClientApp.Workspace() != null);
		updateFrameToolBar();
	}

	public void modeClosing()
	{
		_frame.getMapPanel().resetManagerMaps(new Vector());
	}

	/** puts this mode's tools into the frame's toolbar */
	public void updateFrameToolBar()
	{
		_frame.setModeToolBar(_mapTools);
	}

	public void refreshMode()
	{
		updateWorkspace();
		_panel.revalidate();
		_panel.repaint();
	}

	public void updateWorkspace()
	{
		_panel.setEnabled(ClientApp.Workspace() != null);
	}

	public void resetWorkspace()
	{
		_selectedNode = null;
		_toolBarItems.read(null);
	}

	/** the highest permission level the user holds on this mode */
	public int getModePermission()
	{
		UserProfile profile = ClientApp.app().getUserProfile();
		if (profile == null)
		{
			return ApplicationPermission.MAX_LEVEL;
		}
		int level = ApplicationPermission.NO_ACCESS;
		ApplicationPermissionCollection[] perms = profile.getPermissions();
		for (int i = 0; perms != null && i < perms.length; i++)
		{
			level = Math.max(level, perms[i].getLevel(menuName()));
		}
		return level;
	}

	public boolean checkModePermission(int level)
	{
		return getModePermission() >= level;
	}

	/** a glyph may be edited in this mode when the user may write here and a workspace is open */
	public boolean hasWriteLock(MapGlyph glyph)
	{
		return ClientApp.Workspace() != null && checkModePermission(3);
	}

	public boolean showTimeSeriesIcons()
	{
		return false;
	}

	/**
	 * Shows the object's popup menu at the point; a mode that has menus for its model objects
	 * overrides this. False when the mode has none for the object.
	 */
	public boolean objectPopupMenu(Object obj, LocalPt pt)
	{
		return false;
	}

	public boolean objectPopupMenu(NamedType obj, LocalPt pt)
	{
		return objectPopupMenu((Object)obj, pt);
	}

	public boolean objectPopupMenu(NamedType[] objs, LocalPt pt)
	{
		return objectPopupMenu((Object)objs, pt);
	}

	public boolean objectDoubleClick(NamedType obj, LocalPt pt)
	{
		return objectDoubleClick((Object)obj, pt);
	}

	public boolean objectDoubleClick(Object obj, LocalPt pt)
	{
		if (obj instanceof TsNode)
		{
			defaultMouseAction((TsNode)obj);
			return true;
		}
		return false;
	}

	/** the plain click on an icon plots the node's active data */
	public void defaultMouseAction(TsNode node)
	{
		_selectedNode = node;
		plot_Action(true);
	}

	protected void plot_Action(boolean activeOnly)
	{
		if (_selectedNode != null)
		{
			_selectedNode.plot(activeOnly);
		}
	}

	protected void tabulate_Action(boolean activeOnly, boolean excel)
	{
		if (_selectedNode != null)
		{
			_selectedNode.tabulate(activeOnly, excel);
		}
	}

	protected void graphicalEdit(boolean activeOnly)
	{
		if (_selectedNode != null)
		{
			_selectedNode.graphicalEdit(activeOnly);
		}
	}

	/** opens the location set of the time-series glyph on the map; false if there is none */
	protected boolean openTsLocationSet(boolean redraw)
	{
		MapGlyph glyph = _frame.getMapPanel().findGlyphOfClass(DmgTSLocationGlyph.class.getName());
		if (!(glyph instanceof DmgTSLocationGlyph))
		{
			return false;
		}
		_tsLocationSet = ((DmgTSLocationGlyph)glyph).getTSLocationSet();
		if (redraw)
		{
			_frame.getMapPanel().paintMap();
		}
		return _tsLocationSet != null;
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		_startTime.set(startTime);
		_endTime.set(endTime);
		timeWindowChanged();
	}

	public void setLookbackTime(int lookbackTime, int lookbackInterval, int iconUpdateInterval)
	{
		_lookbackTime = lookbackTime;
		_lookbackInterval = lookbackInterval;
		if (_iconUpdateInterval != iconUpdateInterval && _updatePlotIconThread != null)
		{
			_updatePlotIconThread.quit();
			_updatePlotIconThread = null;
		}
		_iconUpdateInterval = iconUpdateInterval;
		if (_iconUpdateInterval > 0 && _updatePlotIconThread == null)
		{
			_updatePlotIconThread = new PlotIconUpdateThread(this, this, _iconUpdateInterval);
			_updatePlotIconThread.start();
		}
		timeWindowChanged();
	}

	public void setUseRelativeTime(boolean useRelativeTime)
	{
		_useRelativeTime = useRelativeTime;
		timeWindowChanged();
	}

	/**
	 * Fills start and end with the window in use: the lookback ending now in the display zone
	 * when relative, else the specific window. False when no window is defined.
	 */
	public boolean getTimeWindow(HecTime startTime, HecTime endTime)
	{
		if (_useRelativeTime && _lookbackTime > 0)
		{
			endTime.setCurrent();
			endTime.subtractSeconds(_secondsZoneOffsetDifference);
			startTime.set(endTime);
			int minutes = _lookbackTime * (_lookbackInterval == 0 ? 60 : 1440);
			startTime.subtractMinutes(minutes);
			return true;
		}
		startTime.set(_startTime);
		endTime.set(_endTime);
		return _startTime.isDefined() && _endTime.isDefined();
	}

	/** the plot icons follow the time window */
	protected void timeWindowChanged()
	{
		if (_tsLocationSet != null)
		{
			HecTime startTime = new HecTime(), endTime = new HecTime();
			if (getTimeWindow(startTime, endTime))
			{
				_tsLocationSet.setTimeWindow(startTime, endTime);
			}
		}
	}

	public void setClientTimeZone(TimeZone tz)
	{
		ClientApp.app().setClientTimeZone(tz);
	}

	public void updateCurrentTime()
	{
		HecTime now = new HecTime();
		now.setCurrent();
		now.subtractSeconds(_secondsZoneOffsetDifference);
		_currentLabel.setText("Current: " + now.dateAndTime(7));
	}

	public void updatePlotIcons()
	{
		updatePlotIcons(false, true, true, null);
	}

	/**
	 * Reads the data of the location set's icons for the time window and redraws them; only
	 * selectedNode when one is given.
	 */
	public void updatePlotIcons(boolean wait, boolean disableMenu, boolean redrawGlyphs,
								TsNode selectedNode)
	{
		if (_tsLocationSet == null)
		{
			return;
		}
		timeWindowChanged();
		if (selectedNode != null)
		{
			selectedNode.updatePlotIcon();
		}
		else
		{
			Vector nodes = _tsLocationSet.getNodeVector();
			for (int i = 0; i < nodes.size(); i++)
			{
				((TsNode)nodes.elementAt(i)).updatePlotIcon();
			}
		}
		if (redrawGlyphs)
		{
			_frame.getMapPanel().paintMap();
		}
	}

	/** menu items of this mode name the node they act on */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (!(source instanceof JMenuItem))
		{
			return;
		}
		JMenuItem item = (JMenuItem)source;
		if (_tsLocationSet != null && item.getName() != null)
		{
			Object node = _tsLocationSet.findNode(item.getName());
			if (node instanceof TsNode)
			{
				_selectedNode = (TsNode)node;
			}
		}
		String text = item.getText();
		if ("Plot".equals(text) || "Plot All".equals(text))
		{
			plot_Action("Plot".equals(text));
		}
		else if ("Tabulate".equals(text) || "Tabulate All".equals(text))
		{
			tabulate_Action("Tabulate".equals(text), false);
		}
		else if ("Excel".equals(text) || "Excel All".equals(text))
		{
			tabulate_Action("Excel".equals(text), true);
		}
		else if ("Graphical Edit".equals(text) || "Graphical Edit All".equals(text))
		{
			graphicalEdit("Graphical Edit".equals(text));
		}
	}
}
