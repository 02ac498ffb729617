/*
 * Builds the run editor's contents on the Swing event thread, queued by
 * RunEditorFrame.scheduleLayout. It creates the four editor panels into the frame's fields, wraps
 * each in a borderless scroll pane as a tab, puts Apply and Close buttons below, and then shows
 * the frame. The frame's notifyChange, applyChanges, closeWindow and cleanup use these panel
 * fields without null checks, so they rely on this task having run first.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.RunNnEditorPanel;
import hms.gui.cloud.SaveEditorPanel;
import hms.gui.cloud.StartEditorPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

class RunEditorLayout implements Runnable {

    final RunEditorFrame frame;
    
    RunEditorLayout(RunEditorFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Each panel gets the frame's current run entry and the engine's current project.
     */
    public void run() {
        // Create the editor panels
        frame.nnEditor = new RunNnEditorPanel(frame.runInfo, Hms.hmsEngine().project());
        JScrollPane basinScroll = new JScrollPane(frame.nnEditor);
        basinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        frame.ratioEditor = new RatioEditorPanel(frame.runInfo, Hms.hmsEngine().project());
        JScrollPane initialScroll = new JScrollPane(frame.ratioEditor);
        initialScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        frame.saveEditor = new SaveEditorPanel(frame.runInfo, Hms.hmsEngine().project());
        JScrollPane precipScroll = new JScrollPane(frame.saveEditor);
        precipScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        frame.startEditor = new StartEditorPanel(frame.runInfo, Hms.hmsEngine().project());
        JScrollPane lineScroll = new JScrollPane(frame.startEditor);
        lineScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        // The tab panel
        frame.tabs = new JTabbedPane(JTabbedPane.TOP);
        // Tabs go run, ratio, start, save, which differs from the build order: precipScroll holds
        // the save panel and lineScroll the start panel. Only the first tab has an icon.
        frame.tabs.addTab(ResourceLoader.getString("Run_NN"), 
                IconResources.getIcon("EX_Run"), basinScroll, null);
        frame.tabs.addTab(ResourceLoader.getString("Run_Ratio_TabName_L"), 
                null, initialScroll, null);
        frame.tabs.addTab(ResourceLoader.getString("Run_Start_TabName_L"), 
                null, lineScroll, null);
        frame.tabs.addTab(ResourceLoader.getString("Run_Save_TabName_L"), 
                null, precipScroll, null);
        frame.tabs.setSelectedIndex(0);
        // The outer border sits on the tab pane, so all four tabs share the same margins.
        frame.tabs.setBorder(new EmptyBorder(10, 10, 5, 10));
        
        // Create the buttons
        JPanel buttonPanel = new JPanel();
        // The apply button
        JButton b = new JButton(ResourceLoader.getString("RunEditor_Apply_L"));
        b.setToolTipText(ResourceLoader.getString("RunEditor_Apply_TT"));
        // The Apply listener receives this layout object rather than the frame.
        b.addActionListener(new RunApplyListener(this));
        // TRAILING alignment packs the buttons toward the end edge of the row, following the
        // container's component orientation.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.setBorder(new EmptyBorder(0, 0, 3, 4));
        buttonPanel.add(b);
        
        // The close button
        b = new JButton(ResourceLoader.getString("RunEditor_Close_L"));
        b.setToolTipText(ResourceLoader.getString("RunEditor_Close_TT"));
        // The Close listener likewise receives this layout rather than the frame.
        b.addActionListener(new RunCloseListener(this));
        buttonPanel.add(b);
        
        // Add the whole thing together
        Container cp = frame.getContentPane();
        // BorderLayout gives the tabs all remaining space, while the button row keeps its
        // preferred height along the bottom.
        cp.setLayout(new BorderLayout());
        cp.add(frame.tabs, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);
        
        // Show the window
        frame.setVisible(true);
    }


}
