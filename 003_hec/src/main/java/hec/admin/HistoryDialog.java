/*
 * Shows a non-modal window listing the logins that the owner's login server has recorded. The
 * constructor stores the owner, then builds a caption, a sortable read-only table in its scroll
 * pane and a Close button, stacked in one GridBag column. loadHistory clears the table and refills
 * it with one row per entry of the server's login history map, reaching the server through the
 * owner on every call.
 */
package hec.admin;

import hec.server.LoginHistory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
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

class HistoryDialog extends RmaJDialog {
    RmaJTable historyTable;
    JLabel timeLabel;
    final LoginServerInfoJDialog owner;

    public HistoryDialog(LoginServerInfoJDialog parent) {
        super(parent, "Login Server History", false);
        owner = parent;
        // owner is assigned first because buildLayout already reads the start time field through
        // it.
        buildLayout();
    }

    void buildLayout() {
        getContentPane().setLayout(new GridBagLayout());
        // The start time text is copied once here, so the caption does not follow later changes to
        // the owner's field.
        timeLabel = new JLabel("Users that have logged into the system since " + (LoginServerInfoJDialog.getStartTimeField(owner)).getText());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridwidth = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(timeLabel, gridbagconstraints);
        historyTable = new HistoryTable(this, this, new String[] {
            " \nUser Id", " \nUser Name", " \nApplication", " \nLog in", " \nLog out", "Forced\nLogoff"
        });
        // The sorter has to wrap the table's own model before setModel swaps it in; created
        // afterwards it would wrap itself.
        RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface)historyTable.getModel());
        historyTable.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(historyTable);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        historyTable.setEditable(false);
        historyTable.setCheckBoxCellEditor(5);
        historyTable.setColumnWidths(new int[] {
            65, 89, 81, 106, 105, 54
        });
        historyTable.setMlHeaderRenderer();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 1;
        gridbagconstraints1.gridwidth = 1;
        gridbagconstraints1.weightx = 1.0D;
        // Only the table row has vertical weight, so it takes all extra height when the dialog is
        // resized.
        gridbagconstraints1.weighty = 1.0D;
        gridbagconstraints1.anchor = GridBagConstraints.WEST;
        gridbagconstraints1.fill = GridBagConstraints.BOTH;
        gridbagconstraints1.insets = RmaInsets.insets(5, 5, 0, 5);
        getContentPane().add(historyTable.getScrollPane(), gridbagconstraints1);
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
        closeButton.addActionListener(new HistoryCloseListener(this));
        // F5 key
        ((JPanel)getContentPane()).registerKeyboardAction(new HistoryRefreshAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        pack();
        setLocation();
    }

    void loadHistory() {
        // Cleared first so each call replaces the rows; the two early returns before the loop
        // leave the table empty.
        historyTable.deleteCells();
        if(LoginServerInfoJDialog.getLoginServer(owner) == null)
            return;
        try {
            Hashtable histories;
            if((histories = LoginServerInfoJDialog.getLoginServer(owner).getLoginHistory()) == null)
                return;
            Enumeration entries;
            // Hashtable enumeration order is unspecified, so rows arrive unordered until a header
            // click sorts them.
            for(entries = histories.elements(); entries.hasMoreElements();) {
                LoginHistory history = (LoginHistory)entries.nextElement();
                if(history == null)
                    return;
                try {
                    Vector row = new Vector(6);
                    row.add(history.userId);
                    row.add(history.userName);
                    row.add(history.application);
                    Date date = new Date(history.loginTime);
                    // Date.toString has the form EEE MMM dd HH:mm:ss zzz yyyy; dropping four
                    // characters removes the weekday and its space, so the text starts with the
                    // month.
                    row.add(date.toString().substring(4));
                    // A logout time of zero marks an open session, shown as "Currently logged in"
                    // with a blank forced flag.
                    if(history.logoutTime != 0L) {
                        // The login string is already taken, so the same Date is reused for the
                        // logout time.
                        date.setTime(history.logoutTime);
                        row.add(date.toString().substring(4));
                        row.add("" + history.forcedLogout);
                    } else {
                        row.add("Currently logged in");
                        row.add("");
                    }
                    historyTable.appendRow(row);
                }
                catch(Exception exception) {
                    throw exception;
                }
            }

            return;
        }
        catch(Exception exception) {
            // Any failure is printed and shown to the user, and the table keeps whatever rows were added before it.
            System.out.println("Error getting login history from loginServer " + exception);
            JOptionPane.showMessageDialog(this, "Error getting login history from loginServer " + exception, "Login Server History", JOptionPane.ERROR_MESSAGE);
        }
    }
}
