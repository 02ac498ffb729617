/*
 * A modeless Swing dialog that shows progress for a compute run. For a run analysis it shows
 * basin, meteorologic and control labels, a progress bar and a cancel button. The constructors
 * read the three names from the project's run log, build the window, and attach a
 * DialogProgressListener to the shared compute progress notifier. start() marks the main frame
 * running, or marks the dialog manager busy when there is no frame, then creates an AnalysisWorker
 * and shows the dialog. setProgress, resetProgress and onComplete post their work to the event
 * dispatch thread. close() releases the listener and the worker, clears the busy state and
 * disposes the window.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.project.Run;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;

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
import javax.swing.SwingUtilities;

/**
 * Modeless dialog window to provide feedback from computational events
 *
 */
public class AnalysisDialog extends JDialog implements ActionListener {

	/**
	 * Constructor
	 * @param owner dialog parent
	 * @param project model
	 * @param analysis analysis to run
	 * @param mainFrame GUI
	 */
	public AnalysisDialog(Frame owner, Project project, Analysis analysis, MainFrame2 mainFrame) {
		// Passing false makes the dialog modeless, so the owner frame stays usable while progress
		// is shown.
		super(owner, false);
		this.frame = mainFrame;			
		this.analysis = analysis;
		this.running = false;
		
		// validateRunLog fills basinName, metName and controlName, which buildPanels reads for its
		// labels, so it must run before setupWindow; the error code it returns is ignored here.
		validateRunLog(project);
		
		setupWindow();
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Because the default close does nothing, the window-close gesture reaches the dialog only
		// through MainWindowCloser.
		addWindowListener(new MainWindowCloser(this));
		
		// The listener stays registered on the shared notifier until releaseResources detaches it.
		progressNotifier = new DialogProgressListener(DataManager.instance().getComputeProgressNotifier(), 
				this);
	}

	/**
	 * Constructor without a main frame
	 * @param project model
	 * @param analysis analysis to run
	 */
	public AnalysisDialog(Project project, Analysis analysis) {
		super();
		this.frame = null;			
		this.analysis = analysis;
		this.running = false;
		setModal(false);
		setIconImage(IconResources.getIcon("PROG_16").getImage());
		// A null argument centers the dialog on screen, but setupWindow then replaces this
		// location with its own centering.
		setLocationRelativeTo(null);
		
		validateRunLog(project);

		setupWindow();
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);	
		// Without a main frame, close gestures are handled by ProgressWindowListener instead of
		// MainWindowCloser.
		addWindowListener(new ProgressWindowListener(this));
		
		progressNotifier = new DialogProgressListener(DataManager.instance().getComputeProgressNotifier(), 
				this);
	}
	
 
 /**
  * @param update ui
  */
 public void setUpdating(boolean update)
 {
  updating = update;
 }
	
	private void setupWindow() {
		setTitle(ResourceLoader.getString("AN_Analyzing_L") + " \"" + analysis.getName() + "\"");
		setSize(560, 400);
		setResizable(true);
    Point point = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
  	// The window is centered using the fixed 560x400 size, before pack() in start() resizes it.
  	// For example, a center point of (960, 540) gives a location of (680, 340).
  	setLocation(new Point(point.x - getSize().width / 2, point.y - getSize().height / 2));

  	// Only RUN_ANALYSIS builds the labels, progress bar and cancel button, and setProgress and the
  	// cancel action rely on them. CUSTOM_ANALYSIS calls the onInit hook instead, and any other
  	// type builds nothing.
  	if(analysis.getAnalysisType().equals(AnalysisType.RUN_ANALYSIS)) {
  		buildPanels();
  	}	else if(analysis.getAnalysisType().equals(AnalysisType.CUSTOM_ANALYSIS)) {
			onInit();
		}
	}

	protected void buildPanels() {
    JPanel northPanel = new JPanel(new GridBagLayout());
    // If validateRunLog found no run, the names are still null, and string concatenation shows
    // them as "null".
    basinLabel = new JLabel(ResourceLoader.getString("AN_Basin_L")
    		+ " " + basinName,
    		JLabel.CENTER);
    metLabel = new JLabel(ResourceLoader.getString("AN_Met_L")
    		+ " " + metName,
    		JLabel.CENTER);
    controlLabel = new JLabel(ResourceLoader.getString("AN_Control_L") + " " + controlName,
    		JLabel.CENTER);
    // row 1
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    northPanel.add(basinLabel, gbc);
    gbc.gridx = 1;
    northPanel.add(Box.createHorizontalStrut(16), gbc);
    gbc.gridx = 2;
    northPanel.add(metLabel, gbc);
    gbc.gridx = 3;
    northPanel.add(Box.createHorizontalStrut(16), gbc);
    gbc.gridx = 4;
    northPanel.add(controlLabel, gbc);

    JPanel centerPanel = new JPanel(new GridBagLayout());
    progressBar = new JProgressBar();
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressBar.setPreferredSize(new Dimension(400, 24));
    // row 1
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    centerPanel.add(Box.createHorizontalStrut(16), gbc);
    gbc.gridx = 1;
    centerPanel.add(progressBar, gbc);
    gbc.gridx = 2;
    centerPanel.add(Box.createHorizontalStrut(16), gbc);

    JPanel southPanel = new JPanel(new GridBagLayout());
    cancelButton = new JButton(ResourceLoader.getString("AN_Cancel_L"));
    // The command string must match the "cancel" test in actionPerformed.
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    southPanel.add(cancelButton, gbc);

    // The cast relies on JDialog's default content pane being a JPanel.
    JPanel panel = (JPanel)getContentPane();
    panel.setLayout(new GridBagLayout());
    gbc = new GridBagConstraints();
    // row 0
    gbc.gridx = 0;
    gbc.gridy = 0;
    panel.add(Box.createVerticalStrut(16), gbc);
    // row 1
    gbc.gridy = 1;
    panel.add(northPanel, gbc);
    // row 2
    gbc.gridy = 2;
    panel.add(Box.createVerticalStrut(16), gbc);
    // row 3
    gbc.gridy = 3;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(centerPanel, gbc);
    // row 4
    gbc.gridy = 4;
    panel.add(Box.createVerticalStrut(16), gbc);
    // row 5
    gbc.gridy = 5;
    panel.add(southPanel, gbc);
    // row 6
    gbc.gridy = 6;
    panel.add(Box.createVerticalStrut(16), gbc);
	}
	
	/**
	 * An empty protected hook for custom analyses, which subclasses can override to build their
	 * own contents.
	 */
	protected void onInit() {
		
	}

	/**
	 * Set the update delay
	 * @param milliseconds new delay value
	 */
	public void setUpdateDelay(int milliseconds) {
		this.updateDelay = milliseconds;
	}

	/**
	 * Close the dialog
	 */
	public void close() {    
		// Detaches listeners and the worker before clearing the busy state and disposing.
		this.setVisible(false);
  	this.releaseResources();
  	if (frame!=null)
  		frame.setAnalysisRunning(false);
  	// the explorer's compute marks the dialog manager busy before the dialog opens
  	Hms.hmsDialogManager().setBusy(false);
  	dispose();
	}

	/**
	 * Schedules the finish task on the event dispatch thread.
	 */
	public void resetProgress() {
  	// Posting the finish task lets a worker thread call this without touching Swing components
  	// directly.
  	SwingUtilities.invokeLater(new AnalysisFinishRunnable(this));
	}

	/**
	 * Marks the main window busy, creates the worker and shows the dialog.
	 */
	public void start() {
		if (frame!=null)
			frame.setAnalysisRunning(true);
		else
			Hms.hmsDialogManager().setBusy(true);
  	// These flags are reset on every start, so a dialog object begins each run as not finished and
  	// not cancelled.
  	this.running = true;
  	this.finished = false;
  	this.cancelled = false;
  	worker = new AnalysisWorker(this, this);
  	// pack() shrinks or grows the window to its preferred layout size, replacing the 560x400 set
  	// in setupWindow.
  	pack();
  	setVisible(true);
	}

	/**
	 * Schedules the failure update on the event dispatch thread.
	 */
	protected void onComplete() {
  	SwingUtilities.invokeLater(new AnalysisFailureUpdater(this));
	}
	

	/**
	 * Set the progress bar
	 * @param percent progress in percent, capped at 100
	 */
	public void setProgress(double percent) {
		// The cast truncates and the value is capped at 100: 57.9 becomes 57, and 150 becomes 100.
		// A task is posted only when the value is above the bar's current value, so the bar never
		// moves backward, and an equal value posts nothing.
		int i = Math.min(100, (int)percent);
		if (i > this.progressBar.getModel().getValue()) {
			SwingUtilities.invokeLater(new AnalysisProgressValueTask(this, i));
		}
	}

	/**
	 * Returns 0 when all three names are present, -1 when the run is missing, and -2, -3 or -4 for
	 * an empty basin, meteorologic or control name. Later checks overwrite earlier ones, so an
	 * empty basin and an empty control give -4. For a custom analysis it returns 0 and the names
	 * stay null.
	 */
	private int validateRunLog(Project project) {
  	int errCode = 0;
  	
		if(analysis.getAnalysisType().equals(AnalysisType.RUN_ANALYSIS)) {
	    // A RUN_ANALYSIS must be an AlternativeElement, or this cast throws ClassCastException.
	    AlternativeElement ae = (AlternativeElement)analysis;
	    String name = ae.getRunName();
	    Run run = project.runLog().getRun(name);
	    if (run == null) {
	    	errCode = -1;
	    } else {
	    	this.basinName = run.getBasinName();
	    	if (basinName == null || basinName.length() < 1) {
	    		errCode = -2;
	    	}
	    	this.metName = run.getMetName();
	    	if (metName == null || metName.length() < 1) {
	    		errCode = -3;
	    	}
	    	this.controlName = run.getControlName();
	    	if (controlName == null || controlName.length() < 1) {
	    		errCode = -4;
	    	}
	    }
		} else if (analysis.getAnalysisType().equals(AnalysisType.CUSTOM_ANALYSIS)) {
		}
    
    return errCode;
	}


	/**
	 * Each reference is cleared after it is released, so a second call does nothing.
	 */
	final void releaseResources() {
		if (progressNotifier != null) {
			progressNotifier.detach();
			progressNotifier = null;
		}
		if (worker != null) {
			worker.releaseReferences();
			worker = null;
		}
	}

  public void actionPerformed(ActionEvent evt) {
  	String action = evt.getActionCommand();
  	if (action == null) {
  		return;
  	}
  	// Cancelling disables the button so a second press cannot repeat the request. It asks the main
  	// frame to cancel the compute but leaves the dialog open.
  	if (action.compareTo("cancel") == 0) {
  		this.cancelled  = true;
  		this.cancelButton.setEnabled(false);
  		Hms.hmsFrame().cancelCompute();
  	} else if (action.compareTo("close") == 0) {
  		this.close();
  	}
  }

  /**
   * frame is null when the frameless constructor is used, and close() and start() check for that.
   */
  protected MainFrame2 frame;
  protected Analysis analysis;
  protected String basinName;
  protected String metName;
  protected String controlName;
  protected JProgressBar progressBar;
  protected JButton cancelButton;
  protected JLabel basinLabel;
  protected JLabel metLabel;
  protected JLabel controlLabel;
  protected DialogProgressListener progressNotifier;
  protected AnalysisWorker worker;
	protected boolean running;
	protected boolean finished;
	protected boolean cancelled;
	int updateDelay = 1500;
 boolean updating = true;
	
}
