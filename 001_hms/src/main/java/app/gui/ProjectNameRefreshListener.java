/*
 * Each action event queues a ProjectNameRefreshTask through SwingUtilities.invokeLater, so the
 * refresh runs later on the Swing event thread.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ProjectNameRefreshListener implements ActionListener {
    final MainFrame2 frame;

    ProjectNameRefreshListener (MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed (ActionEvent evt) {
        SwingUtilities.invokeLater (new ProjectNameRefreshTask (this));
    }
}
