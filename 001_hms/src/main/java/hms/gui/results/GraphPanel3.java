/*
 * Provides the shared base for result graph panels. A subclass builds its plot in the G2dPanel
 * held in graphPanel and implements update, while this class ties the panel to one project record,
 * styles series lines, and exports, prints or edits the plot. The kind code picks the record: 1 a
 * run, 2 an optimizer trial and 4 a forecast alternative through the first constructor, and 3 an
 * analysis alternative through the second. Each record gets a listener built with this panel,
 * which release later ends. beginRefresh and endRefresh bracket a refresh with a flag and queue
 * work on the Swing event thread, and beginRefresh also clears the unit system cached by
 * getBasinIndex. Ctrl+C and copyToClipboard redraw the plot at a larger scale into a Windows
 * metafile, then restore the panel.
 */
package hms.gui.results;

import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dWMFGraphics2D;
import hec.gfx2d.PlotPropertiesDialog;
import hec.gfx2d.Viewport;

import hms.Hms;
import hms.IconResources;
import app.gui.ResultsWindow;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.BasinRef;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.NameUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;
import rma.util.wmf.WMF;

/**
 * Nothing here assigns graphPanel, so a subclass must set it before any copy, zoom, pointer,
 * properties or print call, since each of those dereferences it.
 */
public abstract class GraphPanel3 extends JPanel implements Printable
{
	/**
	 * True between beginRefresh and endRefresh. Each of those two returns at once if the flag
	 * already has the value it would set, so repeated calls queue no extra work.
	 */
	protected boolean refreshing;
	/**
	 * Unit system found by getBasinIndex, where 0 means not yet found. A lookup that yields 0 or
	 * finds no basin is therefore tried again on the next call, and beginRefresh resets the value
	 * to 0.
	 */
	protected int cachedBasinIndex;
	/**
	 * At most one of the four records is set, the one matching kind, and the others stay null
	 * until release clears them all.
	 */
	protected Run runRecord;
	protected OptimizerTrial optimizerRecord;
	protected ForecastAlternative forecastRecord;
	protected AlternativeElement analysisRecord;
	protected String keyName;
	protected String title;
	protected String subtitle;
	protected boolean active;
	/**
	 * Selects the record: 1 run, 2 optimizer, 3 analysis alternative, 4 forecast. Any other value
	 * leaves every record and listener null, and getBasinIndex then returns 0.
	 */
	protected int kind;
	protected G2dPanel graphPanel;
	/**
	 * Set to null by release, which is why releaseAndClose reads it first.
	 */
	private ResultsWindow owner;
	/**
	 * Only the listener matching kind is created, and each is kept so release can end it.
	 */
	private ProjectUpdateListener runRecordListener;
	private OptimizerSelectionListener optimizerRecordListener;
	private ForecastSelectionListener forecastRecordListener;
	private ProjectSelectionListener analysisRecordListener;

	/**
	 * Handles kinds 1, 2 and 4, looking the record up by keyName in the current project. Kind 3
	 * and any other value bind no record here, and the subtitle starts empty.
	 */
	public GraphPanel3(ResultsWindow owner, int kind, String keyName, String title)
	{
		this.active = true;
		this.refreshing = false;

		this.owner = owner;
		this.kind = kind;
		this.keyName = keyName;
		this.title = title;
		this.subtitle = "";
		// The copy key binding is installed whatever the kind, before any record lookup.
		bindCopy();

		if (kind == 1)
		{
			this.runRecord = DataManager.getProject().runLog().getRun(keyName);
			// The panel is passed twice to the listener's constructor, with the run record as
			// found in the run log.
			this.runRecordListener = new ProjectUpdateListener(this, this, this.runRecord);
		}
		else if (kind == 2)
		{
			this.optimizerRecord = DataManager.getProject().basinOptimizerManager().findOptimizer(keyName);
			this.optimizerRecordListener = new OptimizerSelectionListener(this, this, this.optimizerRecord);
		}
		else if (kind == 4)
		{
			this.forecastRecord = DataManager.getProject().getForecastManager().findAlternative(keyName);
			this.forecastRecordListener = new ForecastSelectionListener(this, this, this.forecastRecord);
		}
	}

	/**
	 * Handles only kind 3: the analysis named keyName is looked up as an alternative and cast to
	 * AlternativeElement. Unlike the first constructor, the subtitle comes from the caller; note
	 * that subtitle comes before title in the parameter list.
	 */
	public GraphPanel3(ResultsWindow owner, int kind, String keyName, String subtitle, String title)
	{
		this.active = true;
		this.refreshing = false;

		this.owner = owner;
		this.kind = kind;
		this.keyName = keyName;
		this.title = title;
		this.subtitle = subtitle;
		bindCopy();

		if (kind == 3)
		{
			this.analysisRecord = (AlternativeElement) DataManager.getProject().getAnalysisManager().findAnalysis(keyName,
				AnalysisType.ALTERNATIVE, false);
			this.analysisRecordListener = new ProjectSelectionListener(this, this, this.analysisRecord);
		}
	}

	/**
	 * Subclasses draw or redraw the plot here. buildPlot and initialize only forward to it.
	 */
	public abstract void update();

	/** Ctrl+C in the graph's window copies the graph, as Ctrl+C in a result table copies its rows. */
	private void bindCopy()
	{
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "copy");
		getActionMap().put("copy", new CopyAction());
	}

	/**
	 * Runs under the "copy" action key and sends the graph to the system clipboard, whatever the
	 * event holds.
	 */
	private class CopyAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			copyToClipboard(Toolkit.getDefaultToolkit().getSystemClipboard());
		}
	}

	/**
	 * Builds a scaled metafile of the plot with createWmf, then has the WMF writer place it on the
	 * clipboard at the scaled size and resolution.
	 */
	public void copyToClipboard(Clipboard clipboard)
	{
		// The metafile is written by the program's own WMF writer, on any system.
		{
			// The property is read on every copy, so a -D setting changes the scale without a
			// restart. The parser is given 4 as its fallback value.
			String clipboard_scale_str = System.getProperty("CLIPBOARD_SCALE");
			int clipboard_scale = RMAIO.parseInt(clipboard_scale_str, 4);
			WMF wmf = createWmf(clipboard_scale);
			Dimension size = this.graphPanel.getSize();
			// Size and resolution are both multiplied by the scale, so the metafile keeps the
			// on-screen proportions. For example, a 600 by 400 panel at scale 4 on a 96 dpi screen
			// is placed as 2400 by 1650 (400 times 4 plus 50) at 384 dpi. The extra 50 in height
			// matches the 50 added to the drawing surface in createWmf.
			wmf.writePlaceableWMFToClipboard(0, 0, size.width * clipboard_scale, size.height * clipboard_scale + 50,
				Toolkit.getDefaultToolkit().getScreenResolution() * clipboard_scale);
		}
	}

	/**
	 * Only direct children of graphPanel that are G2dComponent get the adapter, and nested
	 * components are not searched. The adapter is named by its fully qualified class name as a
	 * string, so the string must match that class.
	 */
	public void enableZoom()
	{
		Component[] components = this.graphPanel.getComponents();
		if (components == null)
		{
			return;
		}
		for (int i = 0; i < components.length; i++)
		{
			Component component = components[i];
			if (component instanceof G2dComponent)
			{
				((G2dComponent) component).setMouseAdapter("hms.gui.results.HmsGraphZoomAdapter");
			}
		}
	}

	/**
	 * Mirror of enableZoom that gives each direct G2dComponent child the library's pointer adapter
	 * by class name.
	 */
	public void enablePointerMode()
	{
		Component[] components = this.graphPanel.getComponents();
		if (components == null)
		{
			return;
		}
		for (int i = 0; i < components.length; i++)
		{
			Component component = components[i];
			if (component instanceof G2dComponent)
			{
				((G2dComponent) component).setMouseAdapter("hec.gfx2d.G2dPointerAdapter");
			}
		}
	}

	public void showProperties()
	{
		// Opens the library's plot properties dialog on graphPanel, owned by the main frame, and
		// swaps in the program's own icons for the curve ordering buttons before showing it.
		PlotPropertiesDialog plotPropertiesDialog = new PlotPropertiesDialog(Hms.hmsFrame(), true);
		plotPropertiesDialog.setTitle("Graph Properties");
		plotPropertiesDialog.setG2dPanel(this.graphPanel);
		// These casts assume the dialog's first child is its JRootPane and the layered pane's
		// first child is a JPanel containing the buttons. findButton then searches that panel by
		// component name.
		JLayeredPane jLayeredPane = ((JRootPane) plotPropertiesDialog.getComponent(0)).getLayeredPane();
		JButton jButton2 = findButton((JPanel) jLayeredPane.getComponent(0), "curve_up");
		jButton2.setIcon(IconResources.getIcon("GraphProperties_SpinUp"));
		jButton2 = findButton((JPanel) jLayeredPane.getComponent(0), "curve_down");
		jButton2.setIcon(IconResources.getIcon("GraphProperties_SpinDown"));
		// pack runs after the icons are swapped, so the dialog is sized with them in place.
		plotPropertiesDialog.pack();
		plotPropertiesDialog.setVisible(true);
	}

	/**
	 * Hides the panel and drops every record, listener and owner reference. Run and optimizer
	 * listeners are ended with release, forecast and analysis listeners with detach. Each listener
	 * is set to null after it is ended, so a second call skips them all.
	 */
	public void release()
	{
		setVisible(false);
		this.runRecord = null;
		if (this.runRecordListener != null)
		{
			this.runRecordListener.release();
			this.runRecordListener = null;
		}
		this.optimizerRecord = null;
		if (this.optimizerRecordListener != null)
		{
			this.optimizerRecordListener.release();
			this.optimizerRecordListener = null;
		}
		this.forecastRecord = null;
		if (this.forecastRecordListener != null)
		{
			this.forecastRecordListener.detach();
			this.forecastRecordListener = null;
		}
		this.analysisRecord = null;
		if (this.analysisRecordListener != null)
		{
			this.analysisRecordListener.detach();
			this.analysisRecordListener = null;
		}
		this.owner = null;
	}

	/**
	 * The owner is read before release because release sets it to null. A null owner, as after an
	 * earlier release, makes window.close throw NullPointerException, which is caught so the call
	 * still returns normally.
	 */
	final void releaseAndClose()
	{
		ResultsWindow window = this.owner;
		release();
		try
		{
			window.close();
		}
		catch (NullPointerException ignored)
		{
			// the owner may already be gone
		}
	}

	public String getTitle()
	{
		return this.title;
	}

	public String getKeyName()
	{
		return this.keyName;
	}

	public String getSubtitle()
	{
		return this.subtitle;
	}

	public int getKind()
	{
		return this.kind;
	}

	/**
	 * Does nothing unless beginRefresh ran first. Otherwise it clears the flag and queues a
	 * GraphPanelRefresher on the Swing event thread, so the refresher runs after the current event
	 * finishes.
	 */
	protected void endRefresh()
	{
		if (!this.refreshing)
		{
			return;
		}
		this.refreshing = false;
		SwingUtilities.invokeLater(new GraphPanelRefresher(this));
	}

	/**
	 * Clears cachedBasinIndex so the next getBasinIndex looks the unit system up again, then
	 * queues a LegendTitleUpdater2 on the event thread. A second call before endRefresh does
	 * neither.
	 */
	protected void beginRefresh()
	{
		if (this.refreshing)
		{
			return;
		}
		this.refreshing = true;
		this.cachedBasinIndex = 0;
		SwingUtilities.invokeLater(new LegendTitleUpdater2(this));
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// Printing is handed to the plot panel, which returns the Printable page result for
		// pageIndex.
		return this.graphPanel.print(g, pf, pageIndex);
	}

	/**
	 * Each positioned create method builds an unfilled line of width 1.0 in its color.
	 * applyLinePattern then picks the dash pattern and point symbol from position.
	 */
	protected G2dLineProperties createBlueProperties(int position)
	{
		G2dLineProperties g2dLineProperties = new G2dLineProperties();
		g2dLineProperties.setLineWidth(1.0F);
		g2dLineProperties.setLineColor(Color.blue);
		g2dLineProperties.setLineStepStyle(0);
		g2dLineProperties.setDrawLine(true);
		applyLinePattern(g2dLineProperties, position);
		return g2dLineProperties;
	}

	protected G2dLineProperties createDarkRedProperties(int position)
	{
		G2dLineProperties g2dLineProperties = new G2dLineProperties();
		g2dLineProperties.setLineWidth(1.0F);
		g2dLineProperties.setLineColor(new Color(139, 35, 35));
		g2dLineProperties.setLineStepStyle(0);
		g2dLineProperties.setDrawLine(true);
		applyLinePattern(g2dLineProperties, position);
		return g2dLineProperties;
	}

	/**
	 * When the model has fill enabled, the area under the line is filled with the line color using
	 * fill type 1 and step style 1. Otherwise fill type and step style are both 0.
	 * createRedProperties follows the same rule in red.
	 */
	protected G2dLineProperties createNavyProperties(int position)
	{
		G2dLineProperties g2dLineProperties = new G2dLineProperties();
		g2dLineProperties.setLineWidth(1.0F);
		g2dLineProperties.setLineColor(new Color(0, 0, 128));
		if (DataManager.getModel().isFillEnabled())
		{
			g2dLineProperties.setFillColor(g2dLineProperties.getLineColor());
			g2dLineProperties.setFillType(1);
			g2dLineProperties.setLineStepStyle(1);
		}
		else
		{
			g2dLineProperties.setFillType(0);
			g2dLineProperties.setLineStepStyle(0);
		}
		g2dLineProperties.setDrawLine(true);
		applyLinePattern(g2dLineProperties, position);
		return g2dLineProperties;
	}

	protected G2dLineProperties createRedProperties(int position)
	{
		G2dLineProperties g2dLineProperties = new G2dLineProperties();
		g2dLineProperties.setLineWidth(1.0F);
		g2dLineProperties.setLineColor(Color.red);
		if (DataManager.getModel().isFillEnabled())
		{
			g2dLineProperties.setFillColor(g2dLineProperties.getLineColor());
			g2dLineProperties.setFillType(1);
			g2dLineProperties.setLineStepStyle(1);
		}
		else
		{
			g2dLineProperties.setFillType(0);
			g2dLineProperties.setLineStepStyle(0);
		}
		g2dLineProperties.setDrawLine(true);
		applyLinePattern(g2dLineProperties, position);
		return g2dLineProperties;
	}

	protected G2dLineProperties createGreenProperties(int position)
	{
		G2dLineProperties g2dLineProperties = new G2dLineProperties();
		g2dLineProperties.setLineWidth(1.0F);
		g2dLineProperties.setLineColor(Color.green);
		g2dLineProperties.setLineStepStyle(0);
		g2dLineProperties.setDrawLine(true);
		applyLinePattern(g2dLineProperties, position);
		return g2dLineProperties;
	}

	protected G2dLineProperties createOrangeProperties(int position)
	{
		G2dLineProperties g2dLineProperties = new G2dLineProperties();
		g2dLineProperties.setLineWidth(1.0F);
		g2dLineProperties.setLineColor(Color.orange);
		g2dLineProperties.setLineStepStyle(0);
		g2dLineProperties.setDrawLine(true);
		applyLinePattern(g2dLineProperties, position);
		return g2dLineProperties;
	}

	/**
	 * Solid orange line with symbol type 4 in the line color at size 4, with auto skip on. Type 4
	 * is never set by applySymbolType, so these points differ from every positioned series.
	 */
	protected G2dLineProperties createSymbolProperties()
	{
		G2dLineProperties g2dlineproperties = new G2dLineProperties();
		g2dlineproperties.setLineWidth(1.0F);
		g2dlineproperties.setLineColor(Color.orange);
		g2dlineproperties.setLineStepStyle(0);
		g2dlineproperties.setDrawLine(true);
		g2dlineproperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
		g2dlineproperties.setSymbolLineColor(g2dlineproperties.getLineColor());
		g2dlineproperties.setSymbolFillColor(g2dlineproperties.getLineColor());
		g2dlineproperties.setSymbolSize(4F);
		g2dlineproperties.setSymbolType(4);
		g2dlineproperties.setAutoSkipPoints(true);
		g2dlineproperties.setDrawPoints(true);
		return g2dlineproperties;
	}

	/**
	 * Position runs from 1 to 45 and is split in two. (position-1) mod 5 picks the pattern in the
	 * order solid, dash, dot, dash-dot, dash-dot-dot, and (position-1) div 5 picks the symbol
	 * group 0 to 8. For example, position 12 gives 11 mod 5 = 1, a dash, and 11 div 5 = 2, symbol
	 * group 2, which is symbol type 1. Positions 1 to 5 draw no points.
	 */
	private void applyLinePattern(G2dLineProperties g2dLineProperties, int position)
	{
		switch (position)
		{
			case 1:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 0);
				break;

			case 2:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 0);
				break;

			case 3:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 0);
				break;

			case 4:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 0);
				break;

			case 5:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 0);
				break;

			case 6:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 1);
				break;

			case 7:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 1);
				break;

			case 8:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 1);
				break;

			case 9:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 1);
				break;

			case 10:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 1);
				break;

			case 11:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 2);
				break;

			case 12:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 2);
				break;

			case 13:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 2);
				break;

			case 14:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 2);
				break;

			case 15:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 2);
				break;

			case 16:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 3);
				break;

			case 17:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 3);
				break;

			case 18:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 3);
				break;

			case 19:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 3);
				break;

			case 20:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 3);
				break;

			case 21:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 4);
				break;

			case 22:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 4);
				break;

			case 23:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 4);
				break;

			case 24:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 4);
				break;

			case 25:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 4);
				break;

			case 26:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 5);
				break;

			case 27:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 5);
				break;

			case 28:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 5);
				break;

			case 29:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 5);
				break;

			case 30:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 5);
				break;

			case 31:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 6);
				break;

			case 32:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 6);
				break;

			case 33:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 6);
				break;

			case 34:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 6);
				break;

			case 35:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 6);
				break;

			case 36:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 7);
				break;

			case 37:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 7);
				break;

			case 38:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 7);
				break;

			case 39:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 7);
				break;

			case 40:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 7);
				break;

			case 41:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 8);
				break;

			case 42:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 8);
				break;

			case 43:
				g2dLineProperties.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 8);
				break;

			case 44:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 8);
				break;

			case 45:
				g2dLineProperties.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 8);
				break;

			// Any position below 1 or above 45, including 0 and negatives, gets a plain solid line
			// with no points.
			default:
				g2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				applySymbolType(g2dLineProperties, 0);
				break;
		}
	}

	/**
	 * Group 0 and any unknown group turn points off. Groups 1 to 8 draw size 4 symbols in the line
	 * color with auto skip on, using types 0 to 3 and then 6 to 9, so types 4 and 5 are never
	 * chosen here. The line color must already be set, because it is copied into the symbol
	 * colors.
	 */
	private void applySymbolType(G2dLineProperties g2dLineProperties, int position)
	{
		switch (position)
		{
			case 0:
				// Only point drawing is switched off; any symbol settings made earlier on the same
				// object are left as they were.
				g2dLineProperties.setDrawPoints(false);
				break;

			case 1:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(0);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 2:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(1);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 3:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(2);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 4:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(3);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 5:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(6);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 6:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(7);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 7:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(8);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			case 8:
				g2dLineProperties.setSymbolLineColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolFillColor(g2dLineProperties.getLineColor());
				g2dLineProperties.setSymbolSize(4F);
				g2dLineProperties.setSymbolType(9);
				g2dLineProperties.setAutoSkipPoints(true);
				g2dLineProperties.setDrawPoints(true);
				break;

			default:
				g2dLineProperties.setDrawPoints(false);
				break;
		}
	}

	/**
	 * Same settings as createSymbolProperties except that the line and symbols are black.
	 */
	protected G2dLineProperties createBlackSymbolProperties()
	{
		G2dLineProperties g2dlineproperties = new G2dLineProperties();
		g2dlineproperties.setLineWidth(1.0F);
		g2dlineproperties.setLineColor(Color.black);
		g2dlineproperties.setLineStepStyle(0);
		g2dlineproperties.setDrawLine(true);
		g2dlineproperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
		g2dlineproperties.setSymbolLineColor(g2dlineproperties.getLineColor());
		g2dlineproperties.setSymbolFillColor(g2dlineproperties.getLineColor());
		g2dlineproperties.setSymbolSize(4F);
		g2dlineproperties.setSymbolType(4);
		g2dlineproperties.setAutoSkipPoints(true);
		g2dlineproperties.setDrawPoints(true);
		return g2dlineproperties;
	}

	/**
	 * Produces exactly the same settings as createSymbolProperties.
	 */
	protected G2dLineProperties createOrangeSymbolProperties()
	{
		G2dLineProperties g2dlineproperties = new G2dLineProperties();
		g2dlineproperties.setLineWidth(1.0F);
		g2dlineproperties.setLineColor(Color.orange);
		g2dlineproperties.setLineStepStyle(0);
		g2dlineproperties.setDrawLine(true);
		g2dlineproperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
		g2dlineproperties.setSymbolLineColor(g2dlineproperties.getLineColor());
		g2dlineproperties.setSymbolFillColor(g2dlineproperties.getLineColor());
		g2dlineproperties.setSymbolSize(4F);
		g2dlineproperties.setSymbolType(4);
		g2dlineproperties.setAutoSkipPoints(true);
		g2dlineproperties.setDrawPoints(true);
		return g2dlineproperties;
	}
	
	/**
	 * Produces the same settings as createOrangeProperties for every position.
	 */
	protected G2dLineProperties createDefaultProperties(int position)
	{
		G2dLineProperties g2dlineproperties = new G2dLineProperties();
		g2dlineproperties.setLineWidth(1.0F);
		g2dlineproperties.setLineColor(Color.orange);
		g2dlineproperties.setLineStepStyle(0);
		g2dlineproperties.setDrawLine(true);
		applyLinePattern(g2dlineproperties, position);
		return g2dlineproperties;
	}
	
	/**
	 * Depth-first search for the first component whose name equals name, descending into nested
	 * JPanels and into each tab of a JTabbedPane. Returns null when nothing matches.
	 */
	protected JButton findButton(JPanel panel, String name)
	{
		JButton found = null;
		JButton button = null;
		int count = panel.getComponentCount();
		for (int j = 0; j < count; j++)
		{
			// Every child of a searched panel is cast to JComponent, so the search assumes the
			// tree holds only Swing components.
			JComponent component = (JComponent) panel.getComponent(j);
			if ((component instanceof JPanel))
			{
				button = findButton((JPanel) component, name);
				if (button != null)
				{
					found = button;
					break;
				}
			}
			else if ((component instanceof JTabbedPane))
			{
				JTabbedPane tabbedPane = (JTabbedPane) component;
				// Tabs are searched in tab order. A tab whose content is not a JPanel fails the
				// cast with ClassCastException and is skipped.
				for (int k = 0; k < tabbedPane.getTabCount(); k++)
				{
					try
					{
						button = findButton((JPanel) tabbedPane.getComponent(k), name);
						if (button != null)
						{
							found = button;
							break;
						}
					}
					catch (ClassCastException ignored)
					{
						// tab content is not a panel
					}
				}
				// Ends the outer loop as well once one of the tabs has yielded the button.
				if (found != null)
				{
					break;
				}
			}
			else
			{
				// Leaves match by exact, case-sensitive name. The match is cast to JButton, so a
				// named component that matches must be a button.
				String str = component.getName();
				if ((str != null) && (str.compareTo(name) == 0))
				{
					found = (JButton) component;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Despite its name, this returns the unit system of the basin the record uses, cached until
	 * beginRefresh clears it. A run reads it straight from its own basin. For kinds 2, 4 and 3 the
	 * basin name comes from the optimizer, from the forecast, or from the run that the analysis
	 * names. If the project's open basin has that name, its unit system is used; otherwise the
	 * basin file is found and loaded. Any other kind returns 0.
	 */
	protected int getBasinIndex()
	{
		if (this.cachedBasinIndex != 0)
		{
			return this.cachedBasinIndex;
		}
		if (this.kind == 1)
		{
			this.cachedBasinIndex = this.runRecord.getBasin().getUnitSystem();
		}
		else if (this.kind == 2)
		{
			String basinName = this.optimizerRecord.getBasinName();
			if ((DataManager.getProject().basin() == null)
					|| (!DataSettings.nameComparator().equals(DataManager.getProject().basin().name(), basinName)))
			{
				List basinList = DataManager.getProject().basinList();
				// An empty path means no basin reference of that name was found. The first
				// reference whose name matches wins, using the project's name comparator.
				String filePath = "";
				for (int m = 0; m < basinList.size(); m++)
				{
					BasinRef basinRef = (BasinRef) basinList.get(m);
					if (DataSettings.nameComparator().equals(basinRef.getBasinName(), basinName))
					{
						filePath = basinRef.getFilePath();
						break;
					}
				}
				if (filePath.length() > 0)
				{
					// The stored path is resolved against the project directory. The basin is
					// loaded only to read its unit system, and its references are released right
					// away. A null load leaves the cache at 0.
					Basin basin1 = Basin.loadBasin(NameUtil.resolve(DataManager.getProject().projectDirectory(), filePath), DataManager.getProject().projectDirectory(),
						DataManager.getModel().getUnits(), true, false);
					if (basin1 != null)
					{
						this.cachedBasinIndex = basin1.getUnitSystem();
						basin1.releaseReferences();
						basin1 = null;
					}
				}
			}
			else
			{
				this.cachedBasinIndex = DataManager.getProject().basin().getUnitSystem();
			}
		}
		else if (this.kind == 4)
		{
			String basinName = this.forecastRecord.getBasinModelName();
			if ((DataManager.getProject().basin() == null)
					|| (!DataSettings.nameComparator().equals(DataManager.getProject().basin().name(), basinName)))
			{
				List basinList = DataManager.getProject().basinList();
				String filePath = "";
				for (int m = 0; m < basinList.size(); m++)
				{
					BasinRef basinRef = (BasinRef) basinList.get(m);
					if (DataSettings.nameComparator().equals(basinRef.getBasinName(), basinName))
					{
						filePath = basinRef.getFilePath();
						break;
					}
				}
				if (filePath.length() > 0)
				{
					Basin basin2 = Basin.loadBasin(NameUtil.resolve(DataManager.getProject().projectDirectory(), filePath), DataManager.getProject().projectDirectory(),
						DataManager.getModel().getUnits(), true, false);
					if (basin2 != null)
					{
						this.cachedBasinIndex = basin2.getUnitSystem();
						basin2.releaseReferences();
						basin2 = null;
					}
				}
			}
			else
			{
				this.cachedBasinIndex = DataManager.getProject().basin().getUnitSystem();
			}
		}
		else if (this.kind == 3)
		{
			String basinName = DataManager.getProject().runLog().getRun(this.analysisRecord.getRunName()).getBasinName();
			if ((DataManager.getProject().basin() == null)
					|| (!DataSettings.nameComparator().equals(DataManager.getProject().basin().name(), basinName)))
			{
				List basinList = DataManager.getProject().basinList();
				String filePath = "";
				for (int m = 0; m < basinList.size(); m++)
				{
					BasinRef basinRef = (BasinRef) basinList.get(m);
					if (DataSettings.nameComparator().equals(basinRef.getBasinName(), basinName))
					{
						filePath = basinRef.getFilePath();
						break;
					}
				}
				if (filePath.length() > 0)
				{
					Basin basin3 = Basin.loadBasin(NameUtil.resolve(DataManager.getProject().projectDirectory(), filePath), DataManager.getProject().projectDirectory(),
						DataManager.getModel().getUnits(), true, false);
					if (basin3 != null)
					{
						this.cachedBasinIndex = basin3.getUnitSystem();
						basin3.releaseReferences();
						basin3 = null;
					}
				}
			}
			else
			{
				this.cachedBasinIndex = DataManager.getProject().basin().getUnitSystem();
			}
		}
		return this.cachedBasinIndex;
	}

	/**
	 * Temporarily enlarges graphPanel by scale, paints it into a metafile graphics object, and
	 * always restores the panel in the finally block. For example, at scale 4 a panel at 96 dpi is
	 * painted at 384 dpi into a surface four times as wide and tall plus 50.
	 */
	private WMF createWmf(int scale)
	{
		WMF wmf = new WMF();
		Dimension size = this.graphPanel.getSize();
		Rectangle rectangle = this.graphPanel.getBounds();
		int factor = scale;
		// The old resolution is saved so the finally block can put it back after the scaled paint.
		int oldResolution = this.graphPanel.getDeviceResoultion();
		this.graphPanel.setDeviceResolution(factor * oldResolution);
		Dimension scaledSize = new Dimension(size.width * factor, size.height * factor);
		// While painting, the origin moves one pixel right and down and the width and height grow
		// by the factor. The finally block restores the saved rectangle.
		this.graphPanel.setBounds(rectangle.x + 1, rectangle.y + 1, rectangle.width * factor,
			rectangle.height * factor);
		// The metafile surface is 50 units taller than the scaled panel, matching the extra 50
		// given to the clipboard writer in copyToClipboard.
		Graphics2D g2d = new G2dWMFGraphics2D(this.graphPanel, wmf, scaledSize.width, scaledSize.height + 50,
			this.graphPanel.getForeground(), this.graphPanel.getBackground());
		AffineTransform affineTransform = g2d.getTransform();
		affineTransform.scale(factor, factor);
		Viewport[] viewports = this.graphPanel.getViewports();
		try
		{
			// invalidate and validate lay the panel out again at its scaled size before painting.
			// An Error thrown during layout is printed, and the metafile is returned as drawn so
			// far, with the finally block still restoring the panel.
			this.graphPanel.invalidate();
			try
			{
				this.graphPanel.validate();
			}
			catch (Error error)
			{
				error.printStackTrace();
				System.out.println(error.getMessage());
				return wmf;
			}
			// Double buffering is turned off on each viewport for the metafile paint. The finally
			// block turns it back on for every viewport, whatever it was before.
			if (viewports != null)
			{
				for (int k = 0; k < viewports.length; k++)
				{
					viewports[k].setDoubleBuffered(false);
				}
			}
			// These hints apply only to the metafile graphics object, not to on-screen painting.
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			this.graphPanel.paintGfx(g2d);
			return wmf;
		}
		finally
		{
			// restore the panel to its on-screen size and resolution
			if (g2d != null)
			{
				g2d.dispose();
			}
			this.graphPanel.setDeviceResolution(oldResolution);
			this.graphPanel.setBounds(rectangle);
			if (viewports != null)
			{
				for (int m = 0; m < viewports.length; m++)
				{
					viewports[m].setDoubleBuffered(true);
				}
			}
			// The size is set again after the bounds are restored and the panel is laid out once
			// more, so the on-screen plot returns to its layout from before the copy.
			this.graphPanel.setSize(size);
			this.graphPanel.invalidate();
			try
			{
				this.graphPanel.validate();
			}
			catch (Error error)
			{
				error.printStackTrace();
				System.out.println(error.getMessage());
				return wmf;
			}
		}
	}

	/*
	 * The graph windows call the panel's tools under these names; each does the work of the
	 * method it names.
	 */

	/** Draws the plot once the panel is laid out. */
	public void buildPlot()
	{
		// Any redraw work is done by the subclass's update.
		update();
	}

	/** Draws the plot once the panel is laid out. */
	public void initialize()
	{
		update();
	}

	public void edit()
	{
		showProperties();
	}

	public void editProperties()
	{
		showProperties();
	}

	public void setArrowMode()
	{
		enablePointerMode();
	}

	public void setPointerMode()
	{
		enablePointerMode();
	}

	public void setZoomMode()
	{
		enableZoom();
	}

	public void enableZoomMode()
	{
		enableZoom();
	}

	public void selectZoom()
	{
		enableZoom();
	}

	public void selectZoomTool()
	{
		enableZoom();
	}

	public void selectArrow()
	{
		enablePointerMode();
	}

	public void selectPointerTool()
	{
		enablePointerMode();
	}

	public void openEditor()
	{
		showProperties();
	}

	public void setEditMode()
	{
		showProperties();
	}

	public void startEdit()
	{
		showProperties();
	}

	/** Lets the panel go when its window closes; see release. */
	public void close()
	{
		release();
	}

	public void editGraph()
	{
		showProperties();
	}

	public void selectPointer()
	{
		enablePointerMode();
	}
}
