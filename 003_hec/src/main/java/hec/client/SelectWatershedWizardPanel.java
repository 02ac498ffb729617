package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.gui.WizardPanel;
import hec.io.Identifier;
import hec.model.DataListContainer;
import hec.model.WatershedLocation;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;

/**
 * Wizard Panel to allow for selection of a watershed.
 *  <p>
 *
 * Inherits from the WizardPanel class.
 *
 * @see     WizardPanel
 */
public class SelectWatershedWizardPanel extends WizardPanel
{

    /**
     * Returned by getPanelName.
     */
    public static final String PANEL_NAME = "SelectWatershed";

    private JPanel _locationPanel;
    private RmaJTable _locationsList;

    private JPanel _workspacePanel;

    private RmaJTable _workspaceTable;
    private JLabel _panelTitle;

    protected RmiApp _rmiApp;
    protected ClientWorkspace _wksp;

    /**
     *  Default constructor builds controls and initializes.
     */
    public SelectWatershedWizardPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }

    /**
     *  Builds/initializes controls.
     */
    protected void buildControls()
    {
        //create wizard panel title
        _panelTitle = new JLabel("Select the Watershed");
        Font f = _panelTitle.getFont();
        f = new Font(f.getName(), Font.BOLD, f.getSize());
        _panelTitle.setFont(f);

        // REMAINDER width puts the title alone on the first row, above both table panels.
        GridBagConstraints locationPanelConstraints =
            new GridBagConstraints(GridBagConstraints.RELATIVE,           //grid x
            GridBagConstraints.RELATIVE,                                  //grid y
            GridBagConstraints.REMAINDER,                                 //grid width
            1,                                                            //grid height
            1.0,                                                          //weight x
            0.0,                                                          //weight y
            GridBagConstraints.NORTHWEST,                                 //anchor
            GridBagConstraints.HORIZONTAL,                                //fill
            RmaInsets.insets(4, 4, 4, 4),  //insets
            0,                                                            //pad x
            0);                                                           //pad y
        add(_panelTitle, locationPanelConstraints);

        //create locations table
        _locationPanel = new JPanel(new GridBagLayout());
        // Weight x 0.5 here against 1.5 for the workspace panel splits extra width 1:3. Of 400
        // spare pixels, 100 go to locations and 300 go to watersheds.
        locationPanelConstraints =
            new GridBagConstraints(GridBagConstraints.RELATIVE,           //grid x
            GridBagConstraints.RELATIVE,                                  //grid y
            1,                                                            //grid width
            2,                                                            //grid height
            0.5,                                                          //weight x
            1.0,                                                          //weight y
            GridBagConstraints.WEST,                                      //anchor
            GridBagConstraints.BOTH,                                      //fill
            RmaInsets.insets(4, 4, 4, 4),  //insets
            0,                                                            //pad x
            0);                                                           //pad y
        add(_locationPanel, locationPanelConstraints);

        String[] headerNames =
            {"Watershed Locations"};
        _locationsList = new RmaJTable(this, headerNames)
        {
        };
        TableColumnModel tcm = _locationsList.getColumnModel();
        GroupableTableHeader th = new GroupableTableHeader(tcm);
        _locationsList.setTableHeader(th);
        _locationsList.setToolTipText("");
        _locationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        GridBagConstraints tablePanelConstraints =
            new GridBagConstraints(GridBagConstraints.RELATIVE,           //grid x
            GridBagConstraints.RELATIVE,                                  //grid y
            GridBagConstraints.REMAINDER,                                 //grid width
            1,                                                            //grid height
            1.0,                                                          //weight x
            1.0,                                                          //weight y
            GridBagConstraints.WEST,                                      //anchor
            GridBagConstraints.BOTH,                                      //fill
            RmaInsets.insets(4, 4, 4, 4),  //insets
            0,                                                            //pad x
            0);                                                           //pad y
        _locationPanel.add(new JScrollPane(_locationsList), tablePanelConstraints);

        //create available watersheds panel
        _workspacePanel = new JPanel(new GridBagLayout());
        tablePanelConstraints =
            new GridBagConstraints(GridBagConstraints.RELATIVE,           //grid x
             GridBagConstraints.RELATIVE,                                 //grid y
             GridBagConstraints.REMAINDER,                                //grid width
             1,                                                           //grid height
             1.5,                                                         //weight x
             1.0,                                                         //weight y
             GridBagConstraints.EAST,                                     //anchor
             GridBagConstraints.BOTH,                                     //fill
             RmaInsets.insets(4, 4, 4, 4), //insets
             0,                                                           //pad x
             0);                                                          //pad y
        add(_workspacePanel, tablePanelConstraints);

        //create available watersheds table
        String[] workspaceHeadings =
            {"Name", "Description"};
        _workspaceTable = new RmaJTable(this, workspaceHeadings)
        {
        };
        TableColumnModel tcm_ws = _workspaceTable.getColumnModel();
        GroupableTableHeader th_ws = new GroupableTableHeader(tcm_ws);
        _workspaceTable.setTableHeader(th_ws);
        ColumnGroup g_name = new ColumnGroup("Watersheds");
        g_name.add(tcm_ws.getColumn(0));
        g_name.add(tcm_ws.getColumn(1));
        th_ws.addColumnGroup(g_name);
        _workspaceTable.setToolTipText("");
        _workspaceTable.setCellSelectionEnabled(false);
        _workspaceTable.setColumnSelectionAllowed(false);
        _workspaceTable.setRowSelectionAllowed(true);
        _workspaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _workspaceTable.setShowGrid(false);
        _workspaceTable.setEditable(false);
        _workspaceTable.setPopupMenuEnabled(false);
        _workspaceTable.setColumnWidths(new int[]
                               {100, 150});
        _workspaceTable.getCellRenderer(0, 0);


        GridBagConstraints scrollPanelConstraints =
            new GridBagConstraints(GridBagConstraints.RELATIVE,           //grid x
            GridBagConstraints.RELATIVE,                                  //grid y
            GridBagConstraints.REMAINDER,                                 //grid width
            1,                                                            //grid height
            2,                                                            //weight x
            1.0,                                                          //weight y
            GridBagConstraints.EAST,                                      //anchor
            GridBagConstraints.BOTH,                                      //fill
            RmaInsets.insets(4, 4, 4, 4),  //insets
            0,                                                            //pad x
            0);                                                           //pad y
        _workspacePanel.add(_workspaceTable.getScrollPane(), scrollPanelConstraints);

        // Only location selection changes are listened to here; the workspace table gets no
        // listener in this class.
        WatershedSelectionListener wsl = new WatershedSelectionListener(this);
        _locationsList.getSelectionModel().addListSelectionListener(wsl);

    }

    /**
     * Creates the workspace table given a list of workspaces.  If there is
     * at least one workspace in the list, a selection will be made in the
     * table.
     *
     * @param wksps  list of workspaces
     */
    protected void setAvailableWorkspaces(java.util.List wksps)
    {
        // The table is cleared before the null check, so a null list leaves it empty.
        _workspaceTable.deleteCells();

        if ( wksps == null)
            return;
        // Sorts the caller's list in place. Its elements must be mutually Comparable, or this
        // throws ClassCastException.
        Collections.sort(wksps);

        for (int i = 0; i < wksps.size(); i++)
        {
            Vector row = new Vector(2);
            Object o = wksps.get(i);
            // A non-Identifier entry gets no second cell, so its Description column stays blank.
            row.add(o);
            if (o instanceof Identifier)
            {
                row.add(((Identifier)o).getDescription());
            }

            _workspaceTable.appendRow(row);
        }

        // Selecting and focusing row 0 means a non-empty list always starts with a watershed
        // chosen.
        if (wksps.size() > 0)
        {
            _workspaceTable.updateSelection(0, 0, false, false);
            _workspaceTable.requestDefaultFocus();
            _workspaceTable.grabFocus();
        }
    }

    /**
     *  Sets the application server for the current Wizard Panel.
     *
     *  @param  aServer a server instance of the RmiApp class
     */
    public void setAppServer(RmiApp aServer)
    {
        _rmiApp = aServer;
        // Locations are cleared first, so a null server leaves the table empty.
        _locationsList.deleteCells();
        if (_rmiApp != null)
        {
            try
            {
                // The locations come from ClientApp.app(); aServer only decides whether they are
                // fetched.
                Vector wl = ClientApp.app().getWatershedLocations(true);
                for (int i = 0; i < wl.size(); i++)
                {
                    Vector v = new Vector(1);
                    v.add(wl.get(i));
                    _locationsList.appendRow(v);
                }
                // Any failure here, selection included, lands in the outer catch, which only
                // prints it. Rows appended so far stay in the table.
                try
                {
                    if (_locationsList.getRowCount() > 0)
                    {
                        _locationsList.updateSelection(0, 0, false, false);
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
            catch (Exception e)
            {
                System.out.println("setAppServer: Error retrieving available workspace locations from app " + e);
            }
        }
    }

    /**
     * Returns the panel name
     */
    public String getPanelName()
    {
      return PANEL_NAME;
    }


    /**
     * Checks that a watershed is selected, showing an error message
     * if none is.
     *
     *  @return does the panel contain valid values?
     */
    public boolean isValidPanel()
    {
        // Side effect: an error message box is shown when no watershed row is selected.
        boolean valid = true;
        if(this.getSelectedWatershedIdentifier() == null)
            valid = false;
        if (!valid)
        {
          JOptionPane.showMessageDialog(this, "Please select a Watershed",
                                        "No Watershed Selected",
                                       JOptionPane.ERROR_MESSAGE);
        }
        return valid;
    }


    public Identifier getSelectedWatershedIdentifier()
    {
        Identifier ident = null;
        int row = _workspaceTable.getSelectedRow();
        // -1 means no selection. Column 0 must hold an Identifier, or the cast throws
        // ClassCastException.
        if ( row > -1 )
            ident = (Identifier)_workspaceTable.getCell(row, 0);
        return ident;
    }


    /**
     * Opens the selected workspace from the table
     */
    public ClientWorkspace openSelectedWorkspace()
    {

        // Returns, in this order: the earlier workspace when nothing is selected, the
        // application's current workspace, the workspace already opened here, or a newly opened
        // one.
        Identifier ident = getSelectedWatershedIdentifier();

        if ( ident == null)
            return _wksp;

        //Is it the current workspace?
        if ( ident.getPath().equals(ClientApp.Workspace().getWorkspaceConfigFile("main") ) )
        {
            // The application's current workspace is reused as is and is never closed by this
            // panel.
            _wksp = ClientApp.Workspace();
            return _wksp;
        }
        //it is a different workspace...
        //Is it already open?
        if ( _wksp != null && ident.getPath().equals(_wksp.getWorkspacePath()) )
        {
            return _wksp;
        }

        //it is a new workspace... so close any open workspaces from the wizard.
        closeSelectedWorkspace();

        // The previous wizard workspace was closed just above, so at most one wizard-opened
        // workspace is open at a time.
        try
        {
            String[] sites = ClientApp.app().getAppServer().getBindingSites();
            String site = null;
            // Only the first binding site is used, and only when networked; otherwise the site
            // stays null.
            if ( ClientApp.app().isNetworked() && sites != null && sites.length > 0)
            {
                site = sites[0];
            }

            RmiWorkspace rmiWksp = ClientApp.Workspace().getData().openWorkspace(ident, site);
            _wksp = new ClientWorkspace(ClientApp.app(), rmiWksp);
            DataListContainer dlc = _wksp.getDataListContainer();
            if ( dlc != null)
            {
                StudyDataList sdl = (StudyDataList)dlc.getDataList(Study.class.getName());
                if ( sdl != null )
                {
                    sdl.getOpenStudy();
                }

            }
        }
        catch (RemoteException e)
        {
            // After a remote failure, _wksp is whatever closeSelectedWorkspace left: null, or the
            // current workspace if that was held. Other exception types are not caught here.
            System.out.println("openWorkspace: RMI Error opening workspace " + e);
        }

      return _wksp;
    }

    /**
     * Closes the selected workspace from the table
     */
    public void closeSelectedWorkspace()
    {
        //dont close the current workspace, only the ones opened from the wizard.
        if ( _wksp != null && ClientApp.Workspace() != _wksp)
        {
            // The != test compares references, so only a workspace this panel opened is closed.
            _wksp.close();
            _wksp = null;
        }
    }

    //selects the row of the given watershed location, or clears the selection if null
    public void setSelectedWatershedLocation(WatershedLocation wsl)
    {
        if ( wsl == null )
        {
            _locationsList.clearSelection();
            return;
        }

        // Rows are matched by equals. When no row matches, the selection is left unchanged.
        for ( int i=0; i<_locationsList.getRowCount(); ++i)
        {
            Object wsl2 = _locationsList.getValueAt(i, 0);
            if ( wsl.equals(wsl2) )
            {
                _locationsList.updateSelection(i, i, false, false);
                return;
        }
    }
    }

    /**
     * Sets the selected workspace in the table
     */
    public void setSelectedWorkspace(Identifier ident)
    {
        if ( ident == null)
            return;

        int rowCount = _workspaceTable.getRowCount();


        // Rows whose first cell is not an Identifier are skipped. When nothing matches, the
        // selection is left unchanged.
        for ( int i=0; i<rowCount; ++i)
        {
            Object o = _workspaceTable.getValueAt(i, 0);
            if ( o instanceof Identifier )
                if ( ((Identifier)o).equals(ident) )
                {
                    _workspaceTable.updateSelection(i, 0, false, false);
                    return;
                }
        }
        }

    /**
     * Returns the watershed locations table
     */
    static RmaJTable getLocationsList(SelectWatershedWizardPanel ws)
    {
        return ws._locationsList;
    }

    /**
     * Returns the workspace table
     */
    static RmaJTable getWorkspaceTable(SelectWatershedWizardPanel ws)
    {
        return ws._workspaceTable;
    }

}
