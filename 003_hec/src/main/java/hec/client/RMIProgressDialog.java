package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.HecFile;
import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.swing.RmaJFrame;
import rma.text.ColorFormatter;

public class RMIProgressDialog extends RmaJFrame implements RMIProgressDisplay {
    public static final String CANCEL_COMPUTE_BUTTON_TEXT = "Stop Compute";
    Runnable _run = null;
    int _factor = 1;
    RmiProgessLogFileWriter _logWriter; // log file used to write text logs saving.
    Frame _parent;

    private boolean _computeCanceled;
    String _backgroundColorString = "gray"; // background color for text area.
    String _warningColorString = "magenta"; // color for warnings in text area.
    String _errorColorString = "red"; // color for errors is text area.
    String _textColorString = "black"; // color for normal text in text area.
    Color _backgroundColor = UIManager.getColor("TextField.disabledBackground");
    Color _warningColor = Color.magenta;
    Color _errorColor = Color.red;
    Color _textColor = Color.black;
    Font _textAreaFont = null;
    JPopupMenu _popupMenu;
    RMIProgressDialogActionListener lSymAction = new RMIProgressDialogActionListener(
	    this);
    // called by the Cancel Compute button when clicked
    private RMIComputeCanceledCallback _callback;

    protected int _numberTasks;
    protected int _currentTaskNumber = 0;

    JPanel _textAreaPanel;
    JPanel _bottomPanel;
    JButton _closeButton;
    JButton _button2;
    JTextPane _textAreaMessage;
    JLabel _label1;
    JProgressBar _taskProgressBar;
    JProgressBar _overAllProgressBar;
    JTextField _textFieldStatus;

    /**
     * Constructor
     *
     * @param frame
     *            The parent Frame instance
     * @param title
     *            The title
     * @param modal
     *            <tt>true</tt> if modal
     */
    public RMIProgressDialog(Frame frame, String title, int numberTasks,
	    boolean modal) {
	super(); // the GUI is created by initDialog below
	_parent = frame;
	initDialog(title, numberTasks);
    }

    public RMIProgressDialog(Frame frame, String title, boolean modal) {
	super();
	_parent = frame;
	initDialog(title, 1);
    }

    /**
     * Constructor
     *
     * @param frame
     *            The parent Frame instance
     * @param modal
     *            <tt>true</tt> if modal
     */
    public RMIProgressDialog(Frame frame, boolean modal) {
	_parent = frame;
	initDialog("", 1);
    }

    /**
     * Components Initialization
     */
    protected void initDialog(String title, int numberTasks) {
	_numberTasks = numberTasks;
	// The window does not close by itself; it stays open until code calls setVisible(false).
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	setTitle(title);
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	this.getContentPane().setLayout(gridBagLayout1);

	// Labels that will be at the top of the dialog
	setSize(this.getInsets().left + this.getInsets().right + 430,
		this.getInsets().top + this.getInsets().bottom + 318);
	_label1 = new JLabel();

	_label1.setText("Message Output");
	GridBagConstraints gridBagConstraints_label1 = new GridBagConstraints();
	gridBagConstraints_label1.gridx = 0;
	gridBagConstraints_label1.gridy = 0;
	gridBagConstraints_label1.weightx = 1.0;
	gridBagConstraints_label1.anchor = GridBagConstraints.NORTH;
	gridBagConstraints_label1.fill = GridBagConstraints.BOTH;
	gridBagConstraints_label1.insets = new Insets(0, 0, 0, 0);

	this.getContentPane().add(_label1, gridBagConstraints_label1);

	// The panel used for the component displaying the message sent from the
	// invoked java program.
	_textAreaPanel = new JPanel();
	GridBagLayout taLayout = new GridBagLayout();
	_textAreaPanel.setLayout(taLayout);

	GridBagConstraints gridBagConstraints_taPanel = new GridBagConstraints();
	gridBagConstraints_taPanel.gridx = 0;
	gridBagConstraints_taPanel.gridy = 1;
	gridBagConstraints_taPanel.weightx = 1.0;
	gridBagConstraints_taPanel.gridheight = 2;
	gridBagConstraints_taPanel.weighty = 5.0;
	gridBagConstraints_taPanel.fill = GridBagConstraints.BOTH;
	gridBagConstraints_taPanel.anchor = GridBagConstraints.NORTH;
	gridBagConstraints_taPanel.insets = new Insets(0, 0, 0, 0);

	this.getContentPane().add(_textAreaPanel, gridBagConstraints_taPanel);

	// The text area where the message output comes from the running java
	// program.
	JScrollPane scrollPane = new JScrollPane() {
	    // Ignores null pointer exceptions raised while adding a component.
	    @Override
	    public Component add(Component c) {
		try {
		    return super.add(c);
		} catch (NullPointerException ex) {
		    return c;
		}
	    }
	};
	scrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED));
	_textAreaMessage = new JTextPane();
	_textAreaMessage.setEditable(false);
	_textAreaMessage.setBackground(_backgroundColor);
	GridBagConstraints gridBagConstraints_textArea = new GridBagConstraints();
	gridBagConstraints_textArea.gridx = 0;
	gridBagConstraints_textArea.gridy = 0;
	gridBagConstraints_textArea.weightx = 1.0;
	gridBagConstraints_textArea.gridheight = 2;
	gridBagConstraints_textArea.weighty = 1.0;
	gridBagConstraints_textArea.fill = GridBagConstraints.BOTH;
	gridBagConstraints_textArea.anchor = GridBagConstraints.NORTH;
	gridBagConstraints_textArea.insets = new Insets(0, 0, 0, 0);

	scrollPane.getViewport().add(_textAreaMessage);
	_textAreaPanel.add(scrollPane, gridBagConstraints_textArea);

	// The panel with the status, progress bars and buttons.
	_bottomPanel = new JPanel();
	GridBagLayout botLayout = new GridBagLayout();
	_bottomPanel.setLayout(botLayout);

	GridBagConstraints gridBagConstraints_botPanel = new GridBagConstraints();
	gridBagConstraints_botPanel.gridx = 0;
	gridBagConstraints_botPanel.gridy = 3;
	gridBagConstraints_botPanel.gridheight = 2;
	gridBagConstraints_botPanel.weightx = 1.0;
	gridBagConstraints_botPanel.weighty = 1.0;
	gridBagConstraints_botPanel.fill = GridBagConstraints.BOTH;
	gridBagConstraints_botPanel.anchor = GridBagConstraints.SOUTH;
	gridBagConstraints_botPanel.insets = new Insets(0, 0, 0, 0);

	this.getContentPane().add(_bottomPanel, gridBagConstraints_botPanel);

	// The text field showing the status, Status, Completed, here.
	_textFieldStatus = new JTextField();
	_textFieldStatus.setEditable(false);
	_textFieldStatus.setText("Status");

	GridBagConstraints gridBagConstraints_textFieldStatus = new GridBagConstraints();
	gridBagConstraints_textFieldStatus.gridx = 0;
	gridBagConstraints_textFieldStatus.gridy = 0;
	gridBagConstraints_textFieldStatus.weightx = 1.0;
	gridBagConstraints_textFieldStatus.fill = GridBagConstraints.BOTH;
	gridBagConstraints_textFieldStatus.anchor = GridBagConstraints.SOUTH;
	gridBagConstraints_textFieldStatus.insets = new Insets(5, 0, 0, 0);

	_bottomPanel.add(_textFieldStatus, gridBagConstraints_textFieldStatus);

	// The progress bar for the current task.
	_taskProgressBar = new JProgressBar() {
	};
	_taskProgressBar.setStringPainted(true);
	GridBagConstraints gridBagConstraints_TaskbBar = new GridBagConstraints();
	gridBagConstraints_TaskbBar.gridx = 0;
	gridBagConstraints_TaskbBar.gridy = 2;
	gridBagConstraints_TaskbBar.gridwidth = 2;
	gridBagConstraints_TaskbBar.weightx = 1.0;
	gridBagConstraints_TaskbBar.weighty = 1.5;
	gridBagConstraints_TaskbBar.fill = GridBagConstraints.BOTH;
	gridBagConstraints_TaskbBar.anchor = GridBagConstraints.SOUTH;
	gridBagConstraints_TaskbBar.insets = new Insets(5, 0, 0, 0);

	_bottomPanel.add(_taskProgressBar, gridBagConstraints_TaskbBar);

	_taskProgressBar.setMinimum(0);
	// need to plus one so that _taskProgressBar shows at least one bar.
	_taskProgressBar.setValue(_taskProgressBar.getMinimum() + 1);

	// The progress bar for overall task if there is more than one task.
	_overAllProgressBar = new JProgressBar() {
	    @Override
	    public void setValue(int newValue) {
		super.setValue(newValue);
		// Reaching 100 replaces the percentage text with "100% Overall".
		if (newValue == 100) {
		    this.setString("100% Overall");
		}
	    }
	};

	// Rows in the bottom panel continue after the task bar's row 2: the overall bar is on row 3
	// and the close button on row 4.
	int row = 3;
	_overAllProgressBar.setStringPainted(true);
	GridBagConstraints gridBagConstraints_OverallBar = new GridBagConstraints();
	gridBagConstraints_OverallBar.gridx = 0;
	gridBagConstraints_OverallBar.gridy = row++;
	gridBagConstraints_OverallBar.gridwidth = 2;
	gridBagConstraints_OverallBar.weightx = 1.0;
	gridBagConstraints_OverallBar.weighty = 1.5;
	gridBagConstraints_OverallBar.fill = GridBagConstraints.BOTH;
	gridBagConstraints_OverallBar.anchor = GridBagConstraints.SOUTH;
	gridBagConstraints_OverallBar.insets = new Insets(5, 0, 0, 0);

	_bottomPanel.add(_overAllProgressBar, gridBagConstraints_OverallBar);

	_overAllProgressBar.setMinimum(0);
	_overAllProgressBar.setValue(_overAllProgressBar.getMinimum() + 1);
	// A single task needs no overall bar.
	if (_numberTasks == 1) {
	    _overAllProgressBar.setVisible(false);
	}

	// Close button, also used to cancel the compute.
	_closeButton = new JButton("Close");
	_closeButton.setEnabled(false); // enabled once the compute can be
					// canceled or has finished.

	GridBagConstraints gridBagConstraints_closeButton = new GridBagConstraints();
	gridBagConstraints_closeButton.gridx = 0;
	gridBagConstraints_closeButton.gridy = row++;
	gridBagConstraints_closeButton.weightx = 1.0;
	gridBagConstraints_closeButton.weighty = 1.0;
	gridBagConstraints_closeButton.fill = GridBagConstraints.NONE;
	gridBagConstraints_closeButton.anchor = GridBagConstraints.SOUTH;
	gridBagConstraints_closeButton.insets = new Insets(0, 0, 10, 0);

	_bottomPanel.add(_closeButton, gridBagConstraints_closeButton);

	// Button for saving the compute messages.
	_button2 = new JButton("Save Compute Messages");

	GridBagConstraints gridBagConstraints_cancelButton = new GridBagConstraints();
	gridBagConstraints_cancelButton.gridx = 0;
	gridBagConstraints_cancelButton.gridy = row++;
	gridBagConstraints_cancelButton.weightx = 1.0;
	gridBagConstraints_cancelButton.weighty = 1.0;
	gridBagConstraints_cancelButton.fill = GridBagConstraints.NONE;
	gridBagConstraints_cancelButton.anchor = GridBagConstraints.SOUTH;
	gridBagConstraints_cancelButton.insets = new Insets(0, 0, 10, 0);

	// Listeners
	addWindowListener(new RMIProgressDialogWindowListener(this));
	_closeButton.addActionListener(lSymAction);
	_button2.addActionListener(lSymAction);
	_closeButton.setFocusable(false);

	this.addWindowListener(new ProgressWindowListener(this));
	_textAreaMessage.addMouseListener(new TextAreaMouseListener(this));
	this.getContentPane().addMouseListener(new ContentMouseListener(this));
    }

    @Override
    public void setRmiCall(Runnable call) {
	_run = call;
    }

    public void setTextAreaFont(Font f) {
	_textAreaFont = f;
    }

    public Font getTextAreaFont(Font f) {
	return _textAreaFont;
    }

    /**
     * Set once the components have been shifted by the frame insets.
     */
    boolean fComponentsAdjusted = false;

    /** The thread running the current compute call. */
    transient Thread workerThread = null;

    @Override
    public void addNotify() {
	Dimension d = getSize();
	// The size is read before the peer exists, because the insets are known only after
	// super.addNotify(). The frame is then grown by the insets, and the flag makes this happen
	// only once even if addNotify runs again.
	super.addNotify();
	if (fComponentsAdjusted)
	    return;

	// Adjust components according to the insets
	setSize(getInsets().left + getInsets().right + d.width,
		getInsets().top + getInsets().bottom + d.height);
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++) {
	    Point p = components[i].getLocation();
	    p.translate(getInsets().left, getInsets().top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }

    @Override
    public void startRun(boolean modal) {
	setVisible(modal);
    }

    /** Makes the frame visible/invisible */
    @Override
    public void setVisible(boolean b) {
	if (b) {
	    // Each showing starts a fresh run: the pending-cancel state is cleared, and the text area
	    // is emptied before it becomes visible.
	    _computeCanceled = false;
	    ClientApp.frame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

	    if (!this.isVisible()) {
		// only position the frame when it is not already showing.
		this.setLocationRelativeTo(_parent);
	    }

	    _textAreaMessage.setText(""); // set the text area to empty upon new
					  // run.
	    super.setVisible(true);

	    // A worker thread starts only when a call has been set with setRmiCall. Without one, the
	    // dialog just shows and the wait cursor is not reset here.
	    if (_run != null) {

		_canceled = false; // upon a new run , set this to false;
		if (workerThread != null) {
		    workerThread.stop();
		    workerThread = null;
		}

		workerThread = new Thread(_run);

		String s = workerThread.getName();
		workerThread.setName("RMIProgressDialog " + s);
		// The worker runs just below normal priority so the event thread keeps the dialog
		// responsive during the compute.
		workerThread.setPriority(Thread.NORM_PRIORITY - 1);
		workerThread.start();

		// With more than one task the button keeps its cancel label, which setNumberTasks set; a
		// single task shows "Close".
		if (_numberTasks < 2) {
		    _closeButton.setText("Close");
		}
		_closeButton.requestFocus();
		ClientApp.frame().setCursor(
			new Cursor(Cursor.DEFAULT_CURSOR));
	    }

	} else {
	    // clean up for next run that is set visible.
	    resetDialog();
	    super.setVisible(false);
	}
    }

    private void resetDialog() {
	_textAreaMessage.setText("");
	_run = null;
	_callback = null;

	workerThread = null;
	if (_logWriter != null) {
	    _logWriter.close();
	    _logWriter = null;
	}
    }

    /** Processes dialog window closing */
    void onWindowClosing(WindowEvent e) {
	// Closing the window behaves exactly like pressing the close button, which may cancel the
	// compute instead of hiding the dialog.
	closeButtonAction();
    }

    public void setButton2Label(String text) {
	_button2.setLabel(text);
    }

    public void buttonIsVisible(boolean isVisible) {
	_closeButton.setVisible(isVisible);
	_button2.setVisible(isVisible);
    }

    @Override
    public void printMessage(String message) {
	SimpleAttributeSet contentAttribute = new SimpleAttributeSet();
	StyleConstants.setForeground(contentAttribute, _textColor);
	StyleConstants.setBackground(contentAttribute, _backgroundColor);
	displayMessage(message, contentAttribute);
    }

    /**
     * Displays error messages sent back from the running java program. Also
     * saves messages to a log file.
     *
     * @param message
     *            the error message
     */
    @Override
    public void printErrorMessage(String message) {
	SimpleAttributeSet contentAttribute = new SimpleAttributeSet();
	StyleConstants.setForeground(contentAttribute, _errorColor);
	StyleConstants.setBackground(contentAttribute, _backgroundColor);
	displayMessage(message, contentAttribute);
	// Errors and warnings make the close button visible again, even if buttonIsVisible(false) hid
	// it, so the user can dismiss the dialog.
	if (_closeButton.isVisible() == false) {
	    _closeButton.setVisible(true);
	}

	System.out.println("ERROR:" + message);
    }

    @Override
    public void printWarningMessage(String message) {
	SimpleAttributeSet contentAttribute = new SimpleAttributeSet();

	StyleConstants.setForeground(contentAttribute, _warningColor);
	StyleConstants.setBackground(contentAttribute, _backgroundColor);
	StyleConstants.setBold(contentAttribute, true);
	displayMessage(message, contentAttribute);

	if (_closeButton.isVisible() == false) {
	    _closeButton.setVisible(true);
	}

	System.out.println("WARNING:" + message);
    }

    @Override
    public void printLogMessage(String message) {
	// Log-only output: it is written to the log file, if one is open, and never shown in the
	// dialog.
	writeToLog(message, null);
    }

    protected void displayMessage(String message,
	    SimpleAttributeSet attributeSet) {

	Font tmpFont = _textAreaFont != null ? _textAreaFont
		: (Font) UIManager.get("TextField.font");
	StyleConstants.setFontFamily(attributeSet, tmpFont.getFamily());
	// Message text is drawn one point larger than the base font. For example, a 12-point TextField
	// font gives 13-point text.
	StyleConstants.setFontSize(attributeSet, tmpFont.getSize() + 1);

	SimpleAttributeSet tmpAS = attributeSet;

	// Null and empty messages become a single newline, and every message is made to end in '\n'.
	// For example, "abc" becomes "abc\n". After this the message is never empty, so charAt(0)
	// below is always valid.
	if (message == null) {
	    message = "\n";
	} else if (message.length() == 0) {
	    message = "\n";
	} else if (message.charAt(message.length() - 1) != '\n') {
	    message += "\n";
	}

	// A leading '\b' is removed before the text is logged or shown. For example, "\bxyz\n" becomes
	// "xyz\n".
	if (message.charAt(0) == '\b') {
	    message = message.substring(1);
	}

	final String tmpMsg = message;

	writeToLog(message, attributeSet);

	Runnable appender = new ProgressMessageAppender(this, tmpMsg, tmpAS);
	// On the event thread the text is appended at once. From any other thread it is queued, so
	// appends from one thread stay in call order.
	if (SwingUtilities.isEventDispatchThread()) {
	    appender.run();
	} else {
	    SwingUtilities.invokeLater(appender);
	}
    }

    /**
     * Displays a status message in the status field. Also saves messages to
     * a log file.
     *
     * @param message
     *            the status message
     */
    @Override
    public void printStatus(String message) {
	final String tmpMsg = message;
	writeToLog(message, null);

	// While a cancel is pending, status text is still logged but not shown. This keeps the
	// "Waiting for compute to cancel..." message in place.
	if (_computeCanceled) {
	    return;
	}

	SwingUtilities.invokeLater(new RMIProgressStatusUpdater(this, tmpMsg));
    }

    /**
     * Sets the amount of progress that each percentage point represents.
     *
     * @param factor
     *            the progress factor; zero is treated as one.
     */
    @Override
    public void setProgressFactor(int factor) {
	// Zero is treated as one; negative factors are stored unchanged.
	if (factor == 0)
	    factor = 1;
	_factor = factor;
    }

    /**
     * Sets the current progress of the task progress bar.
     *
     * @param progressValue
     *            the progress, limited to 0 through 100
     */
    @Override
    public void setProgress(int progressValue) {

	// Progress is clamped to 0..100; for example, -5 becomes 0 and 130 becomes 100. The bar is
	// updated on the event thread.
	if (progressValue < 0)
	    progressValue = 0;
	if (progressValue > 100)
	    progressValue = 100;

	final int tmpProgVal = progressValue;

	SwingUtilities.invokeLater(new RMIProgressUpdater(this, tmpProgVal));
    }

    // set the number of tasks to be performed.
    @Override
    public void setNumberTasks(int tasks) {
	_numberTasks = tasks;
	// Exactly one task hides the overall bar. More than one shows it and turns the close button
	// into an enabled cancel button. Zero or fewer changes nothing shown.
	if (_numberTasks == 1) {
	    _overAllProgressBar.setVisible(false);
	} else if (_numberTasks > 1) {
	    _overAllProgressBar.setVisible(true);
	    _closeButton.setText("Cancel Compute");
	    _closeButton.setEnabled(true);
	}
    }

    @Override
    public void setTaskNumber(int taskNumber) {
	_currentTaskNumber = taskNumber;
	// A task number past the count marks the overall bar complete. For example, with 3 tasks, task
	// number 4 sets it to 100%.
	if (taskNumber > _numberTasks) {
	    _overAllProgressBar.setValue(100);
	    _overAllProgressBar.setString("100% Overall");
	}
    }

    @Override
    public void setLineAttributes(HtmlAttributes attributes) {
	if (_logWriter != null) {
	    _logWriter.setLineAttributes(attributes);
	}
    }

    @Override
    public void printTableRow(boolean firstRow, String row) {
	if (_logWriter != null) {
	    _logWriter.printTableRow(firstRow, row);
	}
    }

    /**
     * Prints a separator in the html log file.
     */
    @Override
    public void printSeparator() {
	if (_logWriter != null) {
	    _logWriter.printSeparator();
	}
    }

    boolean _canceled = false;

    /**
     * Returns true if the user canceled the rma run.
     *
     * @return boolean
     */
    public boolean isCanceled() {
	return _canceled;
    }

    @Override
    public void workComplete() {
	workerThread = null;
	// If the buttons were hidden, the dialog has nothing for the user to click, so it hides itself
	// when the work ends.
	if (_closeButton.isVisible()) {
	    _closeButton.setText("Close");
	    // Clearing the flag first lets the "Compute Canceled" status reach the status field.
	    if (_computeCanceled) {
		_computeCanceled = false;
		printStatus("Compute Canceled");
	    }
	    _closeButton.setEnabled(true);
	} else {
	    setVisible(false);
	}

	if (_logWriter != null) {
	    _logWriter.close();
	    _logWriter = null;
	}
    }

    /*
     * The close button cancels the compute or closes the dialog depending on
     * its label. If it is labeled as a cancel button, the compute cancel
     * callback is notified. If it is labeled Close, the dialog is hidden.
     */
    void closeButtonAction() {
	// Two labels mean "cancel": the constant set when a cancel callback is registered, and "Cancel
	// Compute", set when there is more than one task. If either label is showing but no callback
	// is registered, the method falls through and only marks the run canceled. It does the same
	// for "Close" while a cancel is still pending.
	String butText = _closeButton.getText();
	if (butText.equals(CANCEL_COMPUTE_BUTTON_TEXT)
		|| butText.equalsIgnoreCase("Cancel Compute")) {
	    if (_callback != null) {
		try {
		    // The remote callback is notified before any local state changes. If it throws, the
		    // pending-cancel flag stays false, but the button is still relabeled "Close".
		    _callback.setComputeCanceled(true);
		    // This status is posted before the flag is set. Once the flag is set, printStatus
		    // stops updating the field, so this message stays visible until the compute reports
		    // back.
		    printStatus("Waiting for compute to cancel...");
		    _computeCanceled = true;
		    _closeButton.setEnabled(false);
		} catch (RemoteException e) {
		    System.out
			    .println("closeButton_Action: RMI Error notifing compute cancel callback to cancel "
				    + e);
		}
		_closeButton.setText("Close");
		return;
	    }
	} else if (butText.equals("Close") && _computeCanceled == false) {
	    setVisible(false);
	    return;
	}
	ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	_canceled = true;
    }

    /*
     * Saves messages to a file set by the user.
     */
    void saveMessages(ActionEvent e) {
	JFileChooser fc = new JFileChooser();
	// The chooser opens in the process's working directory.
	fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
	if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
	    File selectedFile = fc.getSelectedFile();
	    if (selectedFile == null)
		return;
	    saveTextToFile(selectedFile);
	}
    }

    boolean saveTextToFile(File file) {
	// A null file writes nothing and returns false.
	if (file == null) {
	    return false;
	}
	BufferedWriter bw = null;
	try {
	    bw = new BufferedWriter(new FileWriter(file));

	    bw.write(_textAreaMessage.getText());

	    bw.flush();
	} catch (IOException e) {
	    System.out.println("Failed to save file " + file.getName() + " "
		    + e);
	    JOptionPane.showMessageDialog(null, "Failed to save file",
		    "Save Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	} finally {
	    if (bw != null) {
		try {
		    bw.close();
		} catch (IOException e) {
		}
	    }
	}

	return true;
    }

    /** Sets the log file that messages are written to. */
    @Override
    public void setLogFile(HecFile dssFile) {
	// A new log file closes the previous writer first, so only one writer is open at a time.
	if (_logWriter != null) {
	    _logWriter.close();
	}
	_logWriter = new RmiProgessLogFileWriter(dssFile, _backgroundColorString);
    }

    /**
     * Writes messages into the current log file if it is open. If not,
     * nothing happens.
     *
     * @param msg
     *            The message to write.
     * @param attributeSet
     *            The display attributes whose color selects the html line
     *            color, or null for plain output.
     */
    private void writeToLog(String msg, SimpleAttributeSet attributeSet) {
	if (_logWriter != null) {
	    // The HTML line color is picked by matching the message's foreground color against the
	    // current text, error and warning colors. So a color changed between display and logging
	    // will not match.
	    if ((attributeSet != null) && _logWriter.usingHtmlForLogging()) {
		HtmlAttributes hattributes = _logWriter.getLineAttributes();
		String saveLineColor = hattributes.getLineColor();
		int currentFontSize = hattributes.getFontSize();
		Color displayColor = StyleConstants
			.getForeground(attributeSet);
		// Normal text sets the line color to the text color and leaves it set; only the error and
		// warning branches restore the previous attributes.
		if (displayColor.equals(_textColor)) { // it's normal text
		    hattributes.setLineColor(_textColorString);
		    _logWriter.setLineAttributes(hattributes);
		    _logWriter.write(msg);
		} else {
		    if (displayColor.equals(_errorColor)) {
			hattributes.setLineColor(_errorColorString);
			// Errors are logged two sizes larger and warnings one size larger. For example, a base
			// size of 10 gives 12 for errors and 11 for warnings. A foreground color that matches
			// none of the three is written with the attributes unchanged.
			hattributes.setFontSize(currentFontSize + 2);
		    } else if (displayColor.equals(_warningColor)) {
			hattributes.setLineColor(_warningColorString);
			hattributes.setFontSize(currentFontSize + 1);
		    }

		    _logWriter.setLineAttributes(hattributes);
		    _logWriter.write(msg);
		    // The saved color and size are put back after the write so that later lines use the
		    // previous attributes.
		    hattributes.setLineColor(saveLineColor);
		    hattributes.setFontSize(currentFontSize);
		    _logWriter.setLineAttributes(hattributes);
		}
	    } else {
		_logWriter.write(msg);
	    }
	}
    }

    @Override
    public void setBackground(String color) {
	_backgroundColorString = color;
	Color clr = ColorFormatter.colorForName(color);

	if (clr != null) {
	    _backgroundColor = clr;
	}

	// This is a reference comparison, so only the Color.gray constant itself is switched to light
	// gray. A name that does not resolve to a color keeps the previous background.
	if (_backgroundColor == Color.gray) {
	    _backgroundColor = Color.lightGray;
	}

	_textAreaMessage.setBackground(_backgroundColor);

    }

    @Override
    public void setWarningColor(String color) {
	_warningColorString = color;
	Color clr = ColorFormatter.colorForName(color);
	if (clr != null) {
	    _warningColor = clr;
	}
    }

    @Override
    public void setErrorColor(String color) {
	_errorColorString = color;
	Color clr = ColorFormatter.colorForName(color);
	if (clr != null) {
	    _errorColor = clr;
	}
    }

    @Override
    public void setTextColor(String color) {
	_textColorString = color;
	Color clr = ColorFormatter.colorForName(color);
	if (clr != null) {
	    _textColor = clr;
	}
    }

    protected void popupMenu(Point p) {
	// The text-area menu is built once and reused; all its items share the dialog's action
	// listener.
	if (_popupMenu == null) {

	    _popupMenu = new JPopupMenu();
	    JMenuItem menuItem = new JMenuItem("Select All");
	    menuItem.addActionListener(lSymAction);
	    _popupMenu.add(menuItem);

	    menuItem = new JMenuItem("Copy");
	    menuItem.addActionListener(lSymAction);
	    _popupMenu.add(menuItem);

	    menuItem = new JMenuItem("Save Compute Messages");
	    menuItem.addActionListener(lSymAction);
	    _popupMenu.add(menuItem);
	}
	_popupMenu.show(this._textAreaMessage, (int) p.getX(), (int) p.getY());
    }

    /**
     * The Always On Top menu is offered only where the platform supports it; otherwise
     * right-clicking the content pane does nothing.
     */
    protected void rootPopupMenu(Point p) {
	if (isAlwaysOnTopSupported() == false) {
	    return;
	}
	JPopupMenu popup = new JPopupMenu();
	JCheckBoxMenuItem checkbox = new JCheckBoxMenuItem("Always On Top",
		isAlwaysOnTop());
	checkbox.addActionListener(new RMIProgressAlwaysOnTopListener(this));
	popup.add(checkbox);
	popup.show(this.getContentPane(), (int) p.getX(), (int) p.getY());
    }

    @Override
    public void setComputeCanceledCallback(RMIComputeCanceledCallback callbback) {
	// A registered callback gives the button the "Stop Compute" label. Without one, multi-task
	// runs keep an enabled "Cancel Compute", and single-task runs show a disabled "Close" until
	// the work completes.
	if (callbback != null) {
	    _closeButton.setText(CANCEL_COMPUTE_BUTTON_TEXT);
	    _closeButton.setEnabled(true);
	} else {
	    if (_numberTasks > 1) {
		_closeButton.setText("Cancel Compute");
		_closeButton.setEnabled(true);
	    } else {
		_closeButton.setText("Close");
		_closeButton.setEnabled(false);
	    }
	}
	_callback = callbback;
    }

    @Override
    public void setCanceledComputeFinished(boolean canceled) {
	if (canceled) {
	    // The flag is cleared before printStatus so that "Compute Canceled" is actually displayed
	    // rather than suppressed.
	    _computeCanceled = false;
	    this.printStatus("Compute Canceled");
	    _closeButton.setEnabled(true);
	}
    }

}
