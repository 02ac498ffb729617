/*
 * Lists the jar information of this program and of a server in a read-only table below a message
 * area, with a Close button that hides the dialog. setJars builds one row per jar name. Local jars
 * come first, each beside its server counterpart, then server-only jars, with blanks for the
 * missing side.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.util.JarInfo;

/**
 * Shows the jars whose version or date differ between this program and a
 * server, with a message.
 */
public class JarVersionDialog extends RmaJDialog {

    private final JTextArea _msg = new JTextArea(4, 40);
    private final RmaJTable _table;

    public JarVersionDialog(Dialog owner, boolean modal, String title) {
        super(owner, title, modal);
        _table = new RmaJTable(this, new String[] {"Jar", "Our Version", "Our Date", "Server Version",
            "Server Date"});
        // Both constructors share build(), which needs _table to be set first.
        build();
    }

    public JarVersionDialog(Frame owner, boolean modal, String title) {
        super(owner, title, modal);
        _table = new RmaJTable(this, new String[] {"Jar", "Our Version", "Our Date", "Server Version",
            "Server Date"});
        build();
    }

    private void build() {
        _msg.setEditable(false);
        _msg.setLineWrap(true);
        _msg.setWrapStyleWord(true);
        _table.setEditable(false);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(new JScrollPane(_msg), BorderLayout.NORTH);
        getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        cmd.addCmdPanelListener(new CloseListener(this));
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // Uses a fixed size of 600 by 400 rather than packing to content.
        setSize(600, 400);
    }

    public void setMsg(String msg) {
        _msg.setText(msg);
    }

    /**
     * Lists the jars of both sides, by name.
     */
    public void setJars(Hashtable ours, Hashtable server) {
        // Clears earlier rows, so each call replaces the whole list.
        _table.deleteCells();
        // Rows follow the Hashtable's enumeration order, not sorted by name.
        for (Enumeration en = ours.elements(); en.hasMoreElements();) {
            JarInfo ji = (JarInfo) en.nextElement();
            // Matches server jars by the key jarName; a null server map leaves both server columns
            // blank.
            JarInfo sj = server == null ? null : (JarInfo) server.get(ji.jarName);
            Vector row = new Vector();
            row.addElement(ji.jarName);
            row.addElement(ji.jarVersion);
            row.addElement(ji.jarDate);
            row.addElement(sj == null ? "" : sj.jarVersion);
            row.addElement(sj == null ? "" : sj.jarDate);
            _table.appendRow(row);
        }
        if (server != null) {
            for (Enumeration en = server.elements(); en.hasMoreElements();) {
                JarInfo sj = (JarInfo) en.nextElement();
                // Skips jars already listed in the first loop, so a name present on both sides
                // appears only once.
                if (ours.get(sj.jarName) != null) {
                    continue;
                }
                Vector row = new Vector();
                row.addElement(sj.jarName);
                row.addElement("");
                row.addElement("");
                row.addElement(sj.jarVersion);
                row.addElement(sj.jarDate);
                _table.appendRow(row);
            }
        }
    }

    /**
     * Hides the dialog on any press, whatever the button id.
     */
    static class CloseListener implements ButtonCmdPanelListener {
        final JarVersionDialog dialog;

        CloseListener(JarVersionDialog d) {
            dialog = d;
        }

        public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
            dialog.setVisible(false);
        }
    }
}
