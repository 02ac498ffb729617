/*
 * A dialog that shows one table row per model alternative of a simulation run, each with a check
 * box, and acts on the checked rows when OK is pressed. In copy mode (the default), each checked
 * alternative's run-side model manager is copied into the manager its ModelReference names in the
 * client workspace. In refresh mode, each checked alternative's data file is refreshed, then the
 * simulation extract is rerun and the map repainted. Callers set the simulation and the run,
 * optionally switch mode or labels, then call fillForm. fillForm loads the program order and
 * builds the table from both the simulation and the run, so it must come after those setters. The
 * button listener reaches back through the static forwarders at the end of the class.
 */
package hec.client;

import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapGlyph;
import hec.model.AbstractSimulation;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

public class CopySimulationRunDataDialog
    extends RmaJDialog
{
    
    /**
     * Table column indices, in the order the header names are given to the RmaJTable constructor.
     */
    private static final int CHECK_BOX_COL = 0;
    private static final int PROGRAM_NAME_COL = 1;
    private static final int MODEL_ALT_COL = 2;
    private static final int MODEL_COL = 3;
    /**
     * Values of _dialogMode; dispatchByMode chooses the action from them.
     */
    private static final int COPY_DATA = 1;
    private static final int REFRESH_DATA = 2;
    
    /**
     * Starts as COPY_DATA in buildLayout; only setRefreshData changes it, and nothing switches it
     * back.
     */
    private int _dialogMode;
    private RmaJTextField simulationTxt;
    private RmaJTextField simulationRunTxt;
    private RmaJTextField trialRunTxt;
    private RmaJTextField configurationTxt;
    private ButtonCmdPanel cmdPanel;
    /**
     * Stays false unless the static setCanceled changes it.
     */
    private boolean _canceled = false;
    /**
     * Provides the alternatives' ModelAlt managers through openManager, and receives saves and
     * unloads during copy.
     */
    private AbstractSimulation _simulation;
    /**
     * The run whose alternatives become table rows; every action method returns false while it is
     * null.
     */
    private SimulationRun _baseRun;
    private SimulationRun _newRun;
    private JPanel runListPanel;
    private RmaJTable _runTable;
    /**
     * Ordered ProgramOrderItems from the supplemental workspace. While this is null,
     * getProgramOrderItem finds nothing and every row is disabled.
     */
    private Vector _modelOrder = null;
    private Vector _altIdList = null; 
    private Vector _labelList = new Vector();
    /**
     * A single header group spanning all four columns; its label is the run's user name, or empty
     * when no run is set.
     */
    ColumnGroup _columnGroup;
    private String _simType;
    
    /**
     * Defaults the type word to "Simulation", which appears in the title, the labels and a column
     * header.
     */
    public CopySimulationRunDataDialog(Frame parent, boolean modal)
    {
        this(parent, modal, "Simulation");
    }
    
    public CopySimulationRunDataDialog(Frame frame, boolean modal,
                                       String simType)
    {
        super(frame, modal);
        _simType = simType;
        buildLayout();
    }
  
    /**
     * Lays the dialog out on a GridBagLayout. Rows 0 to 2 hold the label/field pairs, row 3 a
     * separator, row 4 the table and row 5 the OK/Cancel panel; the items in rows 3 to 5 span four
     * columns.
     */
    private void buildLayout()
    {
        _dialogMode = COPY_DATA;
        getContentPane().setLayout(new GridBagLayout());        
        setTitle("Save " + _simType + " Run Model"
                 + " Parameters to Base Directory");
        JLabel label = new JLabel("Configuration:", SwingUtilities.RIGHT);
        GridBagConstraints constraintsC = new GridBagConstraints();
        constraintsC.gridx = 0;
        constraintsC.gridy = 0;
        constraintsC.anchor = GridBagConstraints.NORTHWEST;
        constraintsC.fill = GridBagConstraints.HORIZONTAL;
        constraintsC.insets = RmaInsets.insets(5,5,0,0);
        getContentPane().add(label,constraintsC);
        configurationTxt = new RmaJTextField();
        configurationTxt.setEditable(false);
        constraintsC=new GridBagConstraints();
        constraintsC.gridx=1;
        constraintsC.gridy=0;
        constraintsC.weightx=1.0;
        constraintsC.anchor=GridBagConstraints.WEST;
        constraintsC.fill=GridBagConstraints.HORIZONTAL;
        constraintsC.insets=RmaInsets.insets(5,5,0,5);
        getContentPane().add(configurationTxt,constraintsC);        
        JLabel labelSim = new JLabel(_simType + ":", SwingUtilities.RIGHT);
        GridBagConstraints constraintsSim = new GridBagConstraints();
        constraintsSim.gridx = 0;
        constraintsSim.gridy = 1;
        constraintsSim.anchor = GridBagConstraints.NORTHWEST;
        constraintsSim.fill = GridBagConstraints.HORIZONTAL;
        constraintsSim.insets = RmaInsets.insets(5,5,0,0);
        getContentPane().add(labelSim, constraintsSim);
        simulationTxt = new RmaJTextField();
        simulationTxt.setEditable(false);
        constraintsSim = new GridBagConstraints();
        constraintsSim.gridx = 1;
        constraintsSim.gridy = 1;
        constraintsSim.weightx = 1.0;
        constraintsSim.anchor = GridBagConstraints.WEST;
        constraintsSim.fill = GridBagConstraints.HORIZONTAL;
        constraintsSim.insets = RmaInsets.insets(5,5,0,5);
        getContentPane().add(simulationTxt, constraintsSim);      
        label = new JLabel(_simType + " Run:", SwingUtilities.RIGHT);
        constraintsC = new GridBagConstraints();
        constraintsC.gridx = 0;
        constraintsC.gridy = 2;
        constraintsC.anchor = GridBagConstraints.NORTHWEST;
        constraintsC.fill = GridBagConstraints.HORIZONTAL;
        constraintsC.insets = RmaInsets.insets(5,5,0,0);
        getContentPane().add(label, constraintsC);
        simulationRunTxt = new RmaJTextField();
        simulationRunTxt.setEditable(false);        
        constraintsC = new GridBagConstraints();
        constraintsC.gridx = 1;
        constraintsC.gridy = 2;
        constraintsC.weightx = 1.0;
        constraintsC.anchor = GridBagConstraints.WEST;
        constraintsC.fill = GridBagConstraints.HORIZONTAL;
        constraintsC.insets = RmaInsets.insets(5,5,0,5);
        getContentPane().add(simulationRunTxt, constraintsC);        
        label = new JLabel("Trial:", SwingUtilities.RIGHT);
        constraintsC = new GridBagConstraints();
        constraintsC.gridx = 2;
        constraintsC.gridy = 2;
        constraintsC.anchor = GridBagConstraints.NORTHWEST;
        constraintsC.fill = GridBagConstraints.HORIZONTAL;
        constraintsC.insets = RmaInsets.insets(5,5,0,0);
        trialRunTxt = new RmaJTextField();
        trialRunTxt.setEditable(false);
        constraintsC = new GridBagConstraints();
        constraintsC.gridx = 3;
        constraintsC.gridy = 2;
        constraintsC.weightx = 1.0;
        constraintsC.anchor = GridBagConstraints.WEST;
        constraintsC.fill = GridBagConstraints.HORIZONTAL;
        constraintsC.insets = RmaInsets.insets(5,5,0,5);       
        JSeparator separator = new JSeparator();
        constraintsC=new GridBagConstraints();
        constraintsC.gridx=0;
        constraintsC.gridy=3;
        constraintsC.gridwidth = 4;
        constraintsC.weightx=1.0;
        constraintsC.anchor=GridBagConstraints.WEST;
        constraintsC.fill=GridBagConstraints.HORIZONTAL;
        constraintsC.insets=RmaInsets.insets(5,5,0,5);
        getContentPane().add(separator,constraintsC);    
        
        // Only the check box column accepts edits; the other three are display only.
        _runTable = new RmaJTable(this, 
            new String[] {"Copy\nData", "Program", "Model " + _simType 
                + " \nAlternative", "Model"}) 
        {
            public boolean isCellEditable(Object obj, int row, int col)
            {
                if (col == CHECK_BOX_COL)
                    return true;
                else
                    return false;
            };
        };
        // A groupable header is installed so that _columnGroup can draw one banner above all four
        // columns.
        _runTable.setTableHeader(new GroupableTableHeader(
                                                 _runTable.getColumnModel()));
        // Widths are given in column order: check box, program, alternative, model.
        _runTable.setColumnWidths(new int[] {53, 144, 200, 53});
        _runTable.setMlHeaderRenderer();
        TableColumnModel cm = _runTable.getColumnModel();
        _columnGroup = new ColumnGroup("");
        _columnGroup.add(cm.getColumn(0));
        _columnGroup.add(cm.getColumn(1));
        _columnGroup.add(cm.getColumn(2));
        _columnGroup.add(cm.getColumn(3));
        _columnGroup.setBackground(new Color(0x008080));
        _columnGroup.setForeground(Color.white);
        GroupableTableHeader header = (GroupableTableHeader)_runTable.getTableHeader();
        header.addColumnGroup(_columnGroup);        
        _runTable.setCellSelectionEnabled(false);
        _runTable.setColumnSelectionAllowed(false);
        _runTable.setRowSelectionAllowed(true);
        // Check box editing in column 0 supplies the Boolean values that getSelectedRows reads
        // back.
        _runTable.setCheckBoxCellEditor(CHECK_BOX_COL);
        _runTable.setColumnEnabled(false, PROGRAM_NAME_COL);
        _runTable.setColumnEnabled(false, MODEL_ALT_COL);
        _runTable.setColumnEnabled(false, MODEL_COL);
        _runTable.setPopupMenuEnabled(false);
        _runTable.setRowHeight(20);
        constraintsC = new GridBagConstraints();
        constraintsC.gridx = 0;
        constraintsC.gridy = 4;
        constraintsC.gridwidth = 4;
        constraintsC.weightx = 1;
        // weighty 2 gives the table most of the extra height when the dialog is resized.
        constraintsC.weighty = 2;
        constraintsC.anchor = GridBagConstraints.WEST;
        constraintsC.fill = GridBagConstraints.BOTH;
        constraintsC.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(_runTable.getScrollPane(), constraintsC);
        //create the command panel
        cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        constraintsC=new GridBagConstraints();
        constraintsC.gridx=0;
        constraintsC.gridy=5;
        constraintsC.gridwidth=4;
        constraintsC.weightx=1.0;
        constraintsC.weighty=0.0;
        constraintsC.anchor=GridBagConstraints.SOUTHWEST;
        constraintsC.fill=GridBagConstraints.HORIZONTAL;
        constraintsC.insets=RmaInsets.insets(5,5,5,5);
        getContentPane().add(cmdPanel,constraintsC);
        // The listener receives this dialog so that OK and Cancel can act on it.
        cmdPanel.addCmdPanelListener(new CopyRunDataButtonListener(this));
        pack();
        setLocation();
    }

    /**
     * The period is stored as an AbstractSimulation; with null, the field keeps its previous text.
     */
    public void setSimulation(SimulationPeriod simulation)
    {
        _simulation = simulation;
        if (_simulation != null)
            simulationTxt.setText(simulation.getName());
    }
    
    /**
     * Changes only the title, the check box header and the widths; the dialog mode stays as it
     * was.
     */
    public void setForTrialUse()
    {
        setTitle("Restore " + _simType + " Run Model"
                 + " Parameters from Original Alternative");
        _runTable.getColumnModel().getColumn(CHECK_BOX_COL).setHeaderValue(
            "Restore\nData");
        _runTable.setColumnWidths(new int[] {55, 146, 194, 55});
        // change 'Copy Data' to 'Restore Data'
    }
    
    /**
     * Must be called before OK is pressed for the refresh action to run instead of the copy.
     */
    public void setRefreshData()
    {
        _dialogMode = REFRESH_DATA;
    }

    /**
     * Stores the run and shows its name and user name. A null run clears both, and populateTable
     * then leaves the table empty.
     */
    public void setSimulationRun(SimulationRun run)
    {
        _baseRun = run;
        if (run != null)
        {
            trialRunTxt.setText(run.getName());
            _columnGroup.setHeaderValue(run.getUserName());
        }
        else
        {
            trialRunTxt.setText("");
            _columnGroup.setHeaderValue("");
        }
    }

    public boolean isCanceled()
    {
        return _canceled;
    }
    
    /**
     * Loads the model order, then rebuilds the table. A RemoteException is caught and logged here,
     * and the table is still populated; getProgramOrderItem then works from whatever _modelOrder
     * already held, which may be null.
     */
    public void fillForm()
    {
        ClientWorkspace wksp;
        try
        {
            ClientApp.app();
            wksp = ClientApp.Workspace();
            SupplementalRmiWorkspace supplementalWksp =
                (SupplementalRmiWorkspace)wksp.getChildWorkspace("supplemental");
            try
            {
                // When no supplemental workspace exists, _modelOrder keeps its previous value.
                if (supplementalWksp != null)
                    _modelOrder =
                        supplementalWksp.getOrderedModels(ClientApp.app().
                            getAppType());
            }
            catch (RemoteException ex)
            {
                throw ex;
            }
        }
        catch (RemoteException e)
        {
            System.out.println(
                "createAlternativePanel: failed to get model execution order from Supplemental RmiWorkspace "
                + e);
        }
        populateTable(_runTable, _baseRun);
    }

    /**
     * Clears rows and colours first, so calling it again does not duplicate rows. Each non-null
     * AltItem becomes one row: a false check box, the program, the ModelAlt (or null) and the
     * alternative name cut from the run key. Rows whose program is unknown or whose name is "--"
     * are disabled and greyed.
     */
    private void populateTable(RmaJTable table, SimulationRun run)
    {
        table.deleteCells();
        table.clearColors();
        // With a null run, the text fields keep whatever they held before.
        if (run == null)
            return;
        configurationTxt.setText("");
        simulationRunTxt.setText(run.getUserName());
        ClientApp.app();
        ClientWorkspace workspace = ClientApp.Workspace();
        CommonDataList commonDataList =
            workspace.getCommonDataList("hec.watershed.model.Condition", "");
        // A configuration id of -1 means none, and the configuration field stays blank.
        if (commonDataList != null && run.getConfigurationId() != -1)
        {
            DataObject object =
                commonDataList.findObjectById(run.getConfigurationId(),
                                              "hec.watershed.model.Condition");
            if (object != null)
                configurationTxt.setText(object.getName());
        }
        Vector altList = run.getAltList();
        // An empty alternative list leaves the table empty, and pack is skipped.
        if (altList == null || altList.size() < 1)
            return;
        ManagerProxyListContainer container = _simulation;
        int i = 0;
        int index = 0;
        boolean rowEnabled;
        String name;
        String runKey;
        // Trial runs slice their key and other runs slice their name. The slice at position i must
        // belong to alternative i.
        if (_baseRun instanceof SimulationTrialRun)
            runKey = _baseRun.getKey();
        else
            runKey =_baseRun.getName();
        String altName;
        // 11 is used unless the simulation is a SimulationPeriod, which supplies its own width.
        int maxAltNameLength = 11;
        if (_simulation instanceof SimulationPeriod)
            maxAltNameLength = ((SimulationPeriod)_simulation).
                getMaxAlternativeNameLength();
        for (i = 0; i < altList.size(); ++i)
        {
            rowEnabled = true;
            Vector rowData = new Vector(3);
            AltItem altItem = (AltItem)altList.elementAt(i);
            if (altItem != null)
            {
                ProgramOrderItem progOrderItem =
                    getProgramOrderItem(altItem);
                // The check box column starts unchecked, so nothing is selected until the user
                // checks a row.
                rowData.add(Boolean.valueOf(false)); 
                if (progOrderItem != null)
                {
                    if (progOrderItem.isStandardModel())
                        name = progOrderItem.getDescription() + 
                            " (" + progOrderItem.toString() + ")";
                    else
                        name = progOrderItem.getName();
                    rowData.add(progOrderItem);
                }
                else
                {
                    name = altItem.getProgram();
                    rowEnabled = false;
                    rowData.add(name);
                }
                // An alternative index of -1 leaves the ModelAlt cell null; the copy and refresh
                // actions log such rows and skip them.
                if (altItem.getAltIndex() == -1)
                    rowData.add(null);
                else 
                {
                    ModelAlt modelAlt = (ModelAlt)container.openManager(
                        ClientApp.app().getAppType(), ModelAlt.class.getName(),
                        altItem.getAltIndex());
                    if (modelAlt != null)
                        rowData.add(modelAlt);
                    else
                        rowData.add(null);
                }
                // the run key holds one fixed-width alternative name per entry
                altName = runKey.substring(i * maxAltNameLength,
                                             i * maxAltNameLength + 
                                             maxAltNameLength);
                rowData.add(altName);
                // A name of "--" disables the row, so it cannot be checked.
                if (altName.equals("--"))
                {
                    rowEnabled = false;
                }
                table.appendRow(rowData);
                // The row just appended is the last one, so its index is the count minus one.
                index = table.getRowCount() - 1;
                table.setRowEnabled(rowEnabled, index);
                if (!rowEnabled)
                    table.setRowBackground(index, (Color)UIManager.get(
                                                      "TextField.disabledBackground"));
            }
        }
        // Resizes the dialog to fit the rows just added.
        pack();
    }
    
    /**
     * A linear scan of _modelOrder that returns the first item whose name matches the program
     * name, ignoring case. Null is returned for a null item, a null program, a missing order, or
     * no match.
     */
    public ProgramOrderItem getProgramOrderItem(AltItem altItem)
    {
        if (altItem == null)
            return null;
        String progName = altItem.getProgram();
        if (progName == null)
            return null;
        if (_modelOrder == null)
            return null;
        for (int i = 0; i < _modelOrder.size(); ++i)
        {
            ProgramOrderItem progOrderItem =
                (ProgramOrderItem)_modelOrder.elementAt(i);
            if (progOrderItem != null && 
                progOrderItem.getName().equalsIgnoreCase(progName))
                return progOrderItem;
        }
        return null;
    }

    /**
     * Runs the action for the current mode and returns its result; any other mode value yields
     * false.
     */
    private boolean dispatchByMode()
    {
        if (_dialogMode == COPY_DATA)
            return copyRunData();
        else if (_dialogMode == REFRESH_DATA)
            return refreshRunData();
        return false;
    }

    /**
     * For each checked row, opens the manager named by the ModelAlt's ModelReference in the client
     * workspace and refreshes it from the run's own manager. Failures on one row are logged and
     * skipped. The method returns true once any row was checked, even if every row failed; it
     * returns false only for a null run, a row count that differs from the alternative list, or no
     * checked row.
     */
    private boolean copyRunData()
    {
        ClientApp.app();
        ClientWorkspace workspace = ClientApp.Workspace();
        if (_baseRun == null)
            return false;
        int[] selectedRows = getSelectedRows();
        Vector altList = _baseRun.getAltList();
        // Rows come only from non-null AltItems, so the counts differ when the list holds nulls.
        // Requiring equality keeps table row i aligned with alternative i.
        if (altList.size() != _runTable.getRowCount())
            return false;
        if ((selectedRows == null) || (selectedRows.length <=0))        
        {
            JOptionPane.showMessageDialog(this,
                                          "No rows selected to save",
                                          "",
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }        
        for (int row = 0; row < selectedRows.length; row++)
        {
            ModelAlt modelAlt = (ModelAlt)_runTable.getCell(selectedRows[row], MODEL_ALT_COL);
            if (modelAlt == null)
            {
                System.out.println(
                    "copyData: failed to find ModelAlt in table for row " 
                    + selectedRows[row]);
                continue;
            }
            ModelReference modelRef = modelAlt.getModelRef();
            if (modelRef == null)
            {
                System.out.println(
                           "copyData: failed to find ModelReference from "
                           + modelAlt);
                continue;
            }
            // The reference's workspace name is mapped through WorkspaceNameFactory before it is
            // used with either workspace.
            String wkspName =
                WorkspaceNameFactory.getWorkspaceName(modelRef.wkspName);
            Manager garageManager =
                workspace.openManager(wkspName, modelRef.className,
                                      modelRef.id);
            if (garageManager == null)
            {
                System.out.println(
                      "copyData: failed to load Model Manager from ModelReference "
                      + modelRef);
                continue;
            }
            Manager modelManager = modelAlt.getManager();
            if (modelManager == null)
            {
                System.out.println(
                      "copyData: failed to get Run's Model Manager from Model Reference "
                      + modelRef);
                continue;
            }
            // A modified run manager is first saved through the simulation, then used as the
            // source of refreshData.
            if (modelManager.isModified())
                _simulation.saveManager(wkspName, modelManager);
            boolean success = garageManager.refreshData(modelManager);
            if (!success)
            {
                System.out.println("copyData: failed to copy data to base directory");
            }
            // Both managers are unloaded after each row, whether or not the copy succeeded.
            _simulation.unloadManager(wkspName, modelAlt.getIdentifier());
            workspace.unloadManager(wkspName, garageManager.getIdentifier());
        }
        return true;
    }    
    
    /**
     * Runs the same checks as copyRunData. For each checked row it resolves the base model
     * manager, the program item, the run's AltItem, the alternative opened through the simulation,
     * and that alternative's manager. It then unloads them, using the "cavi" workspace for the
     * alternatives.
     */
    private boolean restoreTrialData()
    {
        ClientApp.app();
        ClientWorkspace workspace = ClientApp.Workspace();
        if (_baseRun == null)
            return false;
        int[] selectedRows = getSelectedRows();
        Vector altList = _baseRun.getAltList();
        if (altList.size() != _runTable.getRowCount())
            return false;
        if ((selectedRows == null) || (selectedRows.length <=0))        
        {
            JOptionPane.showMessageDialog(this,
                                          "No rows selected to save",
                                          "",
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }        
        for (int row = 0; row < selectedRows.length; row++)
        {
            ModelAlt modelAlt = (ModelAlt)_runTable.getCell(selectedRows[row], MODEL_ALT_COL);
            if (modelAlt == null)
            {
                System.out.println(
                    "copyData: failed to find ModelAlt in table for row " 
                    + selectedRows[row]);
                continue;
            }
            ModelReference modelRef = modelAlt.getModelRef();
            if (modelRef == null)
            {
                System.out.println(
                           "copyData: failed to find ModelReference from "
                           + modelAlt);
                continue;
            }
            String wkspName =
                WorkspaceNameFactory.getWorkspaceName(modelRef.wkspName);
            Manager garageManager =
                workspace.openManager(wkspName, modelRef.className,
                                      modelRef.id);
            if (garageManager == null)
            {
                System.out.println(
                      "copyData: failed to load Model Manager from ModelReference "
                      + modelRef);
                continue;
            }
            ProgramOrderItem progOrderItem = 
                (ProgramOrderItem)_runTable.getCell(
                    selectedRows[row], PROGRAM_NAME_COL);
            if (progOrderItem == null)
            {
                System.out.println(
                    "copyData: failed to find ProgramOrderItem in Table for row " 
                    + selectedRows[row]);
                continue;
            }
            // Indexing altList by table row relies on the size check above.
            AltItem altItem = (AltItem)altList.get(selectedRows[row]);
            if (altItem == null || altItem.getAltIndex() == -1)
            {
                System.out.println(
                    "copyData: failed to find trial AltItem "
                    + "for row " + selectedRows[row]);
                continue;
            }
            ModelAlt baseAlt = (ModelAlt)_simulation.openManager(
                ClientApp.app().getAppType(), ModelAlt.class.getName(), 
                altItem.getAltIndex());
            if (baseAlt == null)
            {
                System.out.println(
                    "copyData: failed to get ModelAlt for " 
                    + progOrderItem + " from Run " + _baseRun);
                continue;
            }
            ModelReference bmr = baseAlt.getModelRef();
            if (bmr == null)
            {
                System.out.println(
                           "copyData: failed to get ModelReference from "
                           + "Trial Alt " + baseAlt);
                continue;                
            }            
            String baseWkspName =
                WorkspaceNameFactory.getWorkspaceName(bmr.wkspName);
            // The alternative's manager is opened by the reference's newId, not its id.
            Manager baseModelManager =
                _simulation.openManager(baseWkspName, bmr.className,
                                      bmr.newId);                        
            if (baseModelManager == null)
            {
                System.out.println(
                      "copyData: failed to get Trial's Model Manager from Model Reference "
                      + modelRef);
                continue;                
            }
            _simulation.unloadManager(baseWkspName, baseModelManager.getIdentifier());
            _simulation.unloadManager("cavi", baseAlt.getIdentifier());
            workspace.unloadManager(wkspName, garageManager.getIdentifier());
            workspace.unloadManager("cavi", modelAlt.getIdentifier());
        }
        return true;
    }
    
    /**
     * Refreshes the data files of the selected model alternatives,
     * reruns the simulation extract and repaints the map.
     */
    private boolean refreshRunData()
    {
        ClientApp.app();
        ClientWorkspace workspace = ClientApp.Workspace();
        if (_baseRun == null) 
            return false;
        int[] selectedRows = getSelectedRows();
        Vector altList = _baseRun.getAltList();
        if (altList.size() != _runTable.getRowCount())
            return false;
        if ((selectedRows == null) || (selectedRows.length <=0)) 
        {          
            JOptionPane.showMessageDialog(this,
                                          "No rows selected to refresh",
                                          "",
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
        for (int row = 0; row < selectedRows.length; row++)
        {       
            ModelAlt modelAlt = (ModelAlt)_runTable.getCell(selectedRows[row], MODEL_ALT_COL);
            if (modelAlt == null)
            {
                System.out.println(
                    "refreshData: failed to find ModelAlt in table for row " 
                    + selectedRows[row]);
                continue;
            }
            boolean success;
            // Trial runs refresh the data file against the simulation; all other runs refresh it
            // against the client workspace.
            if (_baseRun instanceof SimulationTrialRun)
                success = modelAlt.refreshDataFile(_simulation);
            else
            {
                ClientApp.app();
                success = modelAlt.refreshDataFile(ClientApp.Workspace());
            }
            // Each failed refresh shows its own warning, and the loop goes on with the next row.
            if (!success) 
            {
                JOptionPane.showMessageDialog(this,
                    "Refresh for " + modelAlt.getName() + " failed", 
                    "Refresh Failed", JOptionPane.WARNING_MESSAGE);
            }
        }
        // The extract runs once, after all rows and regardless of any failures, and only for a
        // SimulationPeriod.
        if (_simulation instanceof SimulationPeriod)
        {
            SimulationPeriod simulation = (SimulationPeriod)_simulation;
            simulation.runExtract(
                simulation.getSimulationExtract(ClientApp.Workspace()));
        }
        // Looks for the RssSimRunGlyph on the map, then for the RssSystemGlyph inside it, and
        // re-initialises that glyph as a SimulationRunGlyph. If either glyph is missing, this step
        // is skipped.
        MapGlyph glyph =
            ClientApp.frame().getMapPanel().findGlyphOfClass(
                "hec.rss.client.RssSimRunGlyph");
        if (glyph != null)
        {
            glyph =
                    glyph.findGlyphOfClass("hec.rss.client.RssSystemGlyph");
            if (glyph != null)
            {
                SimulationRunGlyph simRunGlyph = (SimulationRunGlyph)glyph;
                simRunGlyph.init();
            }
        }
        ClientApp.app();
        // The map is repainted in every case once the checks above have passed.
        ClientApp.frame().getMapPanel().paintMap();                   
        return true;
    }

    /**
     * Returns the indices of the rows whose check box cell reads "true", ignoring case, in
     * ascending order. For example, with rows 0 and 2 of four checked it returns {0, 2}. A
     * full-size buffer is filled and then trimmed to the count found. Each check box cell must be
     * non-null, which holds because populateTable writes a Boolean into each row.
     */
    private int[] getSelectedRows()
    {
        int numRows = _runTable.getRowCount();
        int[] rows = new int[numRows];
        int idx = 0;
        for (int i = 0; i < numRows; i++)
        {
            Object obj = _runTable.getCell(i, CHECK_BOX_COL);
            if (obj.toString().equalsIgnoreCase("true"))
            {
                rows[idx++] = i;
            }
        }
        int[] selectedRows = new int[idx];
        System.arraycopy(rows, 0, selectedRows, 0, idx);
        return selectedRows;
    }

    /**
     * Static forwarder that lets code outside this class run the private dispatchByMode.
     */
    static boolean dispatchByMode(CopySimulationRunDataDialog copySimulationRunDataDialog)
    {
        return copySimulationRunDataDialog.dispatchByMode();
    }

    /**
     * Sets the cancel flag and returns the value just assigned.
     */
    static boolean setCanceled(CopySimulationRunDataDialog copySimulationRunDataDialog, boolean canceled)
    {
        return copySimulationRunDataDialog._canceled = canceled;
    }

    /**
     * Static accessor that hands out the dialog's table.
     */
    static RmaJTable getRunTable(CopySimulationRunDataDialog copySimulationRunDataDialog)
    {
        return copySimulationRunDataDialog._runTable;
    }

    
}
