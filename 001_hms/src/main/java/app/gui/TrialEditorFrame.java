package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.editors.OptimizerEditor;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Editor window for one optimizer trial. Its content is built later by scheduleLayout, so
 * editorPane stays null until that task has run on the event thread.
 */
public class TrialEditorFrame extends JFrame {
    
    // The data object currently associated with this editor
    OptimizerTrial trial;
    
    // Listeners
    private BasinWatcher       projectPanel;
    private ProjectWatcher     managerPanel;
    private OptimizerWatcher   optimizerPanel;
    
    // GUI Data Fields
    OptimizerEditor editorPane;
    
    // State Variables
    private int openCount = 0;
    
    /**
     * Creates an editor frame for the given trial
     * 
     * @param optData The trial that this frame is created for
     * @param location The location of the created frame
     */
    public TrialEditorFrame(OptimizerTrial optData, Point location) {
        // Set initial data
        trial = optData;
        
        // Create listeners
        ProjectManager manager = Hms.hmsEngine();
        // Three watchers are attached here and detached again in cleanup. Each one is given this
        // frame twice, plus the object it observes.
        managerPanel = new ProjectWatcher(this, this, manager);
        projectPanel = new BasinWatcher(this, this, manager.project());
        optimizerPanel = new OptimizerWatcher(this, this, trial);
        
        // Enable Events
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        // Set title and icon
        setTitle(buildTitle());
        setIconImage(IconResources.getIcon("PROG_16").getImage());
        
        // Set the size of the frame
        int width = 28, height = 53;
        // The size follows the main window's explorer. For an explorer 300 wide with a bottom
        // component 400 high, the frame is 328 x 453.
        try {
            // These cause null pointer exception if the main frame has not yet been created    
            width += Hms.hmsFrame().getExplorer().getWidth();
            height += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
        } catch (NullPointerException npe) {
            // With no main window the fixed sizes apply instead, giving a frame of 343 x 393.
            width += 315; height += 340;
        }
        setSize(new Dimension(width, height));
        setResizable(true);
        
        // Position the frame
        if (location != null) {
            // An explicit location always wins. Otherwise the frame is placed next to the main
            // window, or centered on screen when there is none.
            setLocation(location);
        } else {
            // Place the frame relative to the main frame
            MainFrame2 main = Hms.hmsFrame();
            if (main == null) {
                // The centering is redone by hand from the screen center and the size set above. A
                // 343 x 393 frame with center (960, 540) gets its corner at (789, 344).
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
        if (optimizerPanel != null) {
            optimizerPanel.release();
            optimizerPanel = null;
        }
        
        // Needs the layout task to have run, because editorPane is assigned only there.
        editorPane.cleanup();
        trial = null;
    }
    
    /**
     * Checks to see if the given basin name is equal to this frame's basin.
     * If they are the frame should be closed without asking.
     * 
     * @param basin The basin
     */
    void scheduleBasinCheck(Basin basin) {
        String basinName = basin.name();
        // The check is deferred to the event thread. There TrialCloseIfBasin compares the names
        // and closes the frame without a prompt.
        SwingUtilities.invokeLater(new TrialCloseIfBasin(this, basinName));
    }
    
    /**
     * Creates the display for the editor.  
     */
    public void scheduleLayout() {
        // Builds and shows the content later on the event thread. Calls that use editorPane depend
        // on this task having run.
        SwingUtilities.invokeLater(new TrialEditorLayout(this));
    }
    
    /**
     * Handles changes in the data structure by updating the validity of components
     *  on that node.
     * 
     * @param changedNode The type of node that has changed
     */
    public void notifyChange(NodeType changedNode) {
        editorPane.nodeChanged(changedNode);
        editorPane.updateValidity(changedNode);
    }
    
    /**
     * Applies the pending edits first, then refreshes the pane.
     */
    public void applyChanges() {
        editorPane.apply();
        editorPane.refresh();
    }
    
    /**
     * Closes the window.
     */
    public void closeWindow(boolean prompt) {
        // Offer to apply pending changes before closing
        if (prompt && editorPane.hasChanges(NodeType.TRIAL)) {
            int result = JOptionPane.showConfirmDialog(this, 
                    ResourceLoader.getString("TrialEditor_Close_Warning"), 
                    trial.getTrialName(), JOptionPane.YES_NO_OPTION,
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
        Hms.hmsDialogManager().clearOptimizerWindow();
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
        SwingUtilities.invokeLater(new TrialTitleUpdater(this, newTitle));
    }
    
    /**
     * Builds the title for the editor.
     * 
     * @return The title of the editor
     */
    private String buildTitle() {
        // The title is the localized prefix plus the trial name in brackets. Prefix P with name T1
        // gives "P [T1]".
        return ResourceLoader.getString("TrialEditor_Title").concat(
                new StringBuilder(" [").append(trial.getTrialName()).append("]").toString());
    }
    
    /**
     * Closing from the window frame never asks to apply changes. All other window events keep the
     * default handling.
     */
    @Override
    public void processWindowEvent(WindowEvent event) {
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            // WINDOW_CLOSING is not passed to super, so the default close operation never runs.
            // closeWindow hides, cleans up and disposes the frame itself.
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
        // hides it: true, true, false leaves it shown. The method is synchronized to keep the
        // count consistent, while the pane work runs later on the event thread.
        if (status) {
            // Increment the busy counter
            if (openCount == 0) {
                SwingUtilities.invokeLater(new TrialGlassPaneSetup(this));
            }
            openCount++;
        } else {
            // Decrement the busy counter
            openCount--;
            if (openCount == 0) {
                SwingUtilities.invokeLater(new RootGlassPaneHideTask(this));
            }
        }
    }
    
    // Listeners used to implement busy status
    RootBlockingMouseListener glassMouseListener = new RootBlockingMouseListener(this);
    /**
     * Created once per frame, so each busy period adds these same instances.
     */
    RootBlockingKeyDispatcher keyDispatcher = new RootBlockingKeyDispatcher(this);

}
