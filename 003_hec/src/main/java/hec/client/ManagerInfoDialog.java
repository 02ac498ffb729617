/*
 * A non-modal dialog that lists the manager proxies of one workspace in a read-only table. A combo
 * box picks the workspace: the main one, plus the workspace type of each open child workspace,
 * read over RMI. refreshInfo rebuilds the combo, keeps the earlier choice where it can, and then
 * fills the table through fillForm. Static accessors and helpers give other classes of the package
 * access to the combo, the table and the dropping of a manager.
 */
package hec.client;

import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * The managers the client holds for a workspace (the main one or a child): each with its
 * class, file, index, description, modified time and whether it is loaded; loaded managers can
 * be dropped, so they are read again on next use.
 */
public class ManagerInfoDialog extends RmaJDialog
{
    /**
     * The column order must match the row array built in fillForm. The first column holds the
     * ManagerProxy object itself, not a string.
     */
    private static final String[] COLUMNS = {"Manager", "Class", "File", "Index", "Description", "Modified",
            "Workspace", "Loaded"};

    private final JComboBox _managerCombo = new JComboBox();
    private final RmaJTable _managerTable = new RmaJTable(this, COLUMNS);

    public ManagerInfoDialog(Frame parent)
    {
        super(parent, "Manager Information", false);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Workspace:"));
        top.add(_managerCombo);
        getContentPane().add(top, BorderLayout.NORTH);
        _managerTable.setEditable(false);
        getContentPane().add(_managerTable.getScrollPane(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton refresh = new JButton("Refresh");
        JButton disable = new JButton("Unload");
        JButton close = new JButton("Close");
        refresh.addActionListener(new ManagerInfoActionListener(this));
        disable.addActionListener(new ManagerInfoDisableListener(this));
        close.addActionListener(new ManagerInfoCloseListener(this));
        buttons.add(refresh);
        buttons.add(disable);
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Filled before the combo listener is added on the next line. Adding the first item
        // selects it and fires an action event, and no listener hears it during construction.
        refreshInfo(this);
        _managerCombo.addActionListener(new ManagerInfoComboListener(this));
        setSize(800, 400);
        setLocationRelativeTo(parent);
    }

    static JComboBox getManagerCombo(ManagerInfoDialog dialog)
    {
        return dialog._managerCombo;
    }

    static RmaJTable getManagerTable(ManagerInfoDialog dialog)
    {
        return dialog._managerTable;
    }

    /** the workspaces open again, and the managers of the one chosen */
    static void refreshInfo(ManagerInfoDialog dialog)
    {
        // Read before removeAllItems, which clears the selection.
        Object selected = dialog._managerCombo.getSelectedItem();
        dialog._managerCombo.removeAllItems();
        // MAIN is always the first item, even when no workspace is open.
        dialog._managerCombo.addItem(ClientWorkspace.MAIN);
        ClientWorkspace ws = ClientApp.Workspace();
        // Child workspaces are listed only when a workspace and its data both exist.
        if (ws != null && ws.getData() != null)
        {
            try
            {
                Vector children = ws.getData().getOpenChildWorkspaces();
                // A null list is allowed. Each element is cast to RmiWorkspace.
                for (int i = 0; children != null && i < children.size(); i++)
                    dialog._managerCombo.addItem(((hec.csinterface.RmiWorkspace)children.get(i)).getWorkspaceType());
            }
            catch (java.rmi.RemoteException e)
            {
                // On a remote failure, MAIN and any child types added before the failure stay in
                // the combo.
                System.out.println("ManagerInfoDialog: can't list the child workspaces: " + e);
            }
        }
        // A non-editable combo ignores an item it does not hold. If the earlier choice is gone,
        // the selection stays on MAIN, which was selected when it was added as the first item.
        dialog._managerCombo.setSelectedItem(selected != null ? selected : ClientWorkspace.MAIN);
        // The cast needs MAIN and every workspace type to be Strings.
        dialog.fillForm((String)dialog._managerCombo.getSelectedItem());
    }

    /** the managers of the named workspace */
    void fillForm(String wkspName)
    {
        // The table is cleared first, so it stays empty when no workspace is open or no name is
        // given.
        _managerTable.deleteCells();
        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null || wkspName == null)
            return;
        ManagerProxyList list = ws.getProxyList(wkspName);
        for (int i = 0; i < list.size(); i++)
        {
            ManagerProxy p = (ManagerProxy)list.get(i);
            // A time of zero or less shows as blank. A positive value is treated as milliseconds
            // since the epoch and formatted by Date.toString.
            long modified = p.getLastModifiedTime();
            // Loaded reads "true" when the proxy currently holds a manager.
            _managerTable.appendRow(new Object[] {p, p.getClassName(), p.getPath(), Integer.toString(p.getIndex()),
                    p.getDescription(), modified > 0 ? new Date(modified).toString() : "", wkspName,
                    Boolean.toString(p.getManager() != null)});
        }
    }

    /** drops the loaded manager, which is read again on next use */
    static boolean disableManager(ManagerInfoDialog dialog, ManagerProxy proxy)
    {
        // A null proxy gives false without any call. Otherwise the result of dropManager is
        // returned, and the table is not refilled here.
        return proxy != null && proxy.dropManager();
    }
}
