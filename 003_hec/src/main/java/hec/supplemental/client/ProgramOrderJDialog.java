/*
 * Lets the user arrange the ordered list of programs that the current application runs. The list
 * is read from the "supplemental" child workspace into `_order` and shown one row per item. Menu
 * actions change `_order` and then rebuild the table through `showOrder`, so table row i always
 * shows `_order` element i. `saveForm` numbers the items by their shown position and sends the
 * whole list back. If the read fails, saving is blocked so the stored order is not replaced with
 * an empty list.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/**
 * The order the application's programs (models) run in: programs are inserted (before the
 * selected one) or appended, deleted, and their alternatives edited; saving gives the order to
 * the supplemental workspace.
 */
public class ProgramOrderJDialog extends RmaJDialog
{
    /**
     * Two columns: the 1-based position and the item. Its selected row index is used directly as
     * an index into `_order`.
     */
    final OrderTable modelOrder;
    final JCheckBoxMenuItem debugMenuItem = new JCheckBoxMenuItem("Show Program Details");
    final JMenuItem insertMenuItem = new JMenuItem("Insert Program...");
    final JMenuItem appendMenuItem = new JMenuItem("Append Program...");
    final JMenuItem deleteMenuItem = new JMenuItem("Delete Program");
    final JMenu altSubMenu = new JMenu("Alternatives");
    private final JMenuItem _altMenuItem = new JMenuItem("Edit Alternatives...");
    private final JMenuItem _defineMenuItem = new JMenuItem("Define New Program...");
    /**
     * Holds `ProgramOrderItem`s in run order. It is replaced by `fillForm` and edited in place by
     * insert and delete.
     */
    private Vector _order = new Vector();
    /**
     * Cleared after each read and after each save the workspace accepts. It is otherwise only
     * changed through `setModified`.
     */
    private boolean _modified;
    /**
     * Set when the remote read throws. `saveForm` then refuses to send anything.
     */
    private boolean _readFailed;

    public ProgramOrderJDialog(Frame parent)
    {
        super(parent, "Program Order", true);
        modelOrder = new OrderTable(this, this, new String[] {"Order", "Program"});
        modelOrder.setEditable(false);
        modelOrder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        modelOrder.getSelectionModel().addListSelectionListener(new ProgramOrderSelectionListener(this));
        getContentPane().add(modelOrder.getScrollPane(), BorderLayout.CENTER);

        JMenuBar bar = new JMenuBar();
        JMenu edit = new JMenu("Edit");
        edit.add(insertMenuItem);
        edit.add(appendMenuItem);
        edit.add(deleteMenuItem);
        edit.addSeparator();
        edit.add(_defineMenuItem);
        altSubMenu.add(_altMenuItem);
        edit.add(altSubMenu);
        JMenu view = new JMenu("View");
        view.add(debugMenuItem);
        bar.add(edit);
        bar.add(view);
        setJMenuBar(bar);
        // One listener serves all five items and tells them apart by event source.
        MenuListener menus = new MenuListener(this);
        insertMenuItem.addActionListener(menus);
        appendMenuItem.addActionListener(menus);
        deleteMenuItem.addActionListener(menus);
        _altMenuItem.addActionListener(menus);
        _defineMenuItem.addActionListener(menus);
        // Only insert, append and delete get this second listener; the alternatives and define
        // items do not.
        ProgramOrderModifiedListener modified = new ProgramOrderModifiedListener(this);
        insertMenuItem.addActionListener(modified);
        appendMenuItem.addActionListener(modified);
        deleteMenuItem.addActionListener(modified);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton save = new JButton("Save");
        save.addActionListener(new SaveListener(this));
        JButton close = new JButton("Close");
        close.addActionListener(new ProgramOrderCloseListener2(this));
        buttons.add(save);
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window does nothing by itself, so every window close goes through
        // `ProgramOrderCloseListener`.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new ProgramOrderCloseListener(this));
        // The table is filled before sizing, so the dialog opens showing the stored order.
        fillForm();
        setSize(400, 360);
        setLocationRelativeTo(parent);
    }

    /**
     * Returns null when the client has no workspace. Callers treat that as an empty order and skip
     * saving.
     */
    private static SupplementalRmiWorkspace getWorkspace()
    {
        return ClientApp.Workspace() == null ? null
                : (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
    }

    /** the order the supplemental workspace holds */
    void fillForm()
    {
        SupplementalRmiWorkspace ws = getWorkspace();
        try
        {
            // A missing workspace gives an empty order but is not counted as a read failure.
            _order = ws == null ? new Vector() : ws.getOrderedModels(ClientApp.app().getAppType());
            _readFailed = false;
        }
        catch (RemoteException e)
        {
            System.out.println("ProgramOrderJDialog: can't read the program order: " + e);
            _order = new Vector();
            // The empty order shown after a failure must not be saved, since that would clear the
            // stored order.
            _readFailed = true;
        }
        showOrder();
        // Comes after `showOrder`, so loading never leaves the dialog marked as changed.
        _modified = false;
    }

    private void showOrder()
    {
        // The table is rebuilt from scratch each time. Row labels are 1-based, so three items show
        // as 1, 2, 3.
        modelOrder.deleteCells();
        for (int i = 0; i < _order.size(); i++)
            modelOrder.appendRow(new Object[] {Integer.toString(i + 1), _order.get(i)});
        // Rebuilding can change the selection, so the menu state is recomputed afterwards.
        refreshState(this);
    }

    /** the menu items that need a program selected follow the selection */
    static void refreshState(ProgramOrderJDialog dialog)
    {
        // `getSelectedRow` is -1 when nothing is selected, which disables delete and the
        // alternatives menu.
        boolean selected = dialog.modelOrder.getSelectedRow() >= 0;
        dialog.deleteMenuItem.setEnabled(selected);
        dialog.altSubMenu.setEnabled(selected);
    }

    public boolean isModified()
    {
        return _modified;
    }

    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    /**
     * Gives the order to the supplemental workspace, the programs numbered as shown.
     * @param confirm whether the user is told when it was saved
     */
    void saveForm(boolean confirm)
    {
        SupplementalRmiWorkspace ws = getWorkspace();
        // With no workspace, it returns silently and leaves `_modified` unchanged.
        if (ws == null)
            return;
        if (_readFailed)
        {
            JOptionPane.showMessageDialog(this, "The program order couldn't be read, so it can't be saved.",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Indices are rewritten 0-based from the shown position, for example A, B, C become 0, 1,
        // 2. None is negative, so the server keeps them as given.
        for (int i = 0; i < _order.size(); i++)
            ((ProgramOrderItem)_order.get(i)).setIndex(i);
        try
        {
            // Only a true result clears `_modified` and marks the client workspace changed. A
            // false result leaves both flags as they were.
            if (ws.setModels(_order, ClientApp.app().getAppType(), ClientApp.app().getUserName()))
            {
                _modified = false;
                ClientApp.Workspace().setModified(true);
                if (confirm)
                    JOptionPane.showMessageDialog(this, "The program order was saved.", getTitle(),
                            JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (RemoteException e)
        {
            // On a remote failure the dialog stays modified, so the user can try again.
            JOptionPane.showMessageDialog(this, "Can't save the program order: " + e.getMessage(), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** a program the user picks, of those defined that are not in the order yet; null if none */
    private ProgramOrderItem pickProgram()
    {
        SupplementalRmiWorkspace ws = getWorkspace();
        // Starts from the items `ProgramOrderItem` supplies itself, then adds the workspace's
        // programs for this application type. If that remote call fails, it is only printed, and
        // the first list is still offered.
        Vector choices = new Vector(ProgramOrderItem.getProgramOrderItems());
        try
        {
            if (ws != null)
                choices.addAll(ws.getAllPrograms(ClientApp.app().getAppType()));
        }
        catch (RemoteException e)
        {
            System.out.println("ProgramOrderJDialog: can't list the programs: " + e);
        }
        // Drops every choice already in the order, matched by the items' `equals`.
        choices.removeAll(_order);
        SelectSupplementalModelDialog dialog = new SelectSupplementalModelDialog(this, true);
        dialog.fillForm(choices);
        dialog.setVisible(true);
        // Null on cancel, which makes `insertProgram` do nothing.
        return dialog.isCanceled() ? null : dialog.getModel();
    }

    void insertProgram(boolean append)
    {
        ProgramOrderItem item = pickProgram();
        if (item == null)
            return;
        int row = modelOrder.getSelectedRow();
        // Appending, or inserting with nothing selected, goes to the end. Otherwise the item takes
        // the selected row's place. With A, B, C and B selected, inserting X gives A, X, B, C.
        int at = append || row < 0 ? _order.size() : row;
        _order.insertElementAt(item, at);
        showOrder();
        // Selects the new row, which is `at` because the table was just rebuilt from `_order`.
        modelOrder.setRowSelectionInterval(at, at);
    }

    void deleteProgram()
    {
        int row = modelOrder.getSelectedRow();
        if (row < 0)
            return;
        // The row index equals the `_order` index because `showOrder` builds rows in list order.
        _order.remove(row);
        showOrder();
    }

    /** the selected supplemental program's alternatives */
    void editAlternatives()
    {
        int row = modelOrder.getSelectedRow();
        if (row < 0)
            return;
        CreateSupplementalModelAltJDialog dialog = new CreateSupplementalModelAltJDialog(this, true);
        // The alternatives dialog gets the whole order, with the selected item's name preselected.
        dialog.fillForm(_order);
        dialog.setSelectedModel(((ProgramOrderItem)_order.get(row)).getName());
        dialog.setVisible(true);
    }

    /** a new supplemental program, defined and added to the workspace */
    void defineProgram()
    {
        DefineSupplementalModelDialog dialog = new DefineSupplementalModelDialog(this, true);
        // The define dialog gets the current order. A defined program is not added to `_order`;
        // the message tells the user to insert it.
        dialog.setModels(_order);
        dialog.setVisible(true);
        if (dialog.isCanceled())
            return;
        ProgramOrderItem added = dialog.getModel();
        // No message is shown when the dialog returns no model, even if it was not cancelled.
        if (added != null)
            JOptionPane.showMessageDialog(this, added.getName() + " can now be inserted in the order.",
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    private static class MenuListener implements ActionListener
    {
        private final ProgramOrderJDialog _dialog;

        MenuListener(ProgramOrderJDialog dialog)
        {
            _dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Matches by identity against the dialog's own menu items; events from any other
            // source are ignored.
            Object src = e.getSource();
            if (src == _dialog.insertMenuItem)
                _dialog.insertProgram(false);
            else if (src == _dialog.appendMenuItem)
                _dialog.insertProgram(true);
            else if (src == _dialog.deleteMenuItem)
                _dialog.deleteProgram();
            else if (src == _dialog._altMenuItem)
                _dialog.editAlternatives();
            else if (src == _dialog._defineMenuItem)
                _dialog.defineProgram();
        }
    }

    private static class SaveListener implements ActionListener
    {
        private final ProgramOrderJDialog _dialog;

        SaveListener(ProgramOrderJDialog dialog)
        {
            _dialog = dialog;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Saving from the button always confirms with a message.
            _dialog.saveForm(true);
        }
    }
}
