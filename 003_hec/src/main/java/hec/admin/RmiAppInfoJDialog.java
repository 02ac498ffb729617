/*
 * Shows the workspaces of one remote application server in a table, with its start time and a
 * count. It opens further windows from there: a WorkspaceInfoJDialog per selected row, a
 * ScriptJobStatusJFrame for the server's scheduler, and a WatershedLocationDialog. setWkspList
 * rebuilds wkspList of RmiWorkspace objects and builds matching row data, which it hands to an
 * RmiAppCellsUpdateTask on the Swing event thread. openSelectedInfo reads wkspList by table row
 * index, so it assumes the rows are in wkspList order. reload refetches the list from the server
 * given to setRmiApp, and releasing F5 inside the dialog is bound to a reload listener.
 */
package hec.admin;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.script.ScriptJobStatusJFrame;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

/**
 * JDialog by which the rma_admin can display information and watersheds for a
 * specific hec.csinterface.RmiApp as well as reload the RmiApp
 */
public class RmiAppInfoJDialog extends InfoJDialog {

    /**
     * Watershed name and description table, one row per entry of wkspList.
     */
    private RmaJTable wkspTable;

    private RmiApp _ra;

    private JLabel totalWksp;

    private JLabel startTime;

    private JButton moreInfoButton;

    private JButton schedulerInfoButton;

    private JButton locationsButton;

    /**
     * Index i here is meant to be the workspace shown in table row i; setWkspList clears and
     * refills it on each call.
     */
    private List wkspList = new ArrayList();// possible RmiWorkspaces for opening more info

    /**
     * Number of workspaces accepted by the last setWkspList, equal to the size of wkspList after
     * that call.
     */
    private int _total;

    /**
     * constructor
     */
    public RmiAppInfoJDialog(Frame parent) {
        super(parent);
        // pack sizes the dialog to its laid-out controls, and it is then centred on the parent
        // frame.
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Initialize custom components of the Dialog
     */
    protected void buildControls() {
        super.buildControls();

        setTitle("Application Server Information");
        // This one insets object is shared by every component laid out in this method.
        Insets inset5055 = RmaInsets.insets(5, 5, 0, 5);
        JLabel startTimeLabel = new JLabel("Start Time:");
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.insets = inset5055;
        gridbagconstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints1.fill = GridBagConstraints.NONE;
        getContentPane().add(startTimeLabel, gridbagconstraints1);

        startTime = new JLabel("Unknown");
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 1;
        gridbagconstraints2.gridy = 0;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.insets = inset5055;
        gridbagconstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints2.fill = GridBagConstraints.NONE;
        getContentPane().add(startTime, gridbagconstraints2);

        String[] wkspColNames = {"Watershed Name", "Description"};
        wkspTable = new RmaJTable(this, wkspColNames) {

            private static final long serialVersionUID = -8748328620244046120L;

            // A double click only prints which cell was hit; it then opens info for every selected
            // row, not only the clicked one.
            public void doubleClick(int colIndex, int rowIndex) {
                System.out.println(colIndex + "-" + rowIndex);
                RmiAppInfoJDialog.invokeOpenSelectedInfo(RmiAppInfoJDialog.this);

            }
        };
        // Cells are not editable, while row selection stays on to choose
        // workspaces.
        wkspTable.setEditable(false);
        wkspTable.setCellSelectionEnabled(false);
        wkspTable.setRowSelectionAllowed(true);

        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 0;
        // gridy 1 is left empty and takes no height, so the table follows directly under the
        // start-time row.
        gridbagconstraints11.gridy = 2;
        gridbagconstraints11.gridwidth = 2;
        gridbagconstraints11.weightx = 2;
        // The table is the only component with a non-zero weighty, so it takes all extra height
        // when the dialog grows.
        gridbagconstraints11.weighty = 2;
        gridbagconstraints11.insets = inset5055;
        gridbagconstraints11.anchor = GridBagConstraints.NORTHWEST;
        gridbagconstraints11.fill = GridBagConstraints.BOTH;
        getContentPane().add(wkspTable.getScrollPane(), gridbagconstraints11);

        JLabel totalLabel = new JLabel("Total Watersheds: ");
        GridBagConstraints gridbagconstraints111 = new GridBagConstraints();
        gridbagconstraints111.gridx = 0;
        gridbagconstraints111.gridy = 3;
        gridbagconstraints111.weightx = 1.0D;
        gridbagconstraints111.insets = inset5055;
        gridbagconstraints111.anchor = GridBagConstraints.CENTER;
        gridbagconstraints111.fill = GridBagConstraints.NONE;
        getContentPane().add(totalLabel, gridbagconstraints111);

        totalWksp = new JLabel("");
        GridBagConstraints gridbagconstraints222 = new GridBagConstraints();
        gridbagconstraints222.gridx = 1;
        gridbagconstraints222.gridy = 3;
        gridbagconstraints222.weightx = 1.0D;
        gridbagconstraints222.insets = inset5055;
        gridbagconstraints222.anchor = GridBagConstraints.CENTER;
        gridbagconstraints222.fill = GridBagConstraints.NONE;
        getContentPane().add(totalWksp, gridbagconstraints222);

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
        gridbagconstraints12.gridx = 0;
        gridbagconstraints12.gridy = 4;
        gridbagconstraints12.weightx = 1.0D;
        gridbagconstraints12.gridwidth = 2;
        gridbagconstraints12.insets = inset5055;
        gridbagconstraints12.anchor = GridBagConstraints.CENTER;
        gridbagconstraints12.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, gridbagconstraints12);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = inset5055;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        // Buttons sit left to right in grid columns 0 to 3: OK, Scheduler Status, More Info,
        // Watershed Locations.
        buttonPanel.add(okButton, c);

        schedulerInfoButton = new JButton("Scheduler Status");
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.insets = inset5055;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        buttonPanel.add(schedulerInfoButton, c);

        moreInfoButton = new JButton("More Info");
        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.insets = inset5055;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        buttonPanel.add(moreInfoButton, c);

        locationsButton = new JButton("Watershed Locations");
        c = new GridBagConstraints();
        c.gridx = 3;
        c.gridy = 0;
        c.insets = inset5055;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        buttonPanel.add(locationsButton, c);

        AppInfoOkListener ooa = new AppInfoOkListener(this);
        okButton.addActionListener(ooa);
        moreInfoButton.addActionListener(new RmiAppInfoActionListener(this));
        schedulerInfoButton.addActionListener(new SchedulerStatusListener(this));
        locationsButton.addActionListener(new RmiAppInfoCommandListener(this));
        wkspTable.addMouseListener(new WorkspaceTableMouseListener(this));

        JPanel cp = (JPanel) this.getContentPane();
        // The true argument makes the binding fire when F5 is released.
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it fire whenever focus is anywhere inside the
        // content pane.
        cp.registerKeyboardAction(new RmiAppReloadListener(this), KeyStroke
            .getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * sets the RmiApp this dialog represents
     * 
     * @param ra
     *            the RmiApp this dialog represents
     */
    public void setRmiApp(RmiApp ra) {
        _ra = ra;
    }

    /**
     * displays a WatershedLocationDialog for the RmiApp this dialog represents
     */
    private void showLocations() {

        // Without a server set, nothing opens and only a message is printed.
        if (_ra == null) {
            System.out.println("locations: no RmiApp");
            return;
        }
        WatershedLocationDialog d = new WatershedLocationDialog(this, true);
        d.fillForm(_ra);
        d.setVisible(true);
    }

    /**
     * Opens more info on each of the currently selected watersheds.
     */
    private void openSelectedInfo() {
        int[] selectedRows = wkspTable.getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0) {
            return;
        }
        // Example: with rows 0 and 2 selected and both names non-blank, two WorkspaceInfoJDialogs
        // open, for wkspList entries 0 and 2.
        int le = selectedRows.length;
        for (int i = 0; i < le; i++) {
            String wkspName = (String) wkspTable.getCell(selectedRows[i], 0);
            // Rows with a null or blank name are skipped without opening anything.
            if (wkspName == null || wkspName.trim().equals("")) {
                continue;
            }
            // The selected row index is used directly as the wkspList index, which holds only
            // while the table rows are in wkspList order.
            Object o = wkspList.get(selectedRows[i]);
            if (o instanceof RmiWorkspace) {
                RmiWorkspace r = (RmiWorkspace) o;
                System.out.println("more info for " + wkspName);
                moreInfo(r);
            }
        }
    }

    /**
     * opens a WorkspaceInfoJDialog for the RmiWorkspace supplied.
     */
    protected void moreInfo(RmiWorkspace r) {
        // The new dialog is given this dialog's parent, cast to Frame, as its parent rather than
        // this dialog.
        WorkspaceInfoJDialog wi = new WorkspaceInfoJDialog((Frame) getParent());
        wi.setWorkspace(r);
        wi.setVisible(true);
    }

    /**
     * sets the start time of the RmiApp this dialog represents
     * 
     * @param st
     *            the start Time of the RmiApp this dialog represents
     */
    public void setStartTime(String st) {
        startTime.setText(st);
    }

    /**
     * sets the <code>java.util.List</code> of
     * <code>hec.csinterface.RmiWorkspace</code> objects for the RmiApp
     * this dialog represents
     * 
     * @param wl
     *            the <code>java.util.List</code> of
     *            <code>hec.csinterface.RmiWorkspace</code> objects for the
     *            RmiApp this dialog represents
     */
    public void setWkspList(Vector wl) {
        Vector newRowData = new Vector();
        // Both the count and wkspList are reset before the loop, so each call replaces the
        // previous list instead of adding to it.
        _total = 0;
        wkspList.clear();
        for (int i = 0; i < wl.size(); i++) {
            Vector v = new Vector();
            Object o = wl.elementAt(i);
            // Elements that are not RmiWorkspace are skipped and leave no row.
            if (o instanceof RmiWorkspace) {
                RmiWorkspace r = (RmiWorkspace) o;
                try {
                    v.add(r.getTitleName());
                    v.add(r.getDescription());
                    // wkspList and the row data are added to only after both remote calls succeed.
                    // A workspace whose title or description call fails is therefore left out of
                    // both, and the two stay the same length. Example: three workspaces where the
                    // second fails give two rows, _total 2, and wkspList holding the first and
                    // third.
                    wkspList.add(r);
                    newRowData.addElement(v);
                    _total++;
                } catch (RemoteException e) {
                    System.out.println("error getting wksp name for " + o + " error " + e);
                }
            }
        }
        // The rows are built on the calling thread and only the table update is queued to the
        // Swing event thread. wkspList and _total are already changed before that update runs.
        Runnable updateRowCellsRunner = new RmiAppCellsUpdateTask(this, newRowData);
        SwingUtilities.invokeLater(updateRowCellsRunner);
    }

    /**
     * shows the scheduler status for the RmiApp this dialog represents
     * 
     */
    public void schedulerStatus() {
        if (_ra == null) {
            return;
        }
        RMIScheduler sched = null;
        // A remote failure or a null scheduler ends the method with only a printed message, and no
        // window opens.
        try {
            sched = _ra.getScheduler();
        } catch (RemoteException re) {
            System.out.println("schedulerStatus: RMI error getting RMIScheduler from RMIApp " + re);
            return;
        }
        if (sched == null) {
            System.out.println("schedulerStatus: failed to get scheduler from RMIApp");
            return;
        }
        ScriptJobStatusJFrame ssf = new ScriptJobStatusJFrame();
        ssf.setRMIScheduler(sched);
        ssf.fillForm();
        ssf.setVisible(true);
    }

    protected void reload() {
        // Reload does nothing until setRmiApp has supplied a server.
        if (_ra == null) {
            return;
        }
        try {
            // The remote list goes straight to setWkspList. If the fetch fails, setWkspList is
            // never called and the table keeps its current rows.
            setWkspList(_ra.getWorkspaceList());
        } catch (RemoteException e) {
            System.out.println("reload: RMI Error with Server " + e);
        }
    }

    // accessors used by the listener classes of this dialog
    static void invokeOpenSelectedInfo(RmiAppInfoJDialog dialog) {
        dialog.openSelectedInfo();
    }

    static void invokeShowLocations(RmiAppInfoJDialog dialog) {
        dialog.showLocations();
    }

    static RmaJTable getWkspTable(RmiAppInfoJDialog dialog) {
        return dialog.wkspTable;
    }

    /**
     * Returns the count from the last setWkspList, which may be read before the queued table
     * update has run.
     */
    static int getTotal(RmiAppInfoJDialog dialog) {
        return dialog._total;
    }

    static JLabel getTotalWkspLabel(RmiAppInfoJDialog dialog) {
        return dialog.totalWksp;
    }

    static JButton getMoreInfoButton(RmiAppInfoJDialog dialog) {
        return dialog.moreInfoButton;
    }
}
