/*
 * Builds the trial editor's contents on the Swing event thread, queued by
 * TrialEditorFrame.scheduleLayout. It places one optimizer editor in a scroll pane with Apply and
 * Close buttons beneath, then shows the frame. The frame's notifyChange, applyChanges, closeWindow
 * and cleanup use editorPane directly, so they rely on this task having run.
 */
package app.gui;

import hms.Hms;
import hms.ResourceLoader;
import hms.gui.editors.OptimizerEditor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class TrialEditorLayout implements Runnable {

    final TrialEditorFrame frame;
    
    TrialEditorLayout(TrialEditorFrame frame) {
        this.frame = frame;
    }
    
    public void run() {
        // Create the editor panel
        frame.editorPane = new OptimizerEditor(frame.trial, Hms.hmsEngine().project());
        JScrollPane scrollPane = new JScrollPane(frame.editorPane);
        // The scroll pane carries the outer margins here, since there is no tab pane to hold them.
        scrollPane.setBorder(new EmptyBorder(10, 10, 5, 10));
        
        // Create the buttons
        JPanel buttonPanel = new JPanel();
        // The apply button
        JButton b = new JButton(ResourceLoader.getString("TrialEditor_Apply_L"));
        b.setToolTipText(ResourceLoader.getString("TrialEditor_Apply_TT"));
        b.addActionListener(new TrialApplyListener(this));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.setBorder(new EmptyBorder(0, 0, 3, 4));
        buttonPanel.add(b);
        
        // The close button
        b = new JButton(ResourceLoader.getString("TrialEditor_Close_L"));
        b.setToolTipText(ResourceLoader.getString("TrialEditor_Close_TT"));
        // Close ends up calling closeWindow(true), so pending trial changes prompt the user,
        // unlike the window's close box.
        b.addActionListener(new TrialCloseListener(this));
        buttonPanel.add(b);
        
        // Add the whole thing together
        Container cp = frame.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(scrollPane, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);
        
        // Show the window
        frame.setVisible(true);
    }


}
