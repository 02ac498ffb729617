/*
 * Each action event queues a ProjectNameClearTask through SwingUtilities.invokeLater, so the
 * clearing runs later on the Swing event thread.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ProjectNameClearListener implements ActionListener {
    final MainFrame2 frame;

    ProjectNameClearListener (MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed (ActionEvent evt) {
        SwingUtilities.invokeLater (new ProjectNameClearTask (this));
    }
}
