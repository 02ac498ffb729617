package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.model.data.DataManager;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.gui.results.DepthAreaSumPanel;
import hms.util.FeatureAccess;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * DepthAreaResultFrame
 * 
 * This class is designed to hold the summary information provided by DepthAreaSumPanel.
 * 
 * @see DepthAreaSumPanel
 * @see DepthAreaEditorFrame
 */

public class DepthAreaResultFrame extends JFrame implements GraphData,
                DialogCloseListener {

    /**
     * Set by SummaryFrameInitializer; null before results are laid out and after the frame closes.
     */
    protected hms.gui.results.DepthAreaSumPanel resultPanel;

    protected String runName;

    /**
     * Screen position for the frame; null means centre it on the screen.
     */
    protected Point location;

    /** Creates a new instance of DepthAreaResultFrame */
    public DepthAreaResultFrame(Point location, String runName) {
        super();
        this.location = location;
        this.runName = runName;
        setIconImage(IconResources.getIcon("EX_SummaryTable").getImage());
        setResizable(true);
        // Window events are enabled and the default close does nothing, so WINDOW_CLOSING reaches
        // processWindowEvent and goes through finishAndClose.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Captures the window closing event and closes the window instead.
     * 
     * @param e
     *            the event caught
     */
    @Override
    public void processWindowEvent(WindowEvent e) {

        // The window's close button always leads to finishAndClose, so the panel is released.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            finishAndClose();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Creates a DepthAreaSumPanel and fills it with the proper results.
     * 
     * @param showButtons
     *            true to show the buttons on the display
     */
    public void displayResults(boolean showButtons) {
        // Get the Depth Area element with the run name specified in the
        // constructor.
        AlternativeElement model = (AlternativeElement) DataManager.getProject().getAnalysisManager().getAnalysis(
                        runName, AnalysisType.DEPTH_AREA, false);

        // Pass the element, the interface and the show flag to the layout function
        // and fire it off with the invoke later command.
        javax.swing.SwingUtilities.invokeLater(new SummaryFrameInitializer(
                        this, model, this, showButtons));
    }

    public String getRunName() {
        return runName;
    }

    /**
     * Does the actual closing of the window.
     */
    @Override
    public void close() {
        // Unlike finishAndClose, this drops the panel without calling release on it.
        setVisible(false);
        resultPanel = null;
        // Unregisters the frame from the dialog manager before disposing.
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        dispose();
    }

    /**
     * Releases the result panel and closes this window.
     */
    public void finishAndClose() {
        setVisible(false);
        // Needs resultPanel set by SummaryFrameInitializer; it is released before the reference is
        // dropped.
        resultPanel.release();
        resultPanel = null;
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        dispose();
    }

    /**
     * Prints results.
     */
    public void printResults() {
        // Prints whatever panel the last layout pass stored.
        FeatureAccess.print(resultPanel, true);
    }

}
