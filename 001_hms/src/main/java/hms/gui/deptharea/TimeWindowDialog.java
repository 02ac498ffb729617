package hms.gui.deptharea;

import hec.heclib.util.HecTime;

import hms.ResourceLoader;
import hms.gui.components.FormLayout;
import hms.gui.components.ZoneTextField;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;
import hms.util.TaskExecutor;
import hms.async.TimeSeriesRangeTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Modal Dialog to obtain time window information for a time series
 * gage.
 * <p>Edits can be made either by choosing a control specification
 * for the time window, or by manual entry of start and end 
 * date and time.
 */
public class TimeWindowDialog extends JDialog 
  implements KeyListener {
    /**
     * Start date text field.
     */
    protected ZoneTextField startDateField;
    /**
     * Start time text field.
     */
    protected ZoneTextField startTimeField;
    /**
     * End date text field.
     */
    protected ZoneTextField endDateField;
    /**
     * End time text field.
     */
    protected ZoneTextField endTimeField;
    /**
     * Gage that times are associated with.
     */
    protected TimeSeriesGage dataSource;
    /**
     * "Add" button.
     */
    protected JButton addButton;
    /**
     * "Close" button.
     */
    protected JButton closeButton;
    /**
     * "Specification" list. Contains names of
     * control specifications ("Manual Entry" also).
     */
    protected JComboBox specComboBox;
    
    /**
     * Construct dialog and return immediately.
     * <p>
     * @param parent  Parent dialog
     * @param dataSource  Gage that times are associated with.
     */
    public TimeWindowDialog(Dialog parent, TimeSeriesGage dataSource) {
        super(parent);
        // Nothing is built here; buildAndShow creates the fields and shows the dialog.
        this.dataSource = dataSource;
    }

    /**
     * Construct TimeWindowDialog and return immediately.
     * <p>
     * @param parent  Parent frame.
     * @param dataSource  Gage that times are associated with.
     */
    public TimeWindowDialog(Frame parent, TimeSeriesGage dataSource) {
        super(parent);
        this.dataSource = dataSource;
    }

    /**
     * Set up and show dialog.
     */
    public void buildAndShow() {

        // Take care of standard dialog matters
        setTitle(ResourceLoader.getString("GAMD_TimeWindow_Title"));

        // Set up the dialog
        JLabel specLabel = 
          new JLabel(ResourceLoader.getString("GAMD_TimeWindow_ChooseSpec"));
	specLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        specLabel.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_ChooseSpec_TT"));

        specComboBox = new JComboBox();
        // The list is filled before the listener is added, so loading it never reaches
        // fillFieldsFromSpec.
        this.loadSpecifications();
        specComboBox.addActionListener(new SpecSelectionListener(this));

        JLabel startDateLabel = 
          new JLabel(ResourceLoader.getString("GAMD_TimeWindow_StartDate"));
        startDateLabel.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_StartDate_TT"));
	startDateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        // One empty border is shared by the labels and the button panel.
        Border blr = BorderFactory.createEmptyBorder(5,5,5,5);
        startDateLabel.setBorder(blr);
        // Date fields use the Registry length limit and time fields use the Time limit.
        startDateField = new ZoneTextField("", DataLimits.Registry.limit());
        startDateLabel.setLabelFor(startDateField);
        // Each typed key rechecks whether Add may be enabled.
        startDateField.addKeyListener(this);

        JLabel startTimeLabel = 
          new JLabel(ResourceLoader.getString("GAMD_TimeWindow_StartTime"));
        startTimeLabel.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_StartTime_TT"));
	startTimeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        startTimeLabel.setBorder(blr);
        startTimeField = new ZoneTextField("", DataLimits.Time.limit());
        startTimeLabel.setLabelFor(startTimeField);
        startTimeField.addKeyListener(this);

        JLabel endDateLabel = 
          new JLabel(ResourceLoader.getString("GAMD_TimeWindow_EndDate"));
        endDateLabel.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_EndDate_TT"));
	endDateLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        endDateLabel.setBorder(blr);
        endDateField = new ZoneTextField("", DataLimits.Registry.limit());
        endDateLabel.setLabelFor(endDateField);
        endDateField.addKeyListener(this);

        JLabel endTimeLabel = 
          new JLabel(ResourceLoader.getString("GAMD_TimeWindow_EndTime"));
        endTimeLabel.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_EndTime_TT"));
	endTimeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
	endTimeLabel.setBorder(blr);
        endTimeField = new ZoneTextField("", DataLimits.Time.limit());
        endTimeLabel.setLabelFor(endTimeField);
        endTimeField.addKeyListener(this);

        addButton = new JButton(ResourceLoader.getString("GAMD_TimeWindow_Add"));
        addButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        addButton.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_Add_TT"));
        addButton.addActionListener(new AddTimeWindowListener(this));

        closeButton = new JButton(ResourceLoader.getString("GAMD_TimeWindow_Close"));
        closeButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        closeButton.setToolTipText(ResourceLoader.getString("GAMD_TimeWindow_Close_TT"));
        closeButton.addActionListener(new CloseTimeWindowListener(this));

        // Put the buttons on a button panel.
        JPanel buttonPanel = new JPanel();
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(fl);
        buttonPanel.add(addButton);
        buttonPanel.add(closeButton);
	buttonPanel.setBorder(blr);

        // Put the labels and the text fields on the panel
        // using a form layout.
        JPanel componentPanel = new JPanel();
        // Five rows of label and field pairs, filled row by row in the order the components are
        // added below.
        FormLayout layout = new FormLayout(5, // Five rows.
          2, // Two columns.
          FormLayout.DEFAULT_COLUMN_ALIGN,
          FormLayout.DEFAULT_ROW_ALIGN, 3, 0);

        // Set the column widths.
        layout.setColumnWidth(0, 0.75);
        layout.setColumnWidth(1, 0.5);
        // Set the default justification on each column.
        layout.setColumnAlignment(0, FormLayout.LABEL_ALIGN);
        layout.setColumnAlignment(1, FormLayout.FIELD_ALIGN);
        layout.setRowAlignment(0, FormLayout.DEFAULT_ROW_ALIGN);
        layout.setRowAlignment(1, FormLayout.DEFAULT_ROW_ALIGN);
        layout.setRowAlignment(2, FormLayout.DEFAULT_ROW_ALIGN);
        layout.setRowAlignment(3, FormLayout.DEFAULT_ROW_ALIGN);
        layout.setRowAlignment(4, FormLayout.DEFAULT_ROW_ALIGN);
        // Control the intercell spacing.
        layout.setSpacing(12, 4, 4, 14);
        // Set the overall alignment.
        layout.setHorizontalAlignment(FormLayout.LEFT);
        layout.setVerticalAlignment(FormLayout.FILL);
        // Set the cell padding.
        layout.setCellPadding(0, 0, FormLayout.DEFAULT_PAD);
        layout.setCellPadding(1, 0, FormLayout.DEFAULT_PAD);
        layout.setCellPadding(2, 0, FormLayout.DEFAULT_PAD);
        layout.setCellPadding(3, 0, FormLayout.DEFAULT_PAD);
        layout.setCellPadding(4, 0, FormLayout.DEFAULT_PAD);
        layout.setRowPadding(0, 0, FormLayout.DEFAULT_PAD);
        layout.setColumnPadding(0, 0, FormLayout.DEFAULT_PAD);
        // Set the resize weights: no growth in j == 0
        // column, maximum growth in second column.
        layout.setColumnWeight(0, 0.);
        // Column 0 keeps its width and column 1 takes all extra width on resize.
        layout.setColumnWeight(1, 1.);

        componentPanel.setLayout(layout);
        componentPanel.add(specLabel);
        componentPanel.add(specComboBox);
        componentPanel.add(startDateLabel);
        componentPanel.add(startDateField);
        componentPanel.add(startTimeLabel);
        componentPanel.add(startTimeField);
        componentPanel.add(endDateLabel);
        componentPanel.add(endDateField);
        componentPanel.add(endTimeLabel);
        componentPanel.add(endTimeField);
	
	componentPanel.setBorder(new EmptyBorder(10, 10, 0, 16));

        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(componentPanel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);
        this.pack();
        // The fixed size replaces the packed size.
        this.setSize(400, 215);

        // The dialog is modal, so setVisible below blocks until the window is hidden.
        this.setModal(true);
        this.setResizable(true);

        // Enter triggers Add when it is enabled.
        this.getRootPane().setDefaultButton(addButton);

        // This must run after the combo box and Add button exist, because both are read.
        updateAddButtonState();

        this.setVisible(true);
    }

    /**
     * Called to inform listener a key was pressed.
     * @param ke Event describing what was done.
     */
    public void keyPressed(KeyEvent ke) {
    }

    /**
     * Called to inform listener a key was released.
     * @param ke Event describing what was done.
     */
    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Called to inform listener a key was hit and release.
     * @param ke Event describing what was done.
     */
    public void keyTyped(KeyEvent ke) {
        updateAddButtonState();
    }

    /**
     * Enable and disable the Add button accordingly.
     */
    final void updateAddButtonState() {
        // State to disable OK button due to missing data
        addButton.setEnabled(false);

        // Get the manual entry string.
        String manualEntry =
          ResourceLoader.getString("GAMD_TimeWindow_ManualEntry");

        // Get their current selection.
        String currentSelection = (String)specComboBox.getSelectedItem();

        // Any control specification enables Add at once. Manual entry needs all four fields
        // non-empty.
        if (currentSelection.compareTo(manualEntry) == 0) {
            String startDate = startDateField.getText();
            String startTime = startTimeField.getText();
            String endDate = endDateField.getText();
            String endTime = endTimeField.getText();
            if (startDate != null && startTime != null &&
              endDate != null && endTime != null &&
              (startDate.length() > 0) && (endDate.length() > 0) &&
              (startTime.length() > 0) && (endTime.length() > 0) ) {
                addButton.setEnabled(true);
            }
        }
        else {
            addButton.setEnabled(true);
        }
    }

    /**
     * Load the list contained by specComboBox.
     */
    protected void loadSpecifications() {
        // If a NullPointerException occurs, the combo box holds only Manual Entry and is disabled.
        try {
            // Load up the control specifications
            Vector specItems = new Vector();

            List controlRefList =
              DataManager.getProject().controlList();
            Iterator iter = controlRefList.iterator();
            BasinRef controlRef;
            while (iter.hasNext()) {
                controlRef = (BasinRef) iter.next();
                specItems.add(controlRef.getName());
            }

            // Specifications are sorted by the project's name comparator before Manual Entry is
            // put at index 0, so it always stays first.
            Collections.sort(specItems, DataSettings.nameComparator());

            String item = ResourceLoader.getString("GAMD_TimeWindow_ManualEntry");
            specItems.add(0, item);

            specComboBox.setModel(new DefaultComboBoxModel(specItems));

            // Disable the specComboBox if they don't have any saved
            // specifications.
            if (specComboBox.getModel().getSize() < 2) {
                specComboBox.setEnabled(false);
                specComboBox.setEnabled(false);
            }
            else {
                specComboBox.setEnabled(true);
                specComboBox.setEnabled(true);
            }
        } catch (NullPointerException ne) {
            Vector manualOnly = new Vector();
            manualOnly.add(ResourceLoader.getString("GAMD_TimeWindow_ManualEntry"));
            specComboBox.setModel(new DefaultComboBoxModel(manualOnly));
            specComboBox.setEnabled(false);
        }

    }

    /**
     * Close this window.
     */
    protected void closeWindow() {
        this.setVisible(false);
        // The gage reference is dropped before dispose, so this dialog cannot be reused after
        // closing.
        dataSource = null;
        this.dispose();
    }

    /**
     * Add this time window to the time series gage's
     * list of time windows.
     * @param ae ActionEvent describing what was done.
     */
    protected void addTimeWindow(ActionEvent ae) {
	// The window is sent as the raw field text together with the gage name and type, and is
	// applied later on the serial executor.
	TimeSeriesRangeTask timeSeriesRangeTask =
	  new TimeSeriesRangeTask(dataSource.getGageName(), dataSource.getGageType());
        timeSeriesRangeTask.setStartTime(startDateField.getText(), startTimeField.getText());
        timeSeriesRangeTask.setEndTime(endDateField.getText(), endTimeField.getText());
	TaskExecutor.submitSerial(timeSeriesRangeTask);

        // Clean up field editors.
	startDateField.setText("");
	startTimeField.setText("");
	endDateField.setText("");
	endTimeField.setText("");

        // Select "Manual Entry" for the spec combo box.
        String manual = ResourceLoader.getString("GAMD_TimeWindow_ManualEntry");
        // This fires the combo box listener, which re-enables the fields and disables Add until
        // they are filled again.
        specComboBox.setSelectedItem(manual);
    }

    /**
     * Complete the values the user started changing by
     * extracting the correct information from the selected
     * control specification.
     */
    protected void fillFieldsFromSpec() {

        // Extract the currently selected item.
        String currentSelection = (String)specComboBox.getSelectedItem();

        // Change the fields to reflect control specification
        // the user has made.
        String manual = ResourceLoader.getString("GAMD_TimeWindow_ManualEntry");
        // Choosing Manual Entry unlocks the fields but keeps whatever text they hold.
        if (currentSelection.equals(manual)) {
            startDateField.setEnabled(true);
            startTimeField.setEnabled(true);
            endDateField.setEnabled(true);
            endTimeField.setEnabled(true);
        }
        else {
            // The selected control is opened by name each time the selection changes.
            ControlModel controlModel =
              DataManager.getProject().openControl(currentSelection);
            // Set start date and time
            HecTime startTime = controlModel.getStartTime();
            startDateField.setText(DataSettings.formatDate(startTime));
            startTimeField.setText(DataSettings.formatTime(startTime, false));
            // Fields filled from a control specification are locked, so they always match it.
            startDateField.setEnabled(false);
            startTimeField.setEnabled(false);
            // Set end date and time.

            HecTime endTime = controlModel.getEndTime();
            endDateField.setText(DataSettings.formatDate(endTime));
            endTimeField.setText(DataSettings.formatTime(endTime, false));
            endDateField.setEnabled(false);
            endTimeField.setEnabled(false);

        }

    }

}
