/*
 * Shows a non-modal progress dialog for a long data operation and keeps it current by polling. The
 * constructor builds the labels and bars, and adds the multi-task rows (process name, task time,
 * overall bar and skip button) only when more than one task is given. go() starts a 200 ms Swing
 * timer whose ticks reach actionPerformed, which calls updateProgress: getProgress fills the
 * shared one-element arrays numberRecs and currentRec from a status source chosen by the operation
 * code, and displayProgress turns them into times, percentages and a status message. The caller
 * moves between tasks with setTask, and when the last task reaches its total, displayProgress
 * calls done, which stops the timer, disables the buttons and hides the dialog.
 */
package hec.dssgui;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecDouble;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class DssVueProgressBar extends JDialog implements ActionListener {

    protected JProgressBar _taskProgressBar;
    protected JProgressBar _overallProgressBar;
    protected JLabel filenameText;
    protected JLabel toFilenameText;
    protected JLabel stepText;
    protected JLabel statusText;
    protected JLabel timeLeftText;
    protected JLabel taskTimeText;
    protected JLabel totalTimeText;
    protected JLabel errorText;
    protected JButton cancelButton;
    protected JButton skipButton;
    protected Timer timer;
    protected int totalNumber;  // number of values in task being processed
    protected boolean firstDoneMessage = false;
    protected long startTime;
    protected long taskStart;
    protected int count;
    protected int _taskNumber;
    protected int _numberTasks;
    protected int _operation;
    protected String _taskName = "";
    /**
     * One-element arrays act as out-parameters for the status calls in getProgress; numberRecs[0]
     * is the record total reported by the source and currentRec[0] the records processed so far.
     */
    protected int[] numberRecs = new int[1];
    protected int[] currentRec = new int[1];
    protected int _numberErrors = 0;
    protected int _taskErrors = 0;
    protected int _numberDifferences = 0;
    /**
     * In done, an integrity-check error count at or above this limit selects the "more than"
     * wording.
     */
    protected int _maximumErrors = 99999;
    /**
     * Set by done so it runs once only, which matters because done calls displayProgress, and that
     * can call done again.
     */
    protected boolean _done;
    protected ListSelection _listSelection;

    public DssVueProgressBar(ListSelection lsel, int operation, int numberTasks, String title) {
        this(lsel, operation, numberTasks, title, true);
    }

    public DssVueProgressBar(ListSelection lsel, int operation, String toFilename, String title) {
        this(lsel, operation, 1, title, toFilename, true);
    }

    public DssVueProgressBar(ListSelection lsel, int operation, int numberTasks, String title, boolean show) {
        this(lsel, operation, numberTasks, title, "", show);
    }

    /**
     * The dialog is non-modal (second super argument false), so its owner stays usable while the
     * operation runs and the timer updates this window.
     */
    public DssVueProgressBar(ListSelection lsel, int operation, int numberTasks, String title, String toFilename, boolean show) {
        super(lsel, false);
        _listSelection = lsel;
        _operation = operation;
        _numberTasks = numberTasks;
        _taskNumber = 1;
        _numberErrors = 0;
        _taskErrors = 0;
        _listSelection._dataManager.clearStatus();
        _done = false;
        setTitle(title);
        // Ignoring the window close button means the dialog ends only through done or through the
        // Cancel button's listener.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // getProgress sets totalNumber from the polled record count, but the branch below
        // overrides it; for example an operation other than 2, 3, 9 or 10 starts at "0 of 1" until
        // the first timer tick polls again and getProgress resets totalNumber.
        getProgress(); // get total number of values

        // for these operations the total is the number of records held by the data manager
        if (operation == 2 || operation == 3
                || operation == 9 || operation == 10) {
            totalNumber = _listSelection._dataManager.numberRecords();
        } else {
            totalNumber = 1;
        }

        filenameText = new JLabel();
        filenameText.setFont(new java.awt.Font("Dialog", 0, 13));
        filenameText.setText("File:                                      ");
        filenameText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));

        toFilenameText = new JLabel();
        toFilenameText.setFont(new java.awt.Font("Dialog", 0, 13));
        toFilenameText.setText("To:                                        ");
        toFilenameText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));

        stepText = new JLabel();
        stepText.setFont(new java.awt.Font("Dialog", 0, 13));
        stepText.setText("Proecss:    ");
        stepText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));

        statusText = new JLabel();
        statusText.setFont(new java.awt.Font("Dialog", 0, 13));
        statusText.setText("Status:        ");
        statusText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));

        timeLeftText = new JLabel();
        timeLeftText.setFont(new java.awt.Font("Dialog", 0, 13));
        timeLeftText.setText("Time Left:     ");
        timeLeftText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));

        taskTimeText = new JLabel();
        taskTimeText.setFont(new java.awt.Font("Dialog", 0, 13));
        taskTimeText.setText("Task Time:     ");
        taskTimeText.setBorder(BorderFactory.createEmptyBorder(0, 20,5, 0));

        totalTimeText = new JLabel();
        totalTimeText.setFont(new java.awt.Font("Dialog", 0, 13));
        totalTimeText.setText("Total Time:     ");
        totalTimeText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));

        errorText = new JLabel();
        errorText.setFont(new java.awt.Font("Dialog", 0, 13));
        errorText.setText("   ");
        errorText.setBorder(BorderFactory.createEmptyBorder(0, 0,5, 0));


        // the task and overall progress bars
        _taskProgressBar = new JProgressBar(0, 100);
        _taskProgressBar.setValue(0);
        if (_numberTasks > 1) {
            _taskProgressBar.setString("Task");
        }
        _taskProgressBar.setStringPainted(true);
        _taskProgressBar.setPreferredSize(new Dimension(320, 20));


        _overallProgressBar = new JProgressBar(0, 100);
        _overallProgressBar.setValue(0);
        _overallProgressBar.setString("Overall");
        _overallProgressBar.setStringPainted(true);
        _overallProgressBar.setPreferredSize(new Dimension(300, 20));


        // button to cancel the operation
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);

        // button to skip on to the next task without having to cancel entire operation
        skipButton = new JButton("Skip Task");
        skipButton.addActionListener(this);

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());

        // Incremented each time a row is placed, so optional rows that are skipped do not leave
        // gaps and later rows move up.
        int row = 0;

        // create grid bag constraints instance
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row++;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(filenameText, gbc);

        gbc.gridy = row++;
        contentPane.add(filenameText, gbc);

        if (_numberTasks > 1) {
            gbc.gridy = row++;
            contentPane.add(stepText, gbc);
        }

        if (toFilename.length() > 0) {
            toFilenameText.setText("To:            " + toFilename);
            gbc.gridy = row++;
            contentPane.add(toFilenameText, gbc);
        }

        gbc.gridy = row++;
        contentPane.add(statusText, gbc);

        gbc.gridy = row++;
        gbc.gridwidth = 1;
        contentPane.add(timeLeftText, gbc);

        // Task time shares the time-left row in column 1; gridx is put back to 0 so the following
        // rows start in the first column again.
        if (_numberTasks > 1) {
            gbc.gridx = 1;
            contentPane.add(taskTimeText, gbc);
            gbc.gridx = 0;
        }

        gbc.gridy = row++;
        gbc.gridwidth = 2;
        contentPane.add(totalTimeText, gbc);

        gbc.gridy = row++;
        contentPane.add(errorText, gbc);

        gbc.insets = new Insets(6, 0, 0, 0);
        gbc.gridy = row++;
        contentPane.add(_taskProgressBar, gbc);

        if (_numberTasks > 1) {
            gbc.gridy = row++;
            contentPane.add(_overallProgressBar, gbc);
        }

        JPanel buttonPanel = new JPanel();
        if (_numberTasks > 1) {
            buttonPanel.add(skipButton);
        }

        // The button panel goes in column 1 anchored east with no fill, which keeps Cancel and
        // Skip at the right edge.
        gbc.gridx = 1;
        gbc.gridy = row++;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(15, 0, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, gbc);

        contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20,20, 20));


        if (_numberTasks > 1) {
            contentPane.setSize(new Dimension(600, 320));
        } else {
            contentPane.setSize(new Dimension(400, 300));
        }

        setContentPane(contentPane);
        _taskProgressBar.setValue(0);
        filenameText.setText("File:           " + _listSelection._dataManager.DSSFileName());
        if (_numberTasks > 1) {
            stepText.setText("Process:    " + _taskName);
        }
        statusText.setText("Status:       0  of  " + totalNumber);

        // pack sizes the dialog from the components' preferred sizes.
        pack();
        setLocation(100, 100);
        setVisible(show);
    }

    /**
     * Resets the per-task counters for the next task; numberErrors carries the errors already
     * counted in earlier tasks, and zeroing taskStart makes displayProgress restart the task clock
     * on the first nonzero record.
     */
    public void setTask(int taskNumber, int numberErrors, String taskName) {
        _listSelection.clearStatus();
        _taskNumber = taskNumber;
        _taskName = taskName;
        stepText.setText("Process:    " + _taskName);
        count = 0;
        taskStart = 0;
        _numberErrors = numberErrors;
        _taskErrors = 0;
        currentRec[0] = 0;
        // currentRec[0] is zeroed first so the new task immediately shows "0 of" its total and the
        // overall bar reflects only the completed tasks.
        displayProgress();
    }

    /**
     * Zeroed clocks are started by displayProgress when the first record is seen, not here; the
     * timer fires every 200 ms and its events take the updateProgress branch of actionPerformed.
     */
    public void go() {
        count = 0;
        startTime = 0;
        taskStart = 0;
        timer = new Timer(200, this);
        timer.start();
    }

    public void done(int numberErrors) {
        if (_done) {
            return;
        }
        _done = true;
        cancelButton.removeActionListener(this);
        skipButton.removeActionListener(this);
        cancelButton.setEnabled(false);
        skipButton.setEnabled(false);
        if (timer != null) {
            timer.removeActionListener(this);
            timer.stop();
        }
        // Setting the task number to the last task makes the overall bar compute its final share.
        _numberErrors = numberErrors;
        _taskNumber = _numberTasks;
        _taskErrors = 0;

        // get the current values
        if (_operation == 2 || _operation == 3
                || _operation == 9 || _operation == 10) {
        } else {
            getProgress();
        }
        // For these operations the total is the fixed record count from the constructor, so the
        // current count is forced to it and the bars show completion without another poll; other
        // operations poll once more above.
        if (_operation == 2 || _operation == 3
                || _operation == 9 || _operation == 10) {
            currentRec[0] = totalNumber;

        }

        if (_operation == 4) {
            if (_numberErrors == 0) {
                errorText.setText("Integrity check complete, no errors detected");
            } else if (_numberErrors >= _maximumErrors) {
                errorText.setText("Integrity check complete, mmore than " + _numberErrors + " errors found");
            } else {
                errorText.setText("Integrity check complete, " + _numberErrors + " errors found");
            }
        }
        displayProgress();
        _listSelection.setCursorDefault();
    }

    public int getTotalValues() {
        return totalNumber;
    }

    public int getCurrentValues() {
        return currentRec[0];
    }

    public void canceled() {
        cancelButton.removeActionListener(this);
        skipButton.removeActionListener(this);
        if (timer != null) {
            timer.removeActionListener(this);
            timer.stop();
        }
    }

    /**
     * Chooses the status source by operation code: 5 reads write status, 1, 7 and 8 read data
     * manager status, 10 reads compare status with a difference count, and every other code asks
     * HecDSSFileAccess, which also reports errors for the current task.
     */
    protected void getProgress() {

        if (_operation == 5) {
            _listSelection.getWriteStatus(numberRecs, currentRec);
        } else if (_operation == 7 || _operation == 1 || _operation == 8) {
            _listSelection.getDataManagerStatus(numberRecs, currentRec);
        } else if (_operation == 10) {
            int[] differences = new int[1];
            _listSelection.getCompareStatus(numberRecs, currentRec, differences);
            _numberDifferences = differences[0];
        } else {
            int[] numberErrors = new int[1];
            HecDSSFileAccess.processStatus(numberRecs, currentRec, numberErrors);
            _taskErrors = numberErrors[0];
        }
        // Always overwrites totalNumber, so even for operations 2, 3, 9 and 10 the record count
        // set in the constructor is replaced on the first poll.
        totalNumber = numberRecs[0];


    }

    public void updateProgress() {

        getProgress();
        displayProgress();

    }

    /**
     * Once the last task has shown its final record, firstDoneMessage stays true and later calls
     * only repaint.
     */
    protected void displayProgress() {
        if (!firstDoneMessage) {
            if (currentRec[0] > 0) {
                count++;
                if (startTime == 0) {
                    startTime = new Date().getTime();
                }
                if (taskStart == 0) {
                    taskStart = new Date().getTime();
                }

                int elapsedTime = (int) (new Date().getTime() - taskStart);
                // Estimates remaining time from the rate so far plus 600 ms, then truncates to
                // seconds; for example 10000 ms elapsed with 25 of 100 records gives 10000 × (4 −
                // 1) + 600 = 30600 ms, shown as 30 seconds.
                int timeLeft = (int) (((float) elapsedTime * ((float) numberRecs[0] / currentRec[0] - 1.0) + 600.0));
                timeLeft /= 1000;

                StringBuffer buf = new StringBuffer();
                formatTime(timeLeft, buf);
                timeLeftText.setText("Time Left:    " + buf);

                buf = new StringBuffer();
                formatTime(elapsedTime / 1000, buf);

                if (_numberTasks > 0) {
                    taskTimeText.setText("Task Time:  " + buf);
                }

                buf = new StringBuffer();
                elapsedTime = (int) ((new Date().getTime() - startTime));
                elapsedTime /= 1000;
                formatTime(elapsedTime, buf);


                totalTimeText.setText("Total Time:  " + buf);
            }
            // The flag is set before the labels are updated, so this call still shows the final
            // state and only later calls are skipped.
            if (currentRec[0] == totalNumber && _taskNumber == _numberTasks) {
                firstDoneMessage = true;
            }

            statusText.setText("Status:       " + currentRec[0] + "  of  " + totalNumber);

            // update the overall progress bar
            if (_numberTasks > 1) {
                // Each finished task is counted as totalNumber records; for task 2 of 3 with 50
                // records and 20 done, (1 × 50 + 20) × 100 / 150 = 46 percent.
                int percent = ((_taskNumber - 1) * totalNumber) + currentRec[0];
                int totalcount = totalNumber * _numberTasks;

                if (totalcount > 0) {
                    percent = (100 * (percent)) / totalcount;
                    if (percent > 100) {
                        percent = 100;
                    }
                    _overallProgressBar.setString(percent + "% Overall");
                    _overallProgressBar.setValue(percent);
                }
            }


            if (numberRecs[0] > 0) {
                // The task bar is measured against the polled numberRecs[0] rather than
                // totalNumber, and only the bar value is capped at 100.
                int percent = (currentRec[0] * 100) / numberRecs[0];
                if (_numberTasks > 1) {
                    _taskProgressBar.setString(percent + "% Task");
                } else {
                    _taskProgressBar.setString(percent + "%");
                }
                if (percent > 100) {
                    percent = 100;
                }
                _taskProgressBar.setValue(percent);
            }


            if (totalNumber > 0) {
                double p = ((double) currentRec[0] / totalNumber) * 100;
                if (p > 100) {
                    p = 100;
                }
                HecDouble pf = new HecDouble(p, 1);

                String message = "  " + _taskName + ":  " + currentRec[0] + " of " + totalNumber + ";  Percent complete: " + pf.toString();

                // The owning window shows this message with a wait cursor; done later restores the
                // default cursor.
                _listSelection.setCursorWait(message);

                // Reaching the total on the last task ends the operation from here; the nested
                // displayProgress in done either is skipped by firstDoneMessage or stops at the
                // _done guard.
                if (currentRec[0] >= totalNumber && _taskNumber == _numberTasks) {

                    done(_numberErrors);
                    setVisible(false);

                }
            }
            // The error count shown is the running total from earlier tasks plus the current
            // task's errors.
            if (_numberErrors > 0 || _taskErrors > 0) {
                int total = _numberErrors + _taskErrors;
                errorText.setText(total + " errors detected.");

            }
            // For comparisons the difference count replaces any error text.
            if (_operation == 10) {
                errorText.setText(_numberDifferences + " differences found.");
            }
        }
        repaint();
    }

    /**
     * Writes seconds as HH:MM:SS with zero padding, so 3725 becomes 01:02:05; more than 99 hours
     * simply gives more hour digits.
     */
    public void formatTime(int elapsed, StringBuffer buf) {
        int hours = elapsed / 3600;
        int minutes = (elapsed - (hours * 3600)) / 60;
        int seconds = elapsed - ((hours * 3600) + (minutes * 60));
        if (hours < 10) {
            buf.append("0");
        }
        buf.append(Integer.toString(hours) + ":");
        if (minutes < 10) {
            buf.append("0");
        }
        buf.append(Integer.toString(minutes) + ":");
        if (seconds < 10) {
            buf.append("0");
        }
        buf.append(Integer.toString(seconds));
    }

    /**
     * Cancel stops polling and reports a full cancel (false), Skip reports a skip (true) and
     * leaves the timer running, and any other source, which is the timer, triggers a poll.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == cancelButton) {
            canceled();
            _listSelection.operationCanceled(_operation, false, 0);

        } else if (source == skipButton) {
            _listSelection.operationCanceled(_operation, true, 0);
        } else {
            updateProgress();
        }
    }
}
