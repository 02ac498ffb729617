/*
 * Shows a non-modal window listing the unknown-login entries returned by the owner's login server.
 * The constructor stores the owner and builds a caption, a sortable read-only table and a Close
 * button in one GridBag column. loadUnknownLogins clears the table and appends one row per list
 * item, numbered from 1 in list order, with login name, application, time and host.
 */
package hec.admin;

import hec.server.UnknownUserItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;
import rma.swing.table.RmaTableModelInterface;

class UnknownLoginsDialog extends RmaJDialog {
    private RmaJTable loginTable;
    private JLabel timeLabel;
    final LoginServerInfoJDialog owner;

    public UnknownLoginsDialog(LoginServerInfoJDialog parent) {
        super(parent, "Unknown Logins Information", false);
        owner = parent;
        // buildLayout reads the start time through owner, so the assignment has to come first.
        buildLayout();
    }

    void buildLayout() {
        getContentPane().setLayout(new GridBagLayout());
        timeLabel = new JLabel("Unknown Login attempts since " + (LoginServerInfoJDialog.getStartTimeField(owner)).getText());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(timeLabel, gridbagconstraints);
        loginTable = new UnknownLoginsTable(this, this, new String[] {
            "Attempt", "Login Name", "Application", "Time", "Host"
        });
        // The sorter wraps the table's original model and then replaces it, so header clicks sort
        // through the sorter.
        RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface)loginTable.getModel());
        loginTable.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(loginTable);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        loginTable.setEditable(false);
        loginTable.setColumnWidths(new int[] {
            54, 105, 127, 214
        });
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 1;
        gridbagconstraints1.gridwidth = 1;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.weighty = 1.0D;
        gridbagconstraints1.anchor = GridBagConstraints.WEST;
        gridbagconstraints1.fill = GridBagConstraints.BOTH;
        gridbagconstraints1.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(loginTable.getScrollPane(), gridbagconstraints1);
        JButton closeButton = new JButton("Close");
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 2;
        gridbagconstraints2.gridwidth = 1;
        gridbagconstraints2.weightx = 1.0D;
        gridbagconstraints2.anchor = GridBagConstraints.EAST;
        gridbagconstraints2.fill = GridBagConstraints.NONE;
        gridbagconstraints2.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(closeButton, gridbagconstraints2);
        closeButton.addActionListener(new UnknownLoginsCloseListener(this));
        // F5 key
        ((JPanel)getContentPane()).registerKeyboardAction(new UnknownLoginsRefreshAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        pack();
        setLocation();
    }

    void loadUnknownLogins() {
        // Clearing first makes a reload replace the rows; a missing server or a null list leaves
        // the table empty.
        loginTable.deleteCells();
        if(LoginServerInfoJDialog.getLoginServer(owner) == null)
            return;
        try {
            List list;
            if((list = LoginServerInfoJDialog.getLoginServer(owner).getUnknownLoginHistory()) == null)
                return;
            Iterator iterator = list.iterator();
            // Attempt counter; it is bumped before the null check, so the first item is numbered
            // 1.
            int i = 0;
            // One Date is reused for every row through setTime, since only its string form is
            // kept.
            Date date = new Date();
            while(iterator.hasNext()) {
                i++;
                UnknownUserItem item = (UnknownUserItem)iterator.next();
                // A null item ends loading, keeping the rows already appended.
                if(item == null)
                    return;
                Vector row = new Vector(4);
                // The number is fixed when the row is built, from the item's position in the
                // server's list.
                row.add(new Integer(i));
                row.add(item.getUserName());
                row.add(item.getApp());
                date.setTime(item.getLoginTime());
                // substring(4) drops the weekday name and its space from Date.toString's EEE MMM
                // dd HH:mm:ss zzz yyyy form.
                row.add(date.toString().substring(4));
                row.add(item.getHost());
                loginTable.appendRow(row);
            }

        }
        catch(Exception exception) {
            // Any exception from the server or the table is printed and shown in an error dialog;
            // rows appended before it stay.
            System.out.println("Error getting unknown login history from loginServer " + exception);
            JOptionPane.showMessageDialog(this, "Error getting unknown login history from loginServer " + exception, "Unknown Logins", JOptionPane.ERROR_MESSAGE);
        }
    }
}
