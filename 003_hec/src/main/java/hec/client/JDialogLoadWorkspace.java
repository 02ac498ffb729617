/*
 * Lets the user pick a workspace to open from a modal dialog. The Local and Remote radio buttons
 * choose where locations come from: the server's active watershed locations, or a single location
 * for the client's base workspace folder. Choosing a location fills the workspace table, with the
 * matching Identifiers kept in _workspaces in row order. Open stores the selected row's
 * Identifier, while Cancel or closing the window clears it. Callers read isCanceled and
 * getSelectedWorkspace after the dialog hides.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.io.Identifier;
import hec.model.WatershedLocation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Picks a workspace to open: one of the server's watershed locations (remote), or of the
 * client's base workspace folder (local), then one of the workspaces found there.
 */
public class JDialogLoadWorkspace extends RmaJDialog
{
    /**
     * Null when there is no app or it has no application server; the Remote option is then
     * disabled.
     */
    RmiApp _rmiApp;
    final JList jListAvailableLocations = new JList(new DefaultListModel());
    final RmaJTable jListAvailableWorkspaces = new RmaJTable(this, new String[] {"Name", "Description"});
    final JRadioButton jRadioButtonLocal = new JRadioButton("Local");
    final JRadioButton jRadioButtonRemote = new JRadioButton("Remote");
    /**
     * Identifiers matching the workspace table's rows by index; jButtonOpen_actionPerformed relies
     * on that match.
     */
    private Vector _workspaces = new Vector();
    private Identifier _selected;
    /**
     * Starts true, so closing the dialog without Open counts as cancel.
     */
    private boolean _canceled = true;

    public JDialogLoadWorkspace(java.awt.Frame parent)
    {
        super(parent, "Open Workspace", true);
        ClientApp app = ClientApp.app();
        _rmiApp = app == null ? null : app.getAppServer();

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonLocal);
        group.add(jRadioButtonRemote);
        top.add(jRadioButtonLocal);
        top.add(jRadioButtonRemote);
        getContentPane().add(top, BorderLayout.NORTH);

        jListAvailableLocations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListAvailableLocations.addListSelectionListener(new WorkspaceLocationSelectionListener(this));
        JPanel lists = new JPanel(new GridLayout(1, 2, 6, 0));
        JPanel locations = new JPanel(new BorderLayout());
        locations.add(new JLabel("Locations"), BorderLayout.NORTH);
        locations.add(new JScrollPane(jListAvailableLocations), BorderLayout.CENTER);
        JPanel workspaces = new JPanel(new BorderLayout());
        workspaces.add(new JLabel("Workspaces"), BorderLayout.NORTH);
        workspaces.add(new JScrollPane(jListAvailableWorkspaces), BorderLayout.CENTER);
        lists.add(locations);
        lists.add(workspaces);
        getContentPane().add(lists, BorderLayout.CENTER);

        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new WorkspaceDialogButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new LoadWorkspaceWindowListener(this));

        WorkspaceRadioListener radio = new WorkspaceRadioListener(this);
        jRadioButtonLocal.addItemListener(radio);
        jRadioButtonRemote.addItemListener(radio);
        // The radio listener is attached before this selection, so selecting a button here fires
        // it and fills the location list for that kind.
        jRadioButtonRemote.setEnabled(_rmiApp != null);
        if (_rmiApp != null)
            jRadioButtonRemote.setSelected(true);
        else
            jRadioButtonLocal.setSelected(true);
        setSize(560, 340);
        setLocationRelativeTo(parent);
    }

    /** the server's active watershed locations */
    void jRadioButtonRemote_itemStateChanged()
    {
        // Item events come for both deselect and select; only the select fills the list.
        if (!jRadioButtonRemote.isSelected())
            return;
        ClientApp app = ClientApp.app();
        setLocations(app == null ? new Vector() : app.getWatershedLocations(true));
    }

    /** the client's base workspace folder */
    void jRadioButtonLocal_itemStateChanged()
    {
        if (!jRadioButtonLocal.isSelected())
            return;
        ClientApp app = ClientApp.app();
        String base = app == null ? null : app.getBaseWkspDirectory();
        // Without a base workspace folder it falls back to the program's start folder; with no app
        // at all the list stays empty.
        if (base == null && app != null)
            base = app.getAppStartDir();
        Vector v = new Vector();
        if (base != null)
            v.add(new WatershedLocation("Local", base));
        setLocations(v);
    }

    private void setLocations(Vector locations)
    {
        DefaultListModel model = (DefaultListModel)jListAvailableLocations.getModel();
        model.clear();
        // Clears the table and its Identifiers together so rows and _workspaces stay matched.
        jListAvailableWorkspaces.deleteCells();
        _workspaces = new Vector();
        for (int i = 0; i < locations.size(); i++)
            model.addElement(locations.get(i));
        // Selects the first location, so one is selected whenever any exist.
        if (model.size() > 0)
            jListAvailableLocations.setSelectedIndex(0);
        // Local workspaces are read from disk right here, from the first location's folder.
        if (jRadioButtonLocal.isSelected() && model.size() > 0)
            setAvailableWorkspaces(localWorkspaces(((WatershedLocation)model.get(0)).getDirectory()));
    }

    /** the folders under dir that hold a workspace file */
    private static Vector localWorkspaces(String dir)
    {
        Vector list = new Vector();
        // listFiles returns null when dir is missing or not a folder, which ends the loop with an
        // empty list.
        File[] dirs = new File(dir).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++)
        {
            File[] files = dirs[i].isDirectory() ? dirs[i].listFiles() : null;
            for (int j = 0; files != null && j < files.length; j++)
            {
                // The match ignores case, so x.WKSP counts. The break keeps one Identifier per
                // folder, for its first workspace file found, and names it after the folder:
                // base/Alpha/x.wksp lists as Alpha.
                if (files[j].isFile() && files[j].getName().toLowerCase().endsWith(".wksp"))
                {
                    Identifier id = new Identifier();
                    id.initToFile(files[j]);
                    id.setName(dirs[i].getName());
                    list.add(id);
                    break;
                }
            }
        }
        return list;
    }

    /** the workspaces (Identifiers) of the chosen location */
    void setAvailableWorkspaces(Vector workspaces)
    {
        jListAvailableWorkspaces.deleteCells();
        // Null counts as no workspaces.
        _workspaces = workspaces == null ? new Vector() : workspaces;
        for (int i = 0; i < _workspaces.size(); i++)
        {
            Identifier id = (Identifier)_workspaces.get(i);
            jListAvailableWorkspaces.appendRow(new Object[] {id.getName(), id.getDescription()});
        }
    }

    void jButtonOpen_actionPerformed()
    {
        int row = jListAvailableWorkspaces.getSelectedRow();
        // With no row selected, Open does nothing and the dialog stays open.
        if (row < 0 || row >= _workspaces.size())
            return;
        // Row index maps straight into _workspaces because setAvailableWorkspaces appended the
        // rows in the same order.
        _selected = (Identifier)_workspaces.get(row);
        _canceled = false;
        setVisible(false);
    }

    void jButtonCancel_actionPerformed()
    {
        _selected = null;
        _canceled = true;
        setVisible(false);
    }

    void JDialogLoadWorkspace_WindowClosing(WindowEvent e)
    {
        // Closing the window is handled the same as Cancel.
        jButtonCancel_actionPerformed();
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** the workspace chosen, or null */
    public Identifier getSelectedWorkspace()
    {
        return _selected;
    }
}
