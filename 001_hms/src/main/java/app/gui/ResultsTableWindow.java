package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.ResultsPanel;
import hms.model.Project;
import hms.util.FeatureAccess;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A window holding one results table of several elements and data types (ResultsPanel); filled
 * and shown by ResultsDisplayTask.
 */
public class ResultsTableWindow extends JFrame implements GraphData, DialogCloseListener {

    Point location;

    ResultsPanel resultsPanel;

    public ResultsTableWindow(Point location) {
        setIconImage(IconResources.getIcon("EX_Table").getImage());
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.location = location;
    }

    /**
     * Fills the window with the results of the given display items and shows it.
     */
    public void showResults(Project project, List results, boolean printable) {
        SwingUtilities.invokeLater(new ResultsDisplayTask(this, this, project, results, printable));
    }

    @Override
    protected void processWindowEvent(WindowEvent event) {
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(event);
        }
    }

    public void print() {
        FeatureAccess.print(resultsPanel, true);
    }

    /**
     * Releases the panel, closes the window and leaves the dialog manager's list.
     */
    public void close() {
        setVisible(false);
        if (resultsPanel != null) {
            ResultsPanel panel = resultsPanel;
            resultsPanel = null;
            panel.release();
        }
        if (Hms.hmsDialogManager() != null) {
            Hms.hmsDialogManager().unregister(this);
        }
        dispose();
    }
}
