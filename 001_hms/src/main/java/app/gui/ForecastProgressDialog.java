package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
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

/**
 * Presents forecast computation progress to the user and lets the user cancel the computation.
 * While the dialog runs, the owning frame or the dialog manager is kept busy.
 * 
 */
public class ForecastProgressDialog extends JDialog implements ActionListener {
  protected MainFrame2 owner;

  protected String forecastName;

  protected String basinName;

  protected String metName;

  protected JProgressBar progressBar;

  protected JButton cancelButton;

  protected JLabel basinLabel;

  protected JLabel metLabel;

  /**
   * Registration of this listener requires cleanup when dialog is closed. Otherwise this object
   * will remain in memory.
   */
  private ProgressListenerAdapter progressNotifier;

  protected ErrorObserverAdapter errorObserver;

  protected boolean running;

  protected boolean failed;

  protected boolean cancelled;

  /**
   * Defines delay in milliseconds between completion and destruction of the dialog.
   */
  int closeDelay = 1500;

  /**
   * Enables a beep when progress dialog moves from 'running' to 'done' state.
   */
  boolean beepOnDone = true;

  public ForecastProgressDialog(Frame frame, String forecastName,
      String basinName, String metName, MainFrame2 owner) {
    // Non-modal, so the frame keeps painting while progress arrives.
    super(frame, false); // becomes owner.
    this.owner = owner;
    this.forecastName = forecastName;
    this.basinName = basinName;
    this.metName = metName;

    running = false;

    buildLayout();
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new ForecastDialogCloseAdapter(this));

    // Registered at construction, before startForecast; releaseResources must undo it.
    progressNotifier = new ProgressListenerAdapter(DataManager.getProject()
        .getComputeProgressNotifier(), this);
  }

  public ForecastProgressDialog(String forecastName, String basinName, String metName) {
    // With no owner the dialog manager is locked in place of the frame.
    this.owner = null;
    this.forecastName = forecastName;
    this.basinName = basinName;
    this.metName = metName;

    running = false;

    setModal(false);
    setIconImage(IconResources.getIcon("PROG_16").getImage());
    // This centring is replaced by the screen-centre location in buildLayout.
    setLocationRelativeTo(null);
    buildLayout();
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new ForecastDialogCloseAdapterAlt(this));

    progressNotifier = new ProgressListenerAdapter(DataManager.getProject()
        .getComputeProgressNotifier(), this);
  }

  public void setBeepOnDone(boolean doBeep) {
    beepOnDone = doBeep;
  }

  protected void buildLayout() {
    setTitle(ResourceLoader.getString("FP_Forecasting_L") + " \""
        + forecastName + "\"");
    setSize(560, 400);
    setResizable(true);

    Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
    // Centres the 560 by 400 window: with centre (960, 540) the corner is (680, 340).
    setLocation(new Point(p.x - getSize().width / 2, p.y - getSize().height / 2));

    // FIRST SUBPANEL
    JPanel panel1 = new JPanel(new GridBagLayout());
    basinLabel = new JLabel(ResourceLoader.getString("FP_Basin_L") + " "
        + basinName, SwingConstants.CENTER);
    metLabel = new JLabel(ResourceLoader.getString("FP_Met_L") + " " + metName,
        SwingConstants.CENTER);

    GridBagConstraints lc = new GridBagConstraints();
    lc.gridx = 0;
    lc.gridy = 0;
    lc.anchor = GridBagConstraints.CENTER;
    lc.fill = GridBagConstraints.HORIZONTAL;

    panel1.add(basinLabel, lc);
    lc.gridx++;

    panel1.add(Box.createHorizontalStrut(16), lc);

    lc.gridx++;

    panel1.add(metLabel, lc);

    lc.gridx++;

    panel1.add(Box.createHorizontalStrut(16), lc);

    // SECOND SUBPANEL
    JPanel panel2 = new JPanel(new GridBagLayout());

    progressBar = new JProgressBar();
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressBar.setPreferredSize(new Dimension(400, 24));

    GridBagConstraints bc = new GridBagConstraints();
    bc.gridx = 0;
    bc.gridy = 0;

    panel2.add(Box.createHorizontalStrut(16), bc);

    bc.gridx++;

    panel2.add(progressBar, bc);

    bc.gridx++;

    panel2.add(Box.createHorizontalStrut(16), bc);

    // THIRD SUBPANEL
    JPanel panel3 = new JPanel(new GridBagLayout());

    cancelButton = new JButton(ResourceLoader.getString("FP_Cancel_L"));
    // The same button later gets "close"; actionPerformed switches on this command.
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);

    GridBagConstraints cbc = new GridBagConstraints();
    cbc.gridx = 0;
    cbc.gridy = 0;
    cbc.anchor = GridBagConstraints.CENTER;

    panel3.add(cancelButton, cbc);

    // add panels to content pane
    JPanel cp = (JPanel) getContentPane();
    cp.setLayout(new GridBagLayout());

    GridBagConstraints cc = new GridBagConstraints();
    cc.gridx = 0;
    cc.gridy = 0;

    cp.add(Box.createVerticalStrut(16), cc);

    cc.gridy++;

    cp.add(panel1, cc);

    cc.gridy++;

    cp.add(Box.createVerticalStrut(16), cc);

    cc.gridy++;
    // NONE keeps the bar at its preferred 400 by 24 instead of stretching.
    cc.fill = GridBagConstraints.NONE;

    cp.add(panel2, cc);

    cc.gridy++;

    cp.add(Box.createVerticalStrut(16), cc);

    cc.gridy++;

    cp.add(panel3, cc);

    cc.gridy++;

    cp.add(Box.createVerticalStrut(16), cc);
  }

  public void setCloseDelay(int delay) {
    closeDelay = delay;
  }

  public void closeDialog() {
    setVisible(false);

    // Released before unlocking so late events cannot reach a closed dialog.
    releaseResources();

    // Unlocks the same target that startForecast locked.
    if (owner != null) {
      owner.setBusy(false);
    } else {
      Hms.hmsDialogManager().setBusy(false);
    }

    dispose();
  }

  /** Release references to event observers. Called upon GUI operation failure/completion. */
  final void releaseResources() {
    if (errorObserver != null) {
      errorObserver.releaseReferences();
      errorObserver = null;
    }

    if (progressNotifier != null) {
      progressNotifier.detach();
      progressNotifier = null;
    }
  }

  /**
   * Prepare simulation progress dialog. This sets simulation status to "running" and locks down
   * main frame.
   */
  public void startForecast() {
    // setup lock down:

    if (owner != null) {
      owner.setBusy(true);
    } else {
      Hms.hmsDialogManager().setBusy(true);
    }

    // setup progress dialog:

    running = true;
    failed = false;
    cancelled = false;
    // A new error observer per start; a prior one is not released here.
    errorObserver = new ErrorObserverAdapter(this, this);

    // pack overrides the 560 by 400 size set in buildLayout.
    pack();
    setVisible(true);
  }

  /**
   * Indicates to the user that the run failed. Sets appropriate state to class fields and
   * triggers UI events.
   */
  protected void showFailure() {
    SwingUtilities.invokeLater(new ForecastFailedUiTask(this));
  }

  /**
   * Indicates to the user that the forecast task ended either with completion or by
   * cancellation. Sets appropriate state to class fields and triggers UI events.
   */
  public void showCompletion() {
    SwingUtilities.invokeLater(new ForecastDoneUiTask(this));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    // Cancel only asks the compute to stop; the dialog stays until completion is reported.
    if (cmd.compareTo("cancel") == 0) {
      cancelled = true;
      cancelButton.setEnabled(false);
      Hms.hmsFrame().cancelCompute();
    } else if (cmd.compareTo("close") == 0) {
      closeDialog();
    }
  }

  /** Shows the given completion percentage, capped at 100, if it is higher than the current one. */
  public void updateProgress(int percent) {
    // Values above 100 are capped; e.g. 130 shows as 100.
    int value = Math.min(100, percent);

    // Only increases are posted, so late or repeated values never move the bar back.
    if (value > progressBar.getModel()
        .getValue()) {
      SwingUtilities.invokeLater(new ProgressValueTask(this, value));
    }
  }
}
