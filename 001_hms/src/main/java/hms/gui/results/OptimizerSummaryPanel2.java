/*
 * Swing panel that summarizes one optimizer trial: a header grid with project, trial, time window,
 * basin and met model names and last-run time, above a read-only six-column table of the trial's
 * parameters. The constructor looks up the trial in the current project's optimizer manager,
 * attaches watchers for the trial and the project manager, then builds both parts. Later changes
 * come through the protected update and refresh methods, each of which posts a small Runnable to
 * the event thread; LastExecuteUpdater2, for one, finds its label through findLabelByName. The
 * executing flag marks a run in progress: showExecutionExpired sets it, refreshDisplay clears it,
 * and it decides whether the last-run label shows a time. Printing draws a single page by walking
 * the window's component tree, with printTableHeader computing column edges that printGridLines
 * then reuses.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.gui.controls.table.AlignedCellRenderer;
import hms.gui.controls.table.ChooserTable;
import hms.gui.controls.table.HeaderCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OptimizerSummaryPanel2 extends JPanel
    implements Printable
{

	/**
	 * ResultSet window hosting this panel; closeParent closes it, and dispose clears it.
	 */
	protected app.gui.ResultSet parentFrame;

	/**
	 * Read in the constructor to look up optimizerTrial by name.
	 */
	protected hms.model.project.optimizer.TrialManager optimizerManager;

	/**
	 * Trial shown here; buildHeaderPanel, buildTablePanel and refreshLastExecute all read it, so
	 * it must be set before buildLayout runs.
	 */
	protected hms.model.project.optimizer.OptimizerTrial optimizerTrial;

	/**
	 * True while a run is in progress: set by showExecutionExpired, cleared by refreshDisplay.
	 * While true, buildHeaderPanel shows the expired text and LastExecuteUpdater2 leaves the label
	 * unchanged.
	 */
	protected boolean executing;

	protected JPanel summaryPanel;

	protected JPanel tablePanel;

	/**
	 * Parameter table; print and its helpers read its sizes, columns, header and model.
	 */
	protected ChooserTable parameterTable;

	// right edge of each printed column, filled while printing the header
	protected int columnPositions[];

	/**
	 * Built with this panel and optimizerTrial in the constructor; released and nulled in dispose.
	 */
	private OptimizerTrialWatcher trialWatcher;

	/**
	 * Attached to the main frame's project manager in the constructor; detached and nulled in
	 * dispose.
	 */
	private ProjectManagerWatcher executionWatcher;

	/**
	 * Order matters: optimizerTrial must be found before the watchers are built and before
	 * buildLayout reads it for the header and table.
	 */
	public OptimizerSummaryPanel2(app.gui.ResultSet rsTable, String trialName)
	{
		executing = false;
		parentFrame = rsTable;
		optimizerManager = hms.model.data.DataManager.getProject().basinOptimizerManager();
		optimizerTrial = optimizerManager.getTrial(trialName);
		trialWatcher = new OptimizerTrialWatcher(this, this, optimizerTrial);
		executionWatcher = new ProjectManagerWatcher(this, this, Hms.hmsFrame().getProjectManager());
		buildLayout();
	}

	public void buildLayout()
	{
		summaryPanel = buildHeaderPanel();
		tablePanel = buildTablePanel();
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0D;
		// Only the table row below gets extra height,
		// through weighty and fill BOTH.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		add(summaryPanel, c);
		if(tablePanel != null)
		{
			// A fresh constraints object, so none of the header row's settings carry over to row
			// 1.
			GridBagConstraints tablePanelConstraints = new GridBagConstraints();
			tablePanelConstraints.gridx = 0;
			tablePanelConstraints.gridy = 1;
			tablePanelConstraints.weightx = 1.0D;
			tablePanelConstraints.weighty = 1.0D;
			tablePanelConstraints.anchor = GridBagConstraints.NORTH;
			tablePanelConstraints.fill = GridBagConstraints.BOTH;
			add(tablePanel, tablePanelConstraints);
		}
	}

	/**
	 * Builds a two-block header: one row with project and trial names, a 12-pixel strut, then a
	 * grid of time window, model names and last-run time. Labels that later code replaces get a
	 * name through setName so findLabelByName can find them.
	 */
	private JPanel buildHeaderPanel()
	{
		// Captions are TRAILING and values LEADING, so captions sit flush against their values.
		JLabel projectLabel = new JLabel(hms.ResourceLoader.getString("OptParmSum_Project"), SwingConstants.TRAILING);
		JLabel projectNameLabel = new JLabel(hms.model.data.DataManager.getProject().name(), SwingConstants.LEADING);
		JLabel trialLabel = new JLabel(hms.ResourceLoader.getString("OptParmSum_OptTrial"), SwingConstants.TRAILING);
		JLabel trialNameLabel = new JLabel(optimizerTrial.getTrialName(), SwingConstants.LEADING);
		JPanel projectInfoPanel = new JPanel();
		GridBagLayout gbl2 = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		projectInfoPanel.setLayout(gbl2);
		// All seven components share default constraints with RELATIVE gridx and gridy, so
		// GridBagLayout places each to the right of the previous one in a single row; the vertical
		// struts give that row a height of at least 8 pixels.
		projectInfoPanel.add(Box.createVerticalStrut(8), constraints);
		projectInfoPanel.add(projectLabel, constraints);
		projectInfoPanel.add(projectNameLabel, constraints);
		projectInfoPanel.add(Box.createHorizontalStrut(24), constraints);
		projectInfoPanel.add(trialLabel, constraints);
		projectInfoPanel.add(trialNameLabel, constraints);
		projectInfoPanel.add(Box.createVerticalStrut(4), constraints);
		JPanel upperSummaryPanel = new JPanel();
		upperSummaryPanel.setLayout(new GridBagLayout());
		upperSummaryPanel.setBorder(new EmptyBorder(8, 8, 8, 8));
		GridBagConstraints usp = new GridBagConstraints();
		usp.gridx = 0;
		usp.gridy = 0;
		upperSummaryPanel.add(projectInfoPanel, usp);
		// The lower grid has five columns per row: caption, value, 24-pixel strut, caption, value;
		// row 2 holds only the last-run caption, value and strut.
		JPanel lowerSummaryPanel = new JPanel(new GridBagLayout());
		GridBagConstraints lowerPanelConstraints = new GridBagConstraints();
		lowerPanelConstraints.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
		lowerPanelConstraints.gridx = 0;
		lowerPanelConstraints.gridy = 0;
		// The same constraints object is reused, so only gridx and gridy change from
		// cell to cell.
		lowerPanelConstraints.anchor = GridBagConstraints.WEST;
		JLabel startTimeLabel = new JLabel(hms.ResourceLoader.getString("OptParmSum_Start"));
		startTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		lowerSummaryPanel.add(startTimeLabel, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 1;
		hms.model.project.SimWindow window = optimizerTrial.getTimeWindow();
		JLabel startTime = new JLabel(hms.model.data.DataSettings.formatTime(window.getStartTime(), false));
		startTime.setHorizontalTextPosition(SwingConstants.LEFT);
		// Names such as start_time are the keys findLabelByName matches when a label's text is
		// replaced later.
		startTime.setName("start_time");
		lowerSummaryPanel.add(startTime, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 2;
		lowerSummaryPanel.add(Box.createHorizontalStrut(24), lowerPanelConstraints);
		lowerPanelConstraints.gridx = 3;
		JLabel basinModelLabel = new JLabel(hms.ResourceLoader.getString("OptParmBasin"));
		basinModelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		lowerSummaryPanel.add(basinModelLabel, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 4;
		JLabel basinName = new JLabel(optimizerTrial.getBasinName());
		basinName.setHorizontalTextPosition(SwingConstants.LEFT);
		basinName.setName("basin_model");
		lowerSummaryPanel.add(basinName, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 0;
		lowerPanelConstraints.gridy = 1;
		JLabel endTimeLabel = new JLabel(hms.ResourceLoader.getString("OptParmSum_End"));
		endTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		lowerSummaryPanel.add(endTimeLabel, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 1;
		JLabel endTime = new JLabel(hms.model.data.DataSettings.formatTime(window.getEndTime(), false));
		endTime.setHorizontalTextPosition(SwingConstants.LEFT);
		endTime.setName("end_time");
		lowerSummaryPanel.add(endTime, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 2;
		lowerSummaryPanel.add(Box.createHorizontalStrut(24), lowerPanelConstraints);
		lowerPanelConstraints.gridx = 3;
		JLabel metModelLabel = new JLabel(hms.ResourceLoader.getString("OptParmMet"));
		metModelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		lowerSummaryPanel.add(metModelLabel, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 4;
		JLabel metModel = new JLabel(optimizerTrial.getMetName());
		metModel.setHorizontalTextPosition(SwingConstants.LEFT);
		metModel.setName("met_model");
		lowerSummaryPanel.add(metModel, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 0;
		lowerPanelConstraints.gridy = 2;
		JLabel timeLabel = new JLabel(hms.ResourceLoader.getString("OptParmTime"));
		lowerSummaryPanel.add(timeLabel, lowerPanelConstraints);
		// Falls back to the expired text when a run is in progress or the trial has no defined
		// last-optimized time; from the constructor executing is false, so only the time check
		// decides.
		String lastExecute = hms.ResourceLoader.getString("ObjFunSum_ExecutionExpired");
		if(!executing)
		{
			HecTime lastOptimized = optimizerTrial.getLastOptimized();
			if(lastOptimized != null && lastOptimized.isDefined())
				lastExecute = hms.model.data.DataSettings.formatTime(lastOptimized, true);
		}
		lowerPanelConstraints.gridx = 1;
		JLabel lastExecuteLabel = new JLabel(lastExecute);
		lastExecuteLabel.setName("last_execute");
		lowerSummaryPanel.add(lastExecuteLabel, lowerPanelConstraints);
		lowerPanelConstraints.gridx = 2;
		lowerSummaryPanel.add(Box.createHorizontalStrut(24), lowerPanelConstraints);
		usp.gridy = 1;
		// Row 1 of the outer grid is a 12-pixel vertical gap between the two blocks.
		upperSummaryPanel.add(Box.createVerticalStrut(12), usp);
		usp.gridy = 2;
		upperSummaryPanel.add(lowerSummaryPanel, usp);
		return upperSummaryPanel;
	}

	/**
	 * Reads the trial's last-optimized time on the calling thread into a new HecTime;
	 * LastExecuteUpdater2 then writes it into the last_execute label on the event thread,
	 * searching from this panel down.
	 */
	protected void refreshLastExecute()
	{
		OptimizerSummaryPanel2 opsPanel = this;
		HecTime lastExecuteTime = new HecTime(optimizerTrial.getLastOptimized());
		SwingUtilities.invokeLater(new LastExecuteUpdater2(this, lastExecuteTime, opsPanel));
	}

	/**
	 * Each update method hands a runnable to invokeLater, so the change happens on the Swing event
	 * thread whichever thread calls it; this panel is passed along with the new value.
	 */
	protected void updateStartTime(HecTime sTime)
	{
		OptimizerSummaryPanel2 opsPanel = this;
		SwingUtilities.invokeLater(new BasinStartTimeUpdater(this, sTime, opsPanel));
	}

	/**
	 * Same pattern as updateStartTime, for the end of the time window.
	 */
	protected void updateEndTime(HecTime eTime)
	{
		OptimizerSummaryPanel2 opsPanel = this;
		SwingUtilities.invokeLater(new BasinEndTimeUpdater(this, eTime, opsPanel));
	}

	/**
	 * Same pattern, carrying the new basin model name.
	 */
	protected void updateBasinModel(String model)
	{
		OptimizerSummaryPanel2 opsPanel = this;
		SwingUtilities.invokeLater(new BasinModelNameUpdater(this, opsPanel, model));
	}

	/**
	 * Same pattern, carrying the new met model name.
	 */
	protected void updateMetModel(String model)
	{
		OptimizerSummaryPanel2 opsPanel = this;
		SwingUtilities.invokeLater(new MetModelNameUpdater(this, opsPanel, model));
	}

	/**
	 * Schedules OptimizerRowsUpdater, given the whole panel, on the event thread.
	 */
	protected void refreshTable()
	{
		SwingUtilities.invokeLater(new OptimizerRowsUpdater(this));
	}

	/**
	 * Loads the trial's optimizer and fills a six-column grid, one row per parameter in list
	 * order: display name, parameter key, units of the initial value, initial value, optimized
	 * value and sensitivity. Every cell holds a String from toString, so the table holds text, not
	 * numbers.
	 */
	private JPanel buildTablePanel()
	{
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(new EmptyBorder(8, 8, 8, 8));
		String cols[] = new String[6];
		cols[0] = hms.ResourceLoader.getString("OptParmElement");
		cols[1] = hms.ResourceLoader.getString("OptParmParm");
		cols[2] = hms.ResourceLoader.getString("OptParamUnits");
		cols[3] = hms.ResourceLoader.getString("OptParmInitVal");
		cols[4] = hms.ResourceLoader.getString("OptParmOptVal");
		cols[5] = hms.ResourceLoader.getString("OptParmObjFunSense");
		List parameters = optimizerTrial.loadOptimizer(true).getParameters();
		int nRows = parameters.size();
		Object data[][] = new Object[nRows][6];
		for(int i = 0; i < nRows; i++)
		{
			hms.model.project.optimizer.OptimizerParameter p = (hms.model.project.optimizer.OptimizerParameter)parameters.get(i);
			data[i][0] = p.getDisplayName();
			data[i][1] = p.getParameterKey();
			data[i][2] = p.getInitialValue().getUnits();
			data[i][3] = p.getInitialValue().toString();
			data[i][4] = p.getOptimizedValue().toString();
			data[i][5] = p.getSensitivity().toString();
		}

		hms.gui.controls.table.GridTableModel model = new hms.gui.controls.table.GridTableModel(data, cols);
		// All six columns are read-only, so the table only displays values.
		model.setColumnEditable(false, 0);
		model.setColumnEditable(false, 1);
		model.setColumnEditable(false, 2);
		model.setColumnEditable(false, 3);
		model.setColumnEditable(false, 4);
		model.setColumnEditable(false, 5);
		parameterTable = new ChooserTable(model);
		TableColumnModel columnModel = parameterTable.getColumnModel();
		TableColumn elementColumn = columnModel.getColumn(0);
		AlignedCellRenderer elementRenderer = new AlignedCellRenderer();
		// The element and parameter columns are LEADING, the others CENTER.
		elementRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		elementColumn.setCellRenderer(elementRenderer);
		elementColumn.setHeaderRenderer(new HeaderCellRenderer());
		// Each column gets min, preferred and max widths; the element column, for example, starts
		// at 100 pixels and can be dragged between 50 and 150.
		elementColumn.setMinWidth(50);
		elementColumn.setPreferredWidth(100);
		elementColumn.setMaxWidth(150);
		TableColumn parameterColumn = columnModel.getColumn(1);
		AlignedCellRenderer parameterRenderer = new AlignedCellRenderer();
		parameterRenderer.setHorizontalAlignment(SwingConstants.LEADING);
		parameterColumn.setCellRenderer(parameterRenderer);
		parameterColumn.setHeaderRenderer(new HeaderCellRenderer());
		parameterColumn.setMinWidth(50);
		parameterColumn.setPreferredWidth(150);
		parameterColumn.setMaxWidth(350);
		TableColumn unitsColumn = columnModel.getColumn(2);
		AlignedCellRenderer unitsRenderer = new AlignedCellRenderer();
		unitsRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		unitsColumn.setCellRenderer(unitsRenderer);
		unitsColumn.setHeaderRenderer(new HeaderCellRenderer());
		unitsColumn.setMinWidth(50);
		unitsColumn.setPreferredWidth(75);
		unitsColumn.setMaxWidth(200);
		TableColumn initialColumn = columnModel.getColumn(3);
		AlignedCellRenderer initialRenderer = new AlignedCellRenderer();
		initialRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		initialColumn.setCellRenderer(initialRenderer);
		initialColumn.setHeaderRenderer(new HeaderCellRenderer());
		initialColumn.setMinWidth(50);
		initialColumn.setPreferredWidth(90);
		initialColumn.setMaxWidth(200);
		TableColumn finalColumn = columnModel.getColumn(4);
		AlignedCellRenderer finalRenderer = new AlignedCellRenderer();
		finalRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		finalColumn.setCellRenderer(finalRenderer);
		finalColumn.setHeaderRenderer(new HeaderCellRenderer());
		finalColumn.setMinWidth(50);
		finalColumn.setPreferredWidth(90);
		finalColumn.setMaxWidth(200);
		TableColumn varianceColumn = columnModel.getColumn(5);
		AlignedCellRenderer varianceRenderer = new AlignedCellRenderer();
		varianceRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		varianceColumn.setCellRenderer(varianceRenderer);
		varianceColumn.setHeaderRenderer(new HeaderCellRenderer());
		varianceColumn.setMinWidth(50);
		varianceColumn.setPreferredWidth(125);
		varianceColumn.setMaxWidth(250);
		// With AUTO_RESIZE_LAST_COLUMN, resizing any column is balanced only by the last,
		// sensitivity column.
		parameterTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		parameterTable.setFont(getFont());
		// Single selection with cell selection on lets the user pick one cell at a time instead of
		// whole rows.
		parameterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parameterTable.setCellSelectionEnabled(true);
		JScrollPane scrollPane = new JScrollPane(parameterTable);
		tablePanel.add(scrollPane, "Center");
		// Each scroll bar shows only when needed.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return tablePanel;
	}

	/**
	 * Hides the panel, releases both watchers and drops the parent reference; the watchers are
	 * nulled so a repeated call skips them.
	 */
	public void dispose()
	{
		setVisible(false);
		if(trialWatcher != null)
		{
			trialWatcher.release();
			trialWatcher = null;
		}
		if(executionWatcher != null)
		{
			executionWatcher.detach();
			executionWatcher = null;
		}
		parentFrame = null;
	}

	/**
	 * parentFrame is copied first because dispose nulls the field; if it was already null, close
	 * throws a NullPointerException that is caught and ignored, so a second call ends quietly.
	 */
	public void closeParent()
	{
		app.gui.ResultSet parentFrame2 = parentFrame;
		dispose();
		try
		{
			parentFrame2.close();
		}
		catch(NullPointerException ex) { }
	}

	/**
	 * Everything goes on page 0; any later page returns Printable.NO_SUCH_PAGE (1), page 0 returns
	 * PAGE_EXISTS (0).
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int page)
	{
		if(page > 0)
			return 1;
		Graphics2D g2d = (Graphics2D)g;
		Color saveColor = g2d.getColor();
		Font saveFont = g2d.getFont();
		Font tableFont = parameterTable.getFont();
		// shrink the panel to fit the printable area
		double scaleX = 1.0D;
		double testWidth = getWidth();
		double pageWidth = pf.getImageableWidth();
		if(testWidth > pageWidth)
			scaleX = pageWidth / testWidth;
		// Width and height scale separately: a panel 800 wide on a 540-wide page gets scaleX 0.675
		// while scaleY stays 1.0 if its height fits, so the print can be squeezed out of
		// proportion.
		double scaleY = 1.0D;
		double testHeight = getHeight();
		double pageHeight = pf.getImageableHeight();
		if(testHeight > pageHeight)
			scaleY = pageHeight / testHeight;
		// The origin moves to the printable area's corner before scaling, so the margins
		// themselves are not scaled.
		g2d.translate(pf.getImageableX(), pf.getImageableY());
		g2d.scale(scaleX, scaleY);
		g2d.setColor(Color.black);
		g2d.setFont(new Font("SansSerif", Font.PLAIN, 10));
		// Starts from the root pane, so panels, labels, selected radio buttons and tables anywhere
		// in the window print, not only this panel.
		printComponents(getRootPane().getComponents(), g, pf);
		// Restores the caller's color and font, and the table font, after drawing.
		g2d.setColor(saveColor);
		g2d.setFont(saveFont);
		parameterTable.setFont(tableFont);
		return 0;
	}

	/**
	 * Recurses through root pane, layered pane, scroll-pane viewport and JPanel children and draws
	 * only text: label text, the text of selected radio buttons, and a JTable as printed header
	 * plus grid; other component types are skipped. A null array returns at once.
	 */
	public void printComponents(Component comps[], Graphics g, PageFormat pf)
	{
		if(comps == null)
			return;
		int i = 0;
		int x;
		int y;
		for(; i < comps.length; i++)
		{
			Component comp = comps[i];
			if(comp instanceof JRootPane)
				printComponents(((JRootPane)comp).getComponents(), g, pf);
			else
			if(comp instanceof JLayeredPane)
				printComponents(((JLayeredPane)comp).getComponents(), g, pf);
			else
			if(comp instanceof JScrollPane)
				printComponents(((JScrollPane)comp).getViewport().getComponents(), g, pf);
			else
			if(comp instanceof JPanel)
			{
				JPanel p = (JPanel)comp;
				// x is imageable X over 72 minus 1, truncated: an imageable X of 72 gives 0, and
				// 108 also gives 0 (1.5 - 1 truncated).
				x = (int)(pf.getImageableX() / 72D - 1.0D);
				y = p.getY();
				Border border = p.getBorder();
				if(border != null)
				{
					// Bordered panels have the border painted across the printable width, and
					// children shift 8 pixels right and down, matching the EmptyBorder(8, 8, 8, 8)
					// this class sets on its panels.
					border.paintBorder(p, g, x, y, (int)pf.getImageableWidth(), p.getHeight());
					x += 8;
					y += 8;
				}
				// Translating before recursion makes child coordinates relative to the panel; the
				// reverse translate restores the origin for the next sibling.
				g.translate(x, y);
				printComponents(p.getComponents(), g, pf);
				g.translate(-x, -y);
			} else
			if(comp instanceof JLabel)
			{
				JLabel lab = (JLabel)comp;
				String str = lab.getText();
				x = lab.getX();
				// indent values, but not captions ending in ": "
				if(str.indexOf(':') != str.length() - 2)
					x += 8;
				// The label's Y is used as the text baseline, relative to the enclosing panel's
				// translated origin.
				g.drawString(str, x, lab.getY());
			} else
			if(comp instanceof JRadioButton)
			{
				JRadioButton button = (JRadioButton)comp;
				// Only the chosen radio button prints, 4 pixels right of its bounds and a quarter
				// of its height down.
				if(button.isSelected())
				{
					String str = button.getText();
					x = (int)button.getBounds().getX();
					x += 4;
					y = (int)button.getBounds().getY();
					y += button.getHeight() / 4;
					g.drawString(str, x, y);
				}
			} else
			if(comp instanceof JTable)
			{
				// The header must print first: printTableHeader fills columnPositions, which
				// printGridLines reads for every column edge.
				printTableHeader(g, pf);
				printGridLines(g, pf);
			}
		}

	}

	/**
	 * Draws each row as a strip deltaY tall, starting at the scroll pane's Y: a vertical line at
	 * each column's left edge, the cell text 4 pixels right of it and 4 above the strip's bottom,
	 * a right border at the printable width, then a line under the row. With a 16-pixel row height
	 * each strip is 18 pixels.
	 */
	private void printGridLines(Graphics g, PageFormat pf)
	{
		Graphics2D g2d = (Graphics2D)g;
		int yTop = parameterTable.getParent().getY();
		int deltaY = parameterTable.getRowHeight() + 2;
		int xRight = (int)pf.getImageableWidth();
		Font oldFont = g.getFont();
		int oldSize = oldFont.getSize();
		// Cell text prints 2 points smaller than the current font, e.g. 8 points under the
		// 10-point font set in print.
		g.setFont(new Font(oldFont.getName(), oldFont.getStyle(), oldSize - 2));
		hms.gui.controls.table.GridTableModel model = (hms.gui.controls.table.GridTableModel)parameterTable.getModel();
		int nRows = parameterTable.getRowCount();
		int nColumns = parameterTable.getColumnCount();
		for(int i = 0; i < nRows; i++)
		{
			int xLeft = 0;
			for(int j = 0; j < nColumns; j++)
			{
				g2d.drawLine(xLeft, yTop, xLeft, yTop + deltaY);
				g.drawString(model.getValueAt(i, j).toString(), xLeft + 4, (yTop + deltaY) - 4);
				// The next column's left edge is this column's right edge as computed by
				// printTableHeader.
				xLeft = columnPositions[j];
			}

			g2d.drawLine(xRight, yTop, xRight, yTop + deltaY);
			yTop += deltaY;
			g2d.drawLine(0, yTop, xRight, yTop);
		}

	}

	/**
	 * Computes columnPositions, draws a box with the multi-line column titles and the separators
	 * between columns, and returns the header's printed height, headerHeight plus the 4-pixel
	 * border.
	 */
	private int printTableHeader(Graphics g, PageFormat pf)
	{
		Graphics2D g2d = (Graphics2D)g;
		double printableWidth = pf.getImageableWidth();
		int border = 4;
		int nColumns = parameterTable.getColumnCount();
		columnPositions = new int[nColumns];
		int headerWidth = parameterTable.getWidth();
		// spread the spare page width evenly over the columns
		int colWidth = ((int)printableWidth - border * nColumns) - headerWidth;
		// Example: printable width 540, six columns, table width 400 gives colWidth = 540 - 24 -
		// 400 = 116 and extraWidth = 19 by integer division; a column 100 wide then prints 119
		// wide, ending at xLeft + 119, and the next starts 4 pixels later.
		int extraWidth = colWidth / nColumns;
		int xLeft = parameterTable.getX();
		int xPos = xLeft;
		for(int i = 0; i < nColumns; i++)
		{
			int columnWidth = parameterTable.getColumnModel().getColumn(i).getWidth() + extraWidth;
			columnPositions[i] = xPos + columnWidth;
			xPos += columnWidth + border;
		}

		int yTop = parameterTable.getY();
		int headerHeight = parameterTable.getTableHeader().getHeight();
		// Example: a 32-pixel header with 16-pixel rows gives 2 header rows, so deltaY is 16 and
		// the first title baseline sits 16 pixels below the box top.
		int nHeaderRows = (int)(headerHeight / parameterTable.getRowHeight() + 0.5D);
		g2d.translate(0, parameterTable.getParent().getY());
		// The box spans the full printable width and the header height plus the 4-pixel border.
		g2d.drawRect(xLeft, yTop, (int)printableWidth, headerHeight + border);
		xLeft += border;
		yTop += headerHeight / nHeaderRows;
		int deltaY = headerHeight / nHeaderRows;
		Vector cellValue = new Vector();
		TableColumnModel columnModel = parameterTable.getColumnModel();
		int i = 0;
		String header;
		for(i = 0; i < columnModel.getColumnCount(); i++)
		{
			// header text may span several lines
			header = columnModel.getColumn(i).getHeaderValue().toString();
			BufferedReader reader = new BufferedReader(new StringReader(header));
			String line = null;
			// cellValue is reused and cleared for each column; each newline-separated part of the
			// title then prints rowHeight below the one before.
			cellValue.clear();
			try
			{
				while((line = reader.readLine()) != null) 
					cellValue.addElement(line);
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
			int yPos = yTop;
			for(int iRow = 0; iRow < cellValue.size(); iRow++)
			{
				g2d.drawString((String)cellValue.get(iRow), xLeft, yPos);
				yPos += parameterTable.getRowHeight();
			}

			// The next title starts 4 pixels past this column's right edge.
			xLeft = columnPositions[i] + border;
		}

		// Separators go between columns only; the right side of the last column is the box edge.
		for(i = 0; i < nColumns - 1; i++)
			g2d.drawLine(columnPositions[i], yTop - deltaY, columnPositions[i], yTop - deltaY + headerHeight + border);

		g2d.translate(0, -parameterTable.getY());
		return headerHeight + border;
	}

	/**
	 * Clears executing before scheduling the updates; LastExecuteUpdater2 checks the flag when it
	 * runs on the event thread, so it must be false by then for the new time to show.
	 */
	protected void refreshDisplay()
	{
		executing = false;
		refreshTable();
		refreshLastExecute();
	}

	/**
	 * Sets executing so last-run time updates are skipped until refreshDisplay, then schedules
	 * LastExecuteExpiredNotifier on the event thread.
	 */
	protected void showExecutionExpired()
	{
		executing = true;
		SwingUtilities.invokeLater(new LastExecuteExpiredNotifier(this, this));
	}

	/**
	 * Depth-first search through nested JPanels in component order, returning the first non-panel
	 * child whose name equals name, or null if none matches; panels are only searched, never
	 * matched, and each child is cast to JComponent.
	 */
	protected JLabel findLabelByName(JPanel panel, String name)
	{
		JLabel retval = null;
		int nComponents = panel.getComponentCount();
		for(int i = 0; i < nComponents; i++)
		{
			JComponent c = (JComponent)panel.getComponent(i);
			if(c instanceof JPanel)
			{
				JLabel label = findLabelByName((JPanel)c, name);
				if(label != null)
					return label;
			} else
			if(c.getName() != null && c.getName().compareTo(name) == 0)
				return (JLabel)c;
		}

		return retval;
	}
}
