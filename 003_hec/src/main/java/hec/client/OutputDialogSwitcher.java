/*
 * Keeps a scalar viewer and a histogram viewer built over the same output variables and run time
 * window. Each frame gets a View menu item that calls back here to show the other frame. Switching
 * copies the window bounds and the selected type and variable across before swapping visibility.
 * Both frames report to one shared window adapter, and windowsClosing tears both frames down
 * together.
 */
package hec.client;

import hec.model.OutputVariable;
import hec.model.RunTimeWindow;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import rma.swing.RmaJFrame;

/**
 * helper class to manage the Scalar and Histogram viewers.
 */
public class OutputDialogSwitcher {

    /**
     * windowsClosing sets both fields to null, while the show and switch methods rely on both
     * being set.
     */
    ScalarOutputDialog scalarDialog;
    HistogramPlotDialog histogramDialog;

    Object lock = new Object();
    /**
     * Once set, this flag is never reset, so a later call to windowsClosing returns at once.
     */
    boolean closing = false;

    // return current active frame.
    private RmaJFrame activeFrame() {
        // Scalar counts as active unless only the histogram is visible, so scalar wins when both
        // frames are shown or both are hidden.
        RmaJFrame fnc = scalarDialog;
        if (histogramDialog.isVisible() && !scalarDialog.isVisible()) {
            fnc = histogramDialog;
        }
        return fnc;
    }

    // return current inactive frame
    private RmaJFrame inactiveFrame() {
        // Always returns the opposite of activeFrame, so the two methods never return the same
        // frame.
        RmaJFrame fnc = histogramDialog;
        if (histogramDialog.isVisible() && !scalarDialog.isVisible()) {
            fnc = scalarDialog;
        }
        return fnc;
    }

    public OutputDialogSwitcher(List<OutputVariable> list, RunTimeWindow rtw) {
        WindowAdapter adapter = createWindowAdapter();

        scalarDialog = new ScalarOutputDialog(list, rtw);
        scalarDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        scalarDialog.addWindowListener(adapter);

        histogramDialog = new HistogramPlotDialog(list, rtw);
        histogramDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        histogramDialog.addWindowListener(adapter);

        // Each frame's menu offers the other view: the histogram frame gets As Scalar Plot and the
        // scalar frame gets As Histogram Plot.
        JMenuItem menuItem = createScalarMenuItem();
        histogramDialog.addViewMenuItem(menuItem);

        menuItem = createHistogramMenuItem();
        scalarDialog.addViewMenuItem(menuItem);

    }

    private WindowAdapter createWindowAdapter() {
        return new OutputDialogWindowAdapter(this);
    }

    public void windowsClosing(WindowEvent evt) {
        if (!closing) {
            synchronized (lock) {
                closing = true;

                // dispose of the frames rather than hiding them
                // and drop the references
                if (histogramDialog != null) {
                    histogramDialog.setSelectedType(null);
                    postWindowClosing(histogramDialog);
                    histogramDialog.dispose();
                    histogramDialog = null;
                }
                if (scalarDialog != null) {
                    scalarDialog.setSelectedType(null);
                    postWindowClosing(scalarDialog);
                    scalarDialog.dispose();
                    scalarDialog = null;
                }
            }
        }
    }

    private void postWindowClosing(JFrame frame) {
        // The event is queued on the system event queue rather than dispatched directly, so the
        // frame's listeners receive WINDOW_CLOSING later on the event thread.
        WindowEvent evt = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
        Toolkit toolKit = Toolkit.getDefaultToolkit();
        EventQueue queue = toolKit.getSystemEventQueue();
        queue.postEvent(evt);
    }

    private JMenuItem createHistogramMenuItem() {
        JMenuItem view = new JMenuItem("As Histogram Plot");
        view.addActionListener(new HistogramMenuListener(this));

        return view;
    }

    private JMenuItem createScalarMenuItem() {
        JMenuItem view = new JMenuItem("As Scalar Plot");
        view.addActionListener(new ScalarMenuListener(this));

        return view;
    }

    public void showHistogram() {
        // Example: if only the scalar frame is visible, switchDialogs shows the histogram frame at
        // the scalar frame's bounds and hides the scalar frame. If neither frame is visible, the
        // histogram frame is simply shown with its own bounds.
        if (scalarDialog.isVisible()) {
            switchDialogs();
        }
        if (!histogramDialog.isVisible()) {
            histogramDialog.setVisible(true);
        }
    }

    public void showScalar() {
        if (histogramDialog.isVisible()) {
            switchDialogs();
        }
        if (!scalarDialog.isVisible()) {
            scalarDialog.setVisible(true);
        }
    }

    public void switchDialogs() {
        // hide current active, show inactive.
        RmaJFrame active = activeFrame();
        RmaJFrame inactive = inactiveFrame();

        syncBounds();
        syncSelection();

        // Showing the new frame before hiding the old one keeps a frame on screen throughout the
        // switch.
        inactive.setVisible(true);
        active.setVisible(false);
    }

    // put the inactive window at the active window's position and size
    private void syncBounds() {
        RmaJFrame active = activeFrame();
        Rectangle activeBounds = null;
        if (active != null) {
            activeBounds = active.getBounds();
        }

        RmaJFrame inactive = inactiveFrame();
        if (inactive != null) {
            Rectangle inactiveBounds = inactive.getBounds();
            // Example: if the active frame is at (10, 20, 800, 600) and the inactive one at (0, 0,
            // 640, 480), the inactive frame moves to (10, 20, 800, 600). Equal bounds are left as
            // they are.
            if (activeBounds != null && !activeBounds.equals(inactiveBounds)) {
                inactive.setBounds(activeBounds);
            }
        }

    }

    // share info between dialogs
    private void syncSelection() {
        RmaJFrame active = activeFrame();

        if (active == scalarDialog) {
            copyScalarToHistogram();
        } else if (active == histogramDialog) {
            copyHistogramToScalar();
        }
    }

    // duplicate the dialogs selection status
    private void copyHistogramToScalar() {
        String pathName = histogramDialog.getSelectedType();
        scalarDialog.setSelectedType(pathName);

        OutputVariable ov = histogramDialog.getSelectedVariable();
        scalarDialog.setSelectedVariable(ov);
    }

    private void copyScalarToHistogram() {
        String cPathName = scalarDialog.getSelectedType();
        histogramDialog.setSelectedType(cPathName);

        OutputVariable ov = scalarDialog.getSelectedVariable();
        histogramDialog.setSelectedVariable(ov);
    }

}
