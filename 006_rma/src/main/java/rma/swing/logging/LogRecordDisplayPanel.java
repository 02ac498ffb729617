/*
 * Swing panel that keeps an in-memory list of LogRecords and shows one at a time, with buttons to
 * step through them, switch between a short summary and a detailed view, and clear the list.
 * Callers add records with addLogRecord. Every change to the list, the index or the card goes
 * through updateView, which clamps the index, rebuilds both texts from the current record and
 * decides which buttons are enabled. The two text areas sit in a CardLayout panel keyed by the
 * SUMMARY and DETAILS constants. _currentCard tracks which one is shown, so the toggle button can
 * flip it and relabel itself.
 */
package rma.swing.logging;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogRecordDisplayPanel extends JPanel {

    /**
     * Card names used both to register the two scroll panes with the CardLayout and as the values
     * stored in _currentCard.
     */
    public static final String DETAILS = "DETAILS";

    public static final String SUMMARY = "SUMMARY";

    /**
     * Name of the card last shown, either SUMMARY or DETAILS; toggleDetails reads it to pick the
     * other card and updateView reads it to pick the button label.
     */
    private String _currentCard;

    /**
     * Records in the order they were added; they stay here until clearLogRecords empties the list.
     */
    private List<LogRecord> _logRecordList;

    /**
     * Zero-based position of the shown record; the navigation handlers may push it out of range
     * and rely on updateView to clamp it.
     */
    private int _currentLogIdx;

	/**
	 * Pattern for the timestamp line that opens both the summary and the detail text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyy HH:mm:ss");

    private JPanel cardPanel;

    private JButton clearButton;

    private JLabel currentIdxLabel;

    private JTextArea detailTextArea;

    private JButton detailsButton;

    private JButton firstButton;

    private JScrollPane jScrollPaneDetail;

    private JScrollPane jScrollPaneSummary;

    private JButton lastButton;

    private JButton nextButton;

    private JButton previousButton;

    private JTextArea summaryTextArea;

    /**
     * Starts with no records on the summary card; initComponents must run first because showCard
     * reads the layout of the cardPanel it creates.
     */
    public LogRecordDisplayPanel() {
        this._logRecordList = new ArrayList<LogRecord>();
        this._currentLogIdx = 0;
        initComponents();
        this._currentCard = SUMMARY;
        showCard(_currentCard);
    }

    /**
     * Builds a two-row GridBagLayout: row 0 holds the details toggle in column 0, the record label
     * in column 1, the four navigation buttons in columns 2 to 5 and Clear All in column 6, while
     * row 1 holds the card panel.
     */
    private void initComponents() {
        detailsButton = new JButton();
        firstButton = new JButton();
        previousButton = new JButton();
        nextButton = new JButton();
        lastButton = new JButton();
        currentIdxLabel = new JLabel();
        cardPanel = new JPanel();
        jScrollPaneSummary = new JScrollPane();
        summaryTextArea = new JTextArea();
        jScrollPaneDetail = new JScrollPane();
        detailTextArea = new JTextArea();
        clearButton = new JButton();
        
        setMinimumSize(new Dimension(540, 280));
        setPreferredSize(new Dimension(540, 280));
        setLayout(new GridBagLayout());

        detailsButton.setText("Show Details");
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleDetails(e);
            }
        });
        GridBagConstraints detailsButtonConstraints;
        detailsButtonConstraints = new GridBagConstraints();
        detailsButtonConstraints.gridx = 0;
        detailsButtonConstraints.gridy = 0;
        detailsButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        detailsButtonConstraints.insets = new Insets(5, 5, 5, 5);
        add(detailsButton, detailsButtonConstraints);

        firstButton.setText("<<");
        firstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFirst(e);
            }
        });
        GridBagConstraints firstButtonConstraints;
        firstButtonConstraints = new GridBagConstraints();
        firstButtonConstraints.gridx = 2;
        firstButtonConstraints.gridy = 0;
        firstButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        firstButtonConstraints.insets = new Insets(5, 5, 5, 5);
        add(firstButton, firstButtonConstraints);

        previousButton.setText("<");
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPrevious(e);
            }
        });
        GridBagConstraints previousButtonConstraints;
        previousButtonConstraints = new GridBagConstraints();
        previousButtonConstraints.gridx = 3;
        previousButtonConstraints.gridy = 0;
        previousButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        previousButtonConstraints.insets = new Insets(5, 5, 5, 5);
        add(previousButton, previousButtonConstraints);

        nextButton.setText(">");
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showNext(e);
            }
        });
        GridBagConstraints nextButtonConstraints;
        nextButtonConstraints = new GridBagConstraints();
        nextButtonConstraints.gridx = 4;
        nextButtonConstraints.gridy = 0;
        nextButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        nextButtonConstraints.insets = new Insets(5, 5, 5, 5);
        add(nextButton, nextButtonConstraints);

        lastButton.setText(">>");
        lastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showLast(e);
            }
        });
        GridBagConstraints lastButtonConstraints;
        lastButtonConstraints = new GridBagConstraints();
        lastButtonConstraints.gridx = 5;
        lastButtonConstraints.gridy = 0;
        lastButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        lastButtonConstraints.insets = new Insets(5, 5, 5, 5);
        add(lastButton, lastButtonConstraints);

        currentIdxLabel.setText("Record 0 of 0");
        GridBagConstraints currentIdxLabelConstraints;
        currentIdxLabelConstraints = new GridBagConstraints();
        currentIdxLabelConstraints.gridx = 1;
        currentIdxLabelConstraints.gridy = 0;
        currentIdxLabelConstraints.anchor = GridBagConstraints.ABOVE_BASELINE_LEADING;
        currentIdxLabelConstraints.insets = new Insets(5, 5, 5, 5);
        add(currentIdxLabel, currentIdxLabelConstraints);

        cardPanel.setBackground(new Color(51, 255, 102));
        cardPanel.setLayout(new CardLayout());

        summaryTextArea.setColumns(20);
        summaryTextArea.setEditable(false);
        summaryTextArea.setLineWrap(true);
        summaryTextArea.setRows(5);
        summaryTextArea.setBorder(null);
        jScrollPaneSummary.setViewportView(summaryTextArea);
        // The scroll panes, not the text areas, are the cards, so each view keeps its own
        // scrolling.
        cardPanel.add(jScrollPaneSummary, SUMMARY);

        // Unlike the summary area, line wrap stays off here, so long stack trace lines scroll
        // horizontally instead of wrapping.
        detailTextArea.setColumns(20);
        detailTextArea.setEditable(false);
        detailTextArea.setRows(5);
        jScrollPaneDetail.setViewportView(detailTextArea);
        cardPanel.add(jScrollPaneDetail, DETAILS);

        GridBagConstraints cardPanelConstraints;
        cardPanelConstraints = new GridBagConstraints();
        cardPanelConstraints.gridx = 0;
        cardPanelConstraints.gridy = 1;
        // Spanning all seven columns with both weights at 1.0 makes the card panel take all extra
        // width and height when the panel grows.
        cardPanelConstraints.gridwidth = 7;
        cardPanelConstraints.fill = GridBagConstraints.BOTH;
        cardPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        cardPanelConstraints.weightx = 1.0;
        cardPanelConstraints.weighty = 1.0;
        cardPanelConstraints.insets = new Insets(5, 5, 5, 5);
        add(cardPanel, cardPanelConstraints);

        clearButton.setText("Clear All");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearAll(e);
            }
        });
        GridBagConstraints clearButtonConstraints;
        clearButtonConstraints = new GridBagConstraints();
        clearButtonConstraints.gridx = 6;
        clearButtonConstraints.gridy = 0;
        clearButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
        clearButtonConstraints.insets = new Insets(5, 5, 5, 5);
        add(clearButton, clearButtonConstraints);
    }

    /**
     * Switches cards before calling updateView, because updateView chooses the toggle button's
     * text from _currentCard.
     */
    private void toggleDetails(ActionEvent e) {
        if(_currentCard.equals(SUMMARY)) {
            showCard(DETAILS);
        }
        else {
            showCard(SUMMARY);
        }
        updateView();
    }

    /**
     * No bounds check here: from the first record this gives -1, which updateView clamps back to
     * 0.
     */
    private void showPrevious(ActionEvent e) {
        _currentLogIdx--;
        updateView();
    }

    /**
     * From the last record this goes one past the end and updateView clamps it back; with 3
     * records, index 2 becomes 3, then 2 again.
     */
    private void showNext(ActionEvent e) {
        _currentLogIdx++;
        updateView();
    }

    private void showFirst(ActionEvent e) {
        _currentLogIdx = 0;
        updateView();
    }

    /**
     * An empty list gives size() - 1 = -1, so the index is reset to 0 to keep it non-negative.
     */
    private void showLast(ActionEvent e) {
        _currentLogIdx = _logRecordList.size() - 1;
        if(_currentLogIdx < 0) {
            _currentLogIdx = 0;
        }
        updateView();
    }

    private void clearAll(ActionEvent e) {
        clearLogRecords();
    }

    /**
     * Shows the named card and records its name in _currentCard so the two stay in step; the name
     * must be SUMMARY or DETAILS.
     */
    private void showCard(String card) {
        CardLayout cl = (CardLayout) (cardPanel.getLayout());
        cl.show(cardPanel, card);
        _currentCard = card;
    }

    /**
     * Appends without moving the index, so the shown record changes only if the list was empty;
     * the label count and button states are refreshed.
     */
    public void addLogRecord(LogRecord lr) {
        _logRecordList.add(lr);
        updateView();
    }

    /**
     * Setting _currentCard only changes the field; updateView then finds an empty list and calls
     * showCard(SUMMARY), which switches the visible card too.
     */
    public void clearLogRecords() {
        _logRecordList.clear();
        _currentLogIdx = 0;
        _currentCard = SUMMARY;
        updateView();
    }

    /**
     * Rebuilds every visible part from the list, the index and the current card, so it can be
     * called after any change to them.
     */
    private void updateView() {
        boolean hasLogs;
        
        hasLogs = _logRecordList.isEmpty() == false;
        // Each button starts enabled only when records exist; the non-empty branch below then
        // narrows the navigation buttons by position.
        detailsButton.setEnabled(hasLogs);
        previousButton.setEnabled(hasLogs);
        nextButton.setEnabled(hasLogs);
        firstButton.setEnabled(hasLogs);
        lastButton.setEnabled(hasLogs);
        clearButton.setEnabled(hasLogs);
        
        // Both texts and the label are blanked first, so nothing from the previously shown record
        // survives.
        summaryTextArea.setText("");
        detailTextArea.setText("");
        currentIdxLabel.setText("");
        
        // With no records the panel is forced back to the summary card and shows placeholder text.
        if(hasLogs == false) {
        	showCard(SUMMARY);
            summaryTextArea.setText("No Errors");
            detailTextArea.setText("No Errors");
            currentIdxLabel.setText("No Records");
        }
        else {
            // clamp the value
            if(_currentLogIdx < 0) {
                _currentLogIdx = 0;
            }
            else if(_currentLogIdx >= _logRecordList.size()) {
                // With 3 records an index of 3 becomes 2; the empty case never reaches this
                // branch, so size() - 1 is at least 0.
                _currentLogIdx = _logRecordList.size() - 1;
            }

            // The label is one-based: index 0 of 2 records reads "Record 1 of 2".
            currentIdxLabel.setText("Record " + (_currentLogIdx + 1) + " of " + _logRecordList.size());
            LogRecord record = _logRecordList.get(_currentLogIdx);

            StringBuilder sbSummary = new StringBuilder();
            StringBuilder sbDetails = new StringBuilder();
            
			// The summary carries only the timestamp and a message, while the details also carry
			// the source class and method and any stack trace.
			long millis = record.getMillis();
			String stamp = sdf.format(new Date(millis));
			sbSummary.append(stamp);
			sbSummary.append("\n\n");
			sbDetails.append(stamp);
			sbDetails.append("\n\n");

            String msg = record.getMessage();
            Throwable t = record.getThrown();
            String srcClass = record.getSourceClassName();
            String srcMeth = record.getSourceMethodName();
            
            // When the record has a message, the throwable appears only in the details view, after
            // an extra blank line if the throwable has a message of its own.
            if(msg != null) {
                sbSummary.append(msg);
                sbDetails.append(msg);
                sbDetails.append("\n\n");
                sbDetails.append(srcClass);
                sbDetails.append(".");
                sbDetails.append(srcMeth);
                sbDetails.append("\n");
                if(t != null) {
                    if(t.getMessage() != null) {
                        sbDetails.append("\n");
                    }
                    // The stack trace is printed into a StringWriter so it can be appended as
                    // text.
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    t.printStackTrace(pw);
                    pw.flush();
                    sw.flush();
                    sbDetails.append(sw.getBuffer());
                    pw.close();
                    try { 
                        sw.close();
                    } catch(IOException ioe) {
                        
                    }
                }
            }
            else {
                // Without a record message, the throwable's message, if any, stands in for it in
                // both views.
                if(t != null) {
                    if(t.getMessage() != null) {
                        sbSummary.append(t.getMessage());
                        sbDetails.append(t.getMessage());
                        sbDetails.append("\n\n");
                    }
                    sbDetails.append(srcClass);
                    sbDetails.append(".");
                    sbDetails.append(srcMeth);
                    sbDetails.append("\n");
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    t.printStackTrace(pw);
                    pw.flush();
                    sw.flush();
                    sbDetails.append(sw.getBuffer());
                    pw.close();
                    try { 
                        sw.close();
                    } catch(IOException ioe) {
                        
                    }
                }
                else {
                    // Neither message nor throwable: both views get the same fixed sentence.
                    sbSummary.append("An error occurred that did not have an associated message or exception.");
                    sbDetails.append("An error occurred that did not have an associated message or exception.");
                }
            }

            String summaryString = sbSummary.toString();
            String detailString = sbDetails.toString();
            
            summaryTextArea.setText(summaryString);
            detailTextArea.setText(detailString);
            
            // Queued on the event queue so the reset runs after the events already pending from
            // setText, returning both views to their top-left corner.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jScrollPaneSummary.getViewport().setViewPosition(new Point());
                    jScrollPaneDetail.getViewport().setViewPosition(new Point());
                }
            });
            
            // On the first record only the forward buttons can be enabled, and only when a second
            // record exists; a single record therefore disables all four.
            if(_currentLogIdx == 0) { 
                previousButton.setEnabled(false);
                nextButton.setEnabled(_logRecordList.size() > 1);
                firstButton.setEnabled(false);
                lastButton.setEnabled(_logRecordList.size() > 1);
            }
            else if(_currentLogIdx >= _logRecordList.size() - 1) { 
                previousButton.setEnabled(_currentLogIdx > 0);
                nextButton.setEnabled(false);
                firstButton.setEnabled(_currentLogIdx > 0);
                lastButton.setEnabled(false);
            }
            else {
                // A record strictly between the first and last enables movement in both
                // directions.
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                firstButton.setEnabled(true);
                lastButton.setEnabled(true);
            }
        }

        // The label names the action the toggle will perform: "Show Details" while the summary
        // card is up, "Hide Details" otherwise.
        if(_currentCard.equals(SUMMARY)) {
            detailsButton.setText("Show Details");
        }
        else {
            detailsButton.setText("Hide Details");
        }
    }

    /**
     * This override calls super.setVisible to change the panel's visibility, then refreshes the
     * displayed record.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        updateView();
    }
}
