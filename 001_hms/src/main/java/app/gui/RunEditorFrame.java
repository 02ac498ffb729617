package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.RunNnEditorPanel;
import hms.gui.cloud.SaveEditorPanel;
import hms.gui.cloud.StartEditorPanel;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.project.RunLogEntry;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Editor window for one run, with four tab panels. The panels are created by the layout task on
 * the event thread, so they are null until scheduleLayout's task has run.
 */
public class RunEditorFrame extends JFrame {
    
    // The data object currently associated with this editor
    RunLogEntry runInfo;
    
    // Listeners
    private RunProjectWatcher   projectPanel;
    private RunManagerWatcher     managerPanel;
    private RunInfoWatcher  runInfoPanel;
    
    // GUI Data Fields
    JTabbedPane     tabs;
    RunNnEditorPanel      nnEditor;
    RatioEditorPanel       ratioEditor;
    SaveEditorPanel         saveEditor;
    StartEditorPanel       startEditor;
    
    // State Variables
    private int openCount = 0;
    
    /**
     * Creates an editor frame for the given run
     * 
     * @param optData The run that this frame is created for
     * @param location The location of the created frame
     */
    public RunEditorFrame(RunLogEntry optData, Point location) {
        // Set initial data
        runInfo = optData;
        
        // Create listeners
        ProjectManager manager = Hms.hmsEngine();
        // Three watchers are attached here and detached again in cleanup. Each one is given this
        // frame twice, plus the object it observes.
        managerPanel = new RunManagerWatcher(this, this, manager);
        projectPanel = new RunProjectWatcher(this, this, manager.project());
        runInfoPanel = new RunInfoWatcher(this, this, runInfo);
        
        // Enable Events
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        // Set title and icon
        setTitle(buildTitle());
        setIconImage(IconResources.getIcon("PROG_16").getImage());
        
        // Set the size of the frame
        int width = 28, height = 83;
        // Same sizing as the trial editor but 30 taller. An explorer 300 wide with a bottom
        // component 400 high gives 328 x 483.
        try {
            // These cause null pointer exception if the main frame has not yet been created    
            width += Hms.hmsFrame().getExplorer().getWidth();
            height += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
        } catch (NullPointerException npe) {
            // With no main window the fixed sizes apply instead, giving a frame of 343 x 423.
            width += 315; height += 340;
        }
        setSize(new Dimension(width, height));
        setResizable(true);
        
        // Position the frame
        if (location != null) {
            setLocation(location);
        } else {
            // Place the frame relative to the main frame
            MainFrame2 main = Hms.hmsFrame();
            if (main == null) {
                // Centered by hand from the screen center. A 343 x 423 frame with center (960,
                // 540) gets its corner at (789, 329).
                setLocationRelativeTo(null);
                Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
                setLocation(new Point(center.x - (getSize().width / 2),
                        center.y  -  (getSize().height / 2)));
            } else {
                setLocationRelativeTo(main);
                location = Hms.hmsFrame().getLocation();
                // Offset 310 right and 150 down from the main window's top-left corner. This
                // replaces the relative placement made just before.
                setLocation(new Point(location.x + 310, location.y + 150));
            }
        }
        
    }
    
    /**
     * Removes project watcher pointers so that they can be garbage collected
     */
    public void cleanup() {
        // Each watcher is detached once and then nulled, so a second cleanup call skips it.
        if (projectPanel != null) {
            projectPanel.detach();
            projectPanel = null;
        }
        if (managerPanel != null) {
            managerPanel.detach();
            managerPanel = null;
        }
        if (runInfoPanel != null) {
            runInfoPanel.detach();
            runInfoPanel = null;
        }
        
        // All four panels must already exist, because they are assigned only by the layout task.
        nnEditor.cleanup();
        ratioEditor.cleanup();
        startEditor.cleanup();
        saveEditor.cleanup();
        runInfo = null;
    }
    
    /**
     * Checks to see if the given basin name is equal to this frame's basin.
     * If they are the frame should be closed without asking.
     * 
     * @param basin The basin
     */
    void scheduleBasinCheck(Basin basin) {
        String basinName = basin.name();
        // Deferred to the event thread. There RunCloseIfBasin compares the names and closes the
        // frame without a prompt.
        SwingUtilities.invokeLater(new RunCloseIfBasin(this, basinName));
    }
    
    /**
     * Creates the display for the editor.  
     */
    public void scheduleLayout() {
        SwingUtilities.invokeLater(new RunEditorLayout(this));
    }
    
    /**
     * Handles changes in the data structure by updating the validity of components
     *  on that node.
     * 
     * @param changedNode The type of node that has changed
     */
    public void notifyChange(NodeType changedNode) {
        // Every panel is told of each change, whichever tab is showing.
        nnEditor.nodeChanged(changedNode);
        nnEditor.updateValidity(changedNode);
        ratioEditor.nodeChanged(changedNode);
        ratioEditor.updateValidity(changedNode);
        startEditor.nodeChanged(changedNode);
        startEditor.updateValidity(changedNode);
        saveEditor.nodeChanged(changedNode);
        saveEditor.updateValidity(changedNode);
    }
    
    /**
     * The apply order is nn, ratio, save, start. Each panel refreshes right after its own apply.
     */
    public void applyChanges() {
        nnEditor.apply();
        nnEditor.refresh();
        ratioEditor.apply();
        ratioEditor.refresh();
        saveEditor.apply();
        saveEditor.refresh();
        startEditor.apply();
        startEditor.refresh();
    }
    
    /**
     * Closes the window.
     */
    public void closeWindow(boolean prompt) {
        // Offer to apply pending changes before closing
        if (prompt && (nnEditor.hasChanges(NodeType.RUN) ||
                ratioEditor.hasChanges(NodeType.RUN) ||
                saveEditor.hasChanges(NodeType.RUN) ||
                startEditor.hasChanges(NodeType.RUN))) {
            // The prompt appears when any one panel has changes, and Yes applies all four panels.
            int result = JOptionPane.showConfirmDialog(this, 
                    ResourceLoader.getString("RunEditor_Close_Warning"), 
                    runInfo.getName(), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            // Only Yes applies the edits. No, or dismissing the dialog, leaves them unapplied, and
            // the window closes either way.
            if (result == JOptionPane.YES_OPTION) {
                applyChanges();
            }
        }
        
        // Close the window
        setVisible(false);
        // Update the dialog manager
        Hms.hmsDialogManager().clearMetricsWindow();
        // Make sure observers of objects in the tree are removed
        cleanup();
        // Destroy the window
        dispose();
    }
    
    /**
     * Updates the editor title.
     */
    protected void updateTitle() {
        // Build the new title
        final String newTitle = buildTitle();
        // Update the title on the AWT thread
        SwingUtilities.invokeLater(new RunTitleUpdater(this, newTitle));
    }
    
    /**
     * Builds the title for the editor.
     * 
     * @return The title of the editor
     */
    private String buildTitle() {
        // The title is the localized prefix plus the run name in brackets. Prefix P with run R1
        // gives "P [R1]".
        return ResourceLoader.getString("RunEditor_Title").concat(
                new StringBuilder(" [").append(runInfo.getName()).append("]").toString());
    }
    
    @Override
    public void processWindowEvent(WindowEvent event) {
        // Closing from the window frame never asks to apply changes, and super never sees
        // WINDOW_CLOSING. closeWindow disposes the frame itself.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWindow(false);
        } else {
            super.processWindowEvent(event);
        }
    }
    
    /**
     * Sets the busy status of the editor.  If the component is set busy
     * a wait cursor is set on the frame and user interaction is prevented.
     * When the busy status is set to false once for each time it is set
     * to true the normal cursor is returned and user interaction is enabled.
     * 
     * @param status The new state of the editor
     */
    public synchronized void setBusy(boolean status) {
        // Calls nest. Only the first true shows the glass pane, and only the matching last false
        // hides it: true, true, false leaves it shown.
        if (status) {
            // Increment the busy counter
            if (openCount == 0) {
                SwingUtilities.invokeLater(new RunGlassPaneSetup(this));
            }
            openCount++;
        } else {
            // Decrement the busy counter
            openCount--;
            if (openCount == 0) {
                SwingUtilities.invokeLater(new RunGlassPaneHideTask(this));
            }
        }
    }
    
    // Listeners used to implement busy status
    RunBlockingMouseListener glassMouseListener = new RunBlockingMouseListener(this);
    /**
     * Created once per frame, so each busy period adds these same instances.
     */
    RunBlockingKeyDispatcher keyDispatcher = new RunBlockingKeyDispatcher(this);

}
