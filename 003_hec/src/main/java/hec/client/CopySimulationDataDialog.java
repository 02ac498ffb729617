/*
 * Shows a dialog listing the simulation runs found in the current run tree, each with a check box,
 * and on OK either saves each checked run's model parameters into its base model manager or
 * refreshes each checked run's data files. setSimulation fills the table from the tree and must
 * come before setSimulationRun, which only ticks an existing row. setRefreshData switches the
 * mode, title and check column header. saveForm dispatches on _dialogMode to copyData or
 * refreshData. Both read the checked rows through getSelectedRows and skip, with a console
 * message, any row whose run, model alternative or manager cannot be found.
 */
package hec.client;

import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapGlyph;
import hec.model.AbstractSimulation;
import hec.model.Manager;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

public class CopySimulationDataDialog extends RmaJDialog
{
/**
 * The column number of the check boxes for selecting which runs data to copy.

 */
    private static final int CHECK_BOX_COL = 0;
    /**
     * Column holding the SimulationRun object itself; copyData, refreshData and setSimulationRun
     * read cells of this column back as runs.
     */
    private static final int SIM_RUN_COL = 1;
    /**
     * The two values _dialogMode can take; saveForm returns false for any other value.
     */
    private static final int COPY_DATA = 1;
    private static final int REFRESH_DATA = 2;
    /**
     * Set to COPY_DATA in buildLayout, and changed only by setRefreshData.
     */
    private int _dialogMode;

	private RmaJTextField simulationTxt;
	private RmaJTextField simulationRunTxt;
	private RmaJTextField trialRunTxt;
	private RmaJTextField configurationTxt;
	private ButtonCmdPanel cmdPanel;
	/**
	 * Written only through setCanceledOf and read through isCanceled.
	 */
	private boolean _canceled = false;
	private AbstractSimulation _simulation;
	/**
	 * Set by setSimulationRun; refreshData uses its type to choose what a model alternative is
	 * refreshed against.
	 */
	private SimulationRun _baseRun;
	private SimulationRun _newRun;
	private JPanel runListPanel;
    private RmaJTable _runTable;

    /**
     * Static and package-private, so classes of this package, such as the listeners made in
     * addListeners, can set the flag without a public setter.
     */
    static void setCanceledOf(CopySimulationDataDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    static RmaJTable getRunTableOf(CopySimulationDataDialog dialog)
    {
        return dialog._runTable;
    }

    private Vector _modelOrder = null;
    private Vector _altIdList = null;
    private Vector _labelList = new Vector();
    /**
     * Kept as a field so setSimulation can put the simulation's name in the group header above
     * both columns.
     */
    ColumnGroup _columnGroup;
    private String _simType;
    private JButton _selectAllButton, _unSelectAllButton;

	/**
	 * The type is stored before buildLayout because it goes into the title, the label and the run
	 * column header. Listeners are added afterwards because they attach to buttons that
	 * buildLayout creates.
	 */
	public CopySimulationDataDialog(Frame parent, boolean modal, String simulationType)
	{
		super(parent, modal);
        _simType = simulationType;
		buildLayout();
		addListeners();
	}

	public CopySimulationDataDialog(Frame parent, boolean modal)
	{
		this(parent, modal, "Simulation");
	}

	private void buildLayout()
	{
        // Every dialog starts in copy mode; only setRefreshData changes that.
        _dialogMode = COPY_DATA;
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Save " + _simType + " Run Model Parameters to Base Directory");
        JLabel simLabel = new JLabel("" + _simType + ":", JLabel.RIGHT);
		GridBagConstraints gbcSimulationTxt = new GridBagConstraints();
		GridBagConstraints gbcSimulation = new GridBagConstraints();
		gbcSimulation.gridx = 0;
		gbcSimulation.gridy = 1;
		gbcSimulation.anchor = GridBagConstraints.NORTHWEST;
		gbcSimulation.fill = GridBagConstraints.HORIZONTAL;
		gbcSimulation.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add(simLabel, gbcSimulation);
		simulationTxt = new RmaJTextField();
		simulationTxt.setEditable(false);
		gbcSimulationTxt.gridx = 1;
		gbcSimulationTxt.gridy = 1;
		gbcSimulationTxt.weightx = 1.0;
		gbcSimulationTxt.anchor = GridBagConstraints.WEST;
		gbcSimulationTxt.fill = GridBagConstraints.HORIZONTAL;
		gbcSimulationTxt.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(simulationTxt, gbcSimulationTxt);

		JSeparator separator = new JSeparator();
		GridBagConstraints gbcSeparator = new GridBagConstraints();
		gbcSeparator.gridx = 0;
		gbcSeparator.gridy = 3;
		gbcSeparator.gridwidth = 4;
		gbcSeparator.weightx = 1.0;
		gbcSeparator.anchor = GridBagConstraints.WEST;
		gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
		gbcSeparator.insets = RmaInsets.insets(5,5,0,5);
		getContentPane().add(separator, gbcSeparator);

		// Build RunsTable
    _runTable = new RmaJTable(this, new String[]
      {"Copy\nData", "Model " + _simType + " \nAlternative"})

    {
        // Returns null for every cell, so every edit is accepted.
        protected CellValidationError validateCell(int row, int col,
                                                   Object newVal)
        {
            return null;
        }
    };

    _runTable.setTableHeader(new GroupableTableHeader(_runTable.
        getColumnModel()));
    _runTable.setColumnWidths(new int[]
                              {
                              53, 144, 200, 53});
    _runTable.setMlHeaderRenderer();
    TableColumnModel tcm = _runTable.getColumnModel();

    // The group header text stays empty until setSimulation supplies the simulation name.
    _columnGroup = new ColumnGroup("");
    _columnGroup.add(tcm.getColumn(0));
    _columnGroup.add(tcm.getColumn(1));
    _columnGroup.setBackground(new Color(0x008080));
    _columnGroup.setForeground(Color.white);
    ( (GroupableTableHeader) _runTable.getTableHeader()).addColumnGroup(
        _columnGroup);
    _runTable.setCellSelectionEnabled(false);
    _runTable.setColumnSelectionAllowed(false);
    _runTable.setRowSelectionAllowed(true);
    // Check box editor on column 0 (CHECK_BOX_COL); the run column is disabled, so the check boxes
    // are the only editable cells.
    _runTable.setCheckBoxCellEditor(0);
    _runTable.setColumnEnabled(false, SIM_RUN_COL);
    _runTable.setPopupMenuEnabled(false);
    _runTable.setRowHeight(20);

		GridBagConstraints gbcSimRunListTable = new GridBagConstraints();
		gbcSimRunListTable.gridx = 0;
		gbcSimRunListTable.gridy = 4;
		gbcSimRunListTable.gridwidth = 4;
		gbcSimRunListTable.weightx = 1.0;
		gbcSimRunListTable.weighty = 2.0;
		gbcSimRunListTable.anchor = GridBagConstraints.WEST;
		gbcSimRunListTable.fill = GridBagConstraints.BOTH;
		gbcSimRunListTable.insets = RmaInsets.insets(5,5,0,5);
		// A weighty of 2.0 gives the table's scroll pane the extra height when the dialog is
		// resized.
		getContentPane().add(_runTable.getScrollPane(), gbcSimRunListTable);

    // The table's constraints object is reused here. Its gridwidth of 4 is still in force, so the
    // button panel spans the full width; it is reset to 1 only for the buttons placed inside the
    // panel.
    JPanel panelCheckButtons = new JPanel(new GridBagLayout());
    gbcSimRunListTable.gridx = 0;
    gbcSimRunListTable.gridy = 5;
    gbcSimRunListTable.weightx = 1.0;
    gbcSimRunListTable.weighty = 0.0;
    gbcSimRunListTable.anchor = GridBagConstraints.NORTHWEST;
    gbcSimRunListTable.fill = GridBagConstraints.HORIZONTAL;
    gbcSimRunListTable.insets = RmaInsets.INSETS5505;
    getContentPane().add(panelCheckButtons, gbcSimRunListTable);
    _selectAllButton = new JButton("Select All");
    gbcSimRunListTable.gridx = 0;
    gbcSimRunListTable.gridy = 0;
    gbcSimRunListTable.weightx = 0.0;
    gbcSimRunListTable.weighty = 0.0;
    gbcSimRunListTable.gridwidth = 1;
    gbcSimRunListTable.anchor = GridBagConstraints.NORTHWEST;
    gbcSimRunListTable.fill = GridBagConstraints.NONE;
    gbcSimRunListTable.insets = RmaInsets.INSETS5505;
    panelCheckButtons.add(_selectAllButton, gbcSimRunListTable);
    _unSelectAllButton = new JButton("Unselect All");
    gbcSimRunListTable.gridx = 1;
    gbcSimRunListTable.gridy = 0;
    gbcSimRunListTable.weightx = 0.0;
    gbcSimRunListTable.weighty = 0.0;
    gbcSimRunListTable.anchor = GridBagConstraints.NORTHWEST;
    gbcSimRunListTable.fill = GridBagConstraints.NONE;
    gbcSimRunListTable.insets = RmaInsets.INSETS5505;
    panelCheckButtons.add(_unSelectAllButton, gbcSimRunListTable);

    cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		GridBagConstraints gbcCmdPanel = new GridBagConstraints();
		gbcCmdPanel.gridx = 0;
		// A gridy of 15 keeps the OK/Cancel panel below all other rows; GridBagLayout gives the
		// empty rows in between no height.
		gbcCmdPanel.gridy = 15;
		gbcCmdPanel.gridwidth = 4;
		gbcCmdPanel.weightx = 1.0;
		gbcCmdPanel.weighty = 0.0;
		gbcCmdPanel.anchor = GridBagConstraints.SOUTHWEST;
		gbcCmdPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcCmdPanel.insets = RmaInsets.insets(5,5,5,5);
		getContentPane().add(cmdPanel, gbcCmdPanel);

		pack();
		setLocation();
	}

	private void addListeners()
	{
		cmdPanel.addCmdPanelListener(new CopySimulationButtonListener(this));
     _selectAllButton.addActionListener(new CopyDataSelectAllListener(this));
     _unSelectAllButton.addActionListener(new CopyDataDeselectAllListener(this));
	}

  /**
   * Writes the Boolean into each row's check cell. getSelectedRows compares the cell's text with
   * "true", so a row set here counts as selected.
   */
  protected void selectAll(boolean selectAll) {
    int rowCount = _runTable.getRowCount();
    for (int i = 0; i < rowCount; i++)
      _runTable.setValueAt(selectAll, i, CHECK_BOX_COL);
  }

	/**
	 * A null simulation leaves the text field and header unchanged, but still lets the table be
	 * rebuilt. If the current client mode is not a RunTreeContainer, the method returns before
	 * clearing the table, so old rows remain. Otherwise the table is emptied and rows are added
	 * for each child of the tree root.
	 */
	public void setSimulation(SimulationPeriod simulationPeriod)
	{
		_simulation = simulationPeriod;
		if (_simulation != null) {
			simulationTxt.setText(simulationPeriod.getName());
			_columnGroup.setHeaderValue(simulationPeriod.getName());
		}

		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (!(mode instanceof RunTreeContainer))
			return;
		_runTable.deleteCells();
		SimulationTreeNode simulationTreeNode = (SimulationTreeNode)((RunTreeContainer)mode).getSimulationTree().getModel().getRoot();
		DefaultMutableTreeNode node = simulationTreeNode.getChildCount() > 0 ? (DefaultMutableTreeNode)simulationTreeNode.getChildAt(0) : null;
		int nChild = simulationTreeNode.getChildCount();
		for (int i=0; i < nChild; i++)
			addTreeRows((DefaultMutableTreeNode)simulationTreeNode.getChildAt(i));
	}

	/**
	 * The trial-run test comes first, so trial-run nodes never reach the row-adding branch and
	 * their subtrees are not visited. A run node adds one unchecked row, then recurses into its
	 * children, so nested runs appear depth first under their parent. Nodes of any other type add
	 * nothing and are not descended.
	 */
	private void addTreeRows(DefaultMutableTreeNode parentNode)
	{
		if (parentNode instanceof SimTrialRunTreeNode)
		{
			// we are only interested in SimulationRunTreeNodes for now
		}
		else if (parentNode instanceof SimulationRunTreeNode)
		{
			SimulationRunTreeNode simRunNode = (SimulationRunTreeNode)parentNode;
			SimulationRun simulationRun = simRunNode.getSimulationRun();
			Vector rowValues = new Vector();
			rowValues.add(Boolean.FALSE);
			rowValues.add(simulationRun);
			_runTable.appendRow(rowValues);
			int nChild = parentNode.getChildCount();
			for (int i=0; i < nChild; i++)
				addTreeRows((DefaultMutableTreeNode)simRunNode.getChildAt(i));
		}
	}

	/**
	 * Call this before showing the dialog. Only the check column header, the title, the widths and
	 * the mode change; the rows stay the same.
	 */
	public void setRefreshData()
	{
		setTitle("Replace " + _simType + " Run Model Parameters from Base Directory");
		_runTable.getColumnModel().getColumn(CHECK_BOX_COL).setHeaderValue("Restore\nData");
    _runTable.setColumnWidths(new int[] {55, 146, 194, 55});
		_dialogMode = REFRESH_DATA;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}


	/**
	 * The wait cursor is restored in finally, even if copying or refreshing throws. The method
	 * returns whatever the mode's method returns.
	 */
	protected boolean saveForm()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			if (_dialogMode == COPY_DATA)
				return copyData();
			else if (_dialogMode == REFRESH_DATA)
				return refreshData();
			else
				return false;
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * For each checked row, finds the run's model alternative for this application type and opens
	 * the base manager named by that alternative's model reference. Unsaved changes in the run's
	 * manager are saved, then the base manager's data is refreshed from the run manager. Both
	 * managers are unloaded before the next row.
	 */
	private boolean copyData()
	{
    ClientWorkspace workspace = ClientApp.Workspace();
		if (_simulation == null) {
			return false;
		}

    int[] rowsSelected = getSelectedRows();
    if (rowsSelected == null || rowsSelected.length <= 0) {
      JOptionPane.showMessageDialog(this, "No rows selected to save", "", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // The application type selects which of the run's model alternatives is used.
    String program = ClientApp.app().getAppType();
       for (int i=0; i< rowsSelected.length; i++) {
         SimulationRun simRun=  (SimulationRun) _runTable.getCell(rowsSelected[i], SIM_RUN_COL);
         if (simRun == null) {
           System.out.println("copyData: failed to find SimulationRun in table for row " + rowsSelected[i]);
           continue;
         }
         ModelAlt modelAlt = simRun.getModelAlt(program);
         if (modelAlt == null) {
           System.out.println("copyData: failed to find ModelAlt in table for row " + rowsSelected[i]);
           continue;
         }
         ModelReference modelRef = modelAlt.getModelRef();
         if (modelRef == null) {
           System.out.println("copyData: failed to find ModelReference from " + modelAlt);
           continue;
         }

         // load the run's ModelRef (i.e. base) into ClientWorkspace
         String wkspName = WorkspaceNameFactory.getWorkspaceName(modelRef.wkspName);
         // The reference's workspace name is first resolved through WorkspaceNameFactory, and the
         // same resolved name is used for every later save and unload in this row.
         Manager baseModelMgr = workspace.openManager(wkspName, modelRef.className,  modelRef.id);
         if (baseModelMgr == null) {
           System.out.println("copyData: failed to load Model Manager from ModelReference " + modelRef );
           continue;
         }

         Manager runModelMgr = modelAlt.getManager();
         if (runModelMgr == null) {
           System.out.println("copyData: failed to get Run's Model Manager from Model Reference " + modelRef );
           // The base manager opened above is unloaded before the row is skipped, so it is not
           // left loaded in the workspace.
           workspace.unloadManager(wkspName, baseModelMgr.getIdentifier());
           continue;
         }
         if (runModelMgr.isModified()) {
           _simulation.saveManager(wkspName, runModelMgr);
         }
         // A failed copy is only logged; both managers are still unloaded and the loop goes on.
         if (!baseModelMgr.refreshData(runModelMgr) ) {
           System.out.println("copyData: failed to copy data to base directory");
         }

         _simulation.unloadManager(wkspName, modelAlt.getIdentifier());
         workspace.unloadManager(wkspName, baseModelMgr.getIdentifier());
       }
		// Returns true once at least one row was checked, even if every row was skipped or failed.
		return true;
	}

	private boolean refreshData()
	{
		// The returned workspace is not used here.
		ClientApp.Workspace();
		if (_simulation == null)
			return false;

		int[] rowsSelected= getSelectedRows();
		if (rowsSelected == null || rowsSelected.length <= 0)
		{
			JOptionPane.showMessageDialog(this, "No rows selected to refresh", "", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		String program = ClientApp.app().getAppType();

		// for each selected item, get the ModelAlt
		for (int i=0; i< rowsSelected.length; i++) {
			SimulationRun simRun=  (SimulationRun) _runTable.getCell(rowsSelected[i], SIM_RUN_COL);
			if (simRun == null) {
				System.out.println("refreshData: failed to find SimulationRun in table for row " + rowsSelected[i]);
				continue;
			}

			ModelAlt modelAlt = simRun.getModelAlt(program);
			if (modelAlt == null)
			{
                            System.out.println("refreshData:failed to find ModelAlt for Run " + simRun +
                                               " program=" + program
					);
				continue;
			}
			boolean ok = false;
			// If _baseRun was never set it is null, so the instanceof test fails and the workspace
			// is used.
			if (_baseRun instanceof SimulationTrialRun)
				ok = modelAlt.refreshDataFile(_simulation);
			else
				ok = modelAlt.refreshDataFile(ClientApp.Workspace());
			// Each failure shows its own warning and the loop continues; the method still returns
			// true.
			if (!ok)
			{
				String msg = "Refresh for " + modelAlt.getName() + " failed";
				JOptionPane.showMessageDialog(this, msg, "Refresh Failed", JOptionPane.WARNING_MESSAGE);
			}
		}

		// After all rows, a SimulationPeriod runs its extract again against the workspace.
		if (_simulation instanceof SimulationPeriod)
		{
			((SimulationPeriod)_simulation).runExtract(((SimulationPeriod)_simulation).getSimulationExtract(ClientApp.Workspace()));
		}

        // The glyphs are found by class name string: first the run glyph, then the system glyph
        // inside it, which is reinitialised. If either is missing, nothing is reinitialised, but
        // the map is still repainted.
        MapGlyph topLevel = ClientApp.frame().getMapPanel().findGlyphOfClass(
            "hec.rss.client.RssSimRunGlyph");
        if (topLevel != null)
        {
            topLevel = topLevel.findGlyphOfClass("hec.rss.client.RssSystemGlyph");
            if (topLevel != null)
                topLevel.reInit();
        }


        ClientApp.frame().getMapPanel().paintMap();
		return true;
	}

	/**
	 * Gathers the indices whose check cell prints as "true", ignoring case, into an array sized
	 * for every row, then trims it to the count found. For example, five rows with rows 1 and 3
	 * checked give [1, 3]. An empty table gives an empty array, never null.
	 */
	private int[] getSelectedRows()
  {
    int nRows = _runTable.getRowCount();
    int[] tempSelRows = new int[nRows];
    int count = 0;
    for (int i=0; i< nRows; ++i)
    {
      Object check = _runTable.getCell(i, CHECK_BOX_COL);
      if (check.toString().equalsIgnoreCase("true") )
        tempSelRows[count++] = i;
    }
    int[] selRows = new int[count];
    System.arraycopy(tempSelRows, 0, selRows, 0, count);
    return selRows;
  }


	/**
	 * The match is by object identity, so the run must be the same instance that setSimulation put
	 * in the table. Only the first matching row is ticked, other rows keep their state, and
	 * nothing is ticked if the table has not been filled yet.
	 */
	public void setSimulationRun(SimulationRun simulationRun)
	{
		_baseRun = simulationRun;
        Object simRun;
        int nRows = _runTable.getRowCount();
        for (int i=0; i<nRows; ++i)
        {
          simRun = _runTable.getValueAt(i, SIM_RUN_COL);
          if (simRun == simulationRun)
          {
            _runTable.setValueAt(Boolean.TRUE, i, CHECK_BOX_COL);
            break;
          }
        }
	}
}
