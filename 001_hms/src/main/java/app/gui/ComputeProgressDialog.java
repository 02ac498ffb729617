/*
 * Non-modal progress dialog for one simulation run. open marks the owner busy, resets the state
 * flags and creates the error observer, while a ComputeProgressListener made in the constructor
 * feeds it percentages and completion from the project's compute notifier. Widget changes coming
 * from those callbacks are wrapped in small Runnables and passed to SwingUtilities.invokeLater.
 * The cancel button doubles as the close button, told apart by its action command. closeDialog
 * detaches both observers, clears the busy state and disposes the window.
 */
package app.gui;

import hms.Hms;
import hms.model.data.DataManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Dialog window which displays the progress of the compute processor.
 */

public class ComputeProgressDialog
    extends JDialog
    implements ActionListener {

    /**
     * Comes from the mainWindow argument, not the Frame passed to super. It is null in the
     * four-argument constructor, so busy state then goes through the dialog manager.
     */
    protected MainFrame2 owner;

    protected String runName;

    protected String basinName;

    protected String metName;

    protected String controlName;

    /**
     * Read off the event thread by updateProgress and written only through queued
     * ProgressValueUpdater and ComputeCompletionHandler tasks.
     */
    protected JProgressBar progressBar;

    /**
     * Action command "cancel" until the failure or completion handler switches it to "close".
     */
    protected JButton cancelButton;

    protected JLabel basinLabel, metLabel, controlLabel;

    /**
     * Attached in both constructors; it is nulled by releaseListeners, which also detaches it.
     */
    private ComputeProgressListener progressNotifier;

    protected ComputeErrorObserver errorObserver;

    /**
     * True from open until ComputeCompletionHandler runs. While it is true, the window-close
     * listeners stop the computation before closing.
     */
    protected boolean computing;

    /**
     * Set by ComputeFailureUpdater. Like cancelled, it is reset by open and keeps the completion
     * handler from showing the done title and from auto-closing.
     */
    protected boolean failed;

    /**
     * Set by the cancel button. It makes the completion handler show the stopped title and leave
     * the bar where it was.
     */
    protected boolean cancelled;

    /**
     * Milliseconds DelayedDialogCloser waits before an auto-close. Zero or less makes
     * ComputeCompletionHandler close at once instead.
     */
    int delayMs = 1500;

    /**
     * When true, the completion handler beeps once, whether the run finished, failed or was
     * cancelled.
     */
    boolean beepOnDone = true;

    /**
     * With a MainFrame2, open and close toggle its busy state. The other constructor uses the
     * dialog manager's compute-dialog flag instead.
     */
    public ComputeProgressDialog(Frame owner, String run, String basin, String met, String control, MainFrame2 mainWindow) {
        // Non-modal, so setVisible in open returns while the compute carries on.
        super(owner, false);
        this.owner = mainWindow;

        runName = run;
        basinName = basin;
        metName = met;
        controlName = control;
        computing = false;

        buildLayout();
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new DialogCloseListener2(this));

        // Subscribes at construction; the listener stays attached until releaseListeners detaches
        // it.
        progressNotifier = new ComputeProgressListener(DataManager.getProject().getComputeProgressNotifier(), this);
    }

    /**
     * Parentless variant: it sets its own icon, and closing goes through DialogWindowCloseListener
     * rather than DialogCloseListener2.
     */
    public ComputeProgressDialog(String run, String basin, String met, String control) {
        super();
        owner = null;

        runName = run;
        basinName = basin;
        metName = met;
        controlName = control;
        computing = false;

        setModal(false);
        setIconImage(hms.IconResources.getIcon("PROG_16").getImage());
        setLocationRelativeTo(null);
        buildLayout();
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new DialogWindowCloseListener(this));

        progressNotifier = new ComputeProgressListener(DataManager.getProject().getComputeProgressNotifier(), this);
    }

    public void setBeepOnDone(boolean beep) {
        beepOnDone = beep;
    }

    /**
     * Builds one centred column: a row of basin, met and control labels separated by 16-pixel
     * struts, the progress bar between struts, then the cancel button, with 16-pixel vertical gaps
     * between rows.
     */
    protected void buildLayout() {
        setTitle(hms.ResourceLoader.getString("CP_Computing_L") + " \"" + runName + "\"");
        setSize(560, 400);
        setResizable(true);

        Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // Centres the 560x400 window on the screen centre point. For example, a centre of (960,
        // 540) gives a top-left corner of (680, 340); open later calls pack, which can change the
        // size.
        Point p2 = new Point(p.x - getSize().width / 2, p.y - getSize().height / 2);
        setLocation(p2);

        JPanel labels = new JPanel(new GridBagLayout());

        basinLabel = new JLabel(hms.ResourceLoader.getString("CP_Basin_L") + " " + basinName, SwingConstants.CENTER);
        metLabel = new JLabel(hms.ResourceLoader.getString("CP_Met_L") + " " + metName, SwingConstants.CENTER);
        controlLabel = new JLabel(hms.ResourceLoader.getString("CP_Control_L") + " " + controlName, SwingConstants.CENTER);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        labels.add(basinLabel, gc);
        gc.gridx = 1;
        labels.add(Box.createHorizontalStrut(16), gc);
        gc.gridx = 2;
        labels.add(metLabel, gc);
        gc.gridx = 3;
        labels.add(Box.createHorizontalStrut(16), gc);
        gc.gridx = 4;
        labels.add(controlLabel, gc);

        JPanel progressPanel = new JPanel(new GridBagLayout());
        progressBar = new JProgressBar();
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(400, 24));
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        progressPanel.add(Box.createHorizontalStrut(16), gc);
        gc.gridx = 1;
        progressPanel.add(progressBar, gc);
        gc.gridx = 2;
        progressPanel.add(Box.createHorizontalStrut(16), gc);

        JPanel buttons = new JPanel(new GridBagLayout());
        cancelButton = new JButton(hms.ResourceLoader.getString("CP_Cancel_L"));
        cancelButton.setActionCommand("cancel");
        // The dialog is its own listener; actionPerformed chooses between cancel and close by the
        // action command.
        cancelButton.addActionListener(this);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.CENTER;
        buttons.add(cancelButton, gc);

        JPanel cp = (JPanel) getContentPane();
        cp.setLayout(new GridBagLayout());
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;

        cp.add(Box.createVerticalStrut(16), gc);
        gc.gridy = 1;
        cp.add(labels, gc);
        gc.gridy = 2;
        cp.add(Box.createVerticalStrut(16), gc);
        gc.gridy = 3;
        gc.fill = GridBagConstraints.NONE;
        cp.add(progressPanel, gc);
        gc.gridy = 4;
        cp.add(Box.createVerticalStrut(16), gc);
        gc.gridy = 5;
        cp.add(buttons, gc);
        gc.gridy = 6;
        cp.add(Box.createVerticalStrut(16), gc);
    }

    public void setDelay(int delay) {
        delayMs = delay;
    }

    /**
     * Hides the window, drops the observers, clears busy on whichever target open set, then
     * disposes.
     */
    public void closeDialog() {
        setVisible(false);
        releaseListeners();
        if (owner != null) {
            owner.setBusy(false);
        } else {
            Hms.hmsDialogManager().setBusy(false);
        }
        dispose();
    }

    /**
     * Repeatable: each observer is released once and its field nulled, so calls from both the
     * completion handler and closeDialog do no double work.
     */
    final void releaseListeners() {
        if (progressNotifier != null) {
            progressNotifier.detach();
            progressNotifier = null;
        }
        if (errorObserver != null) {
            errorObserver.releaseReferences();
            errorObserver = null;
        }
    }

    /**
     * Call once after construction. The error observer is created only here, so errors are not
     * reported to the dialog before open.
     */
    public void open() {
        if (owner != null) {
            owner.setBusy(true);
        } else {
            Hms.hmsDialogManager().setBusy(true);
        }
        computing = true;
        failed = false;
        cancelled = false;
        errorObserver = new ComputeErrorObserver(this, this);

        pack();
        setVisible(true);
    }

    /**
     * May be called off the event thread, so the widget changes are deferred to
     * ComputeFailureUpdater.
     */
    protected void onFailure() {
        SwingUtilities.invokeLater(new ComputeFailureUpdater(this));
    }

    /**
     * The listener calls onFailure before this, and invokeLater runs tasks in the order queued, so
     * the completion handler already sees failed set.
     */
    public void onComputeDone() {
        SwingUtilities.invokeLater(new ComputeCompletionHandler(this));
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        // Cancel only disables the button and asks the main frame to stop. The dialog stays open
        // until the completion handler turns the button into close.
        if (cmd.compareTo("cancel") == 0) {
            cancelled = true;
            cancelButton.setEnabled(false);
            Hms.hmsFrame().stopComputation();
        } else if (cmd.compareTo("close") == 0) {
            closeDialog();
        }
    }

    /**
     * Clamps to 100 and only queues a value above the one shown. For example, 120 becomes 100, and
     * a report of 40 after 55 is dropped. The check uses the value already displayed, so several
     * rising values can be queued before the bar moves.
     */
    public void updateProgress(int percent) {
        int p = Math.min(100, percent);
        if (p > progressBar.getModel().getValue()) {
            SwingUtilities.invokeLater(new ProgressValueUpdater(this, p));
        }
    }
}
