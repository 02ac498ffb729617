/*
 * A Swing table for viewing and editing time-series rows, shown in its own bordered scroll pane
 * with no scroll bars, sized from the model's column widths and visible row count. Setting a model
 * passes the stored component panel and time window into it and loads its time series at once.
 * setTimeWindow only records the window, so loading waits for the next setModel or loadTimeSeries
 * call. updateUI rebinds Tab, the arrow keys, Enter, F2 and F4 to navigation, insert and delete
 * actions. Row inserts and deletes go to the component panel reached through the model, and the
 * scroll pane's property changes are fired again by the table.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import rma.lang.Editable;
import rma.swing.RmaJTable;

@SuppressWarnings("serial")
public class WebEditTable extends RmaJTable implements Editable, TimeWindowSetter, PropertyChangeListener {

	/**
	 * Kept on the table so that each later setModel can hand the same panel to the new
	 * WebEditTableModel.
	 */
	transient private WebEditComponentPanel componentPanel;
	
	/**
	 * Stored so that a model set later can receive the window before it loads; both stay null
	 * until setTimeWindow is called, and null is passed on to the model as is.
	 */
	private transient Date timeWindowStart;
	private transient Date timeWindowEnd;

	private WebEditJScrollPane scrollPane = new WebEditJScrollPane();

	public WebEditTable() {
		super();
		// The table listens to its own pane so propertyChange can fire the pane's events again
		// from the table.
		scrollPane.addPropertyChangeListener(this);
		scrollPane.setTable(this);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		// With no margin, no pixels are added between columns beyond the per-column widths that
		// resizeScrollPane sums.
		this.getColumnModel().setColumnMargin(0);
		setShowHorizontalLines(false);
		setOpaque(true);
		setFont(WebEditProperties.WEBEDIT_FONT);
		// hide the header...
		this.setTableHeader(null);
		// set default row height
		setRowHeight(WebEditProperties.ROW_HEIGHT);

		// This only sizes the pane if the model present at this point implements
		// DimensionTableModel; otherwise it returns without changing the size.
		resizeScrollPane();

		// hide the context menu
		super.setPopupMenuEnabled(false);
		
		// createDefaultEditors, called next, registers a new ContentCodeEditor for CodeOption,
		// which replaces this instance.
		this.setDefaultEditor(CodeOption.class, new ContentCodeEditor());

		//accept table defaults
		this.createDefaultEditors();
		this.createDefaultRenderers();

		// set the default model AFTER we create default renderers and editors.
		TimeSeriesTableModel defaultModel = new TimeSeriesTableModel();
		// This call goes through the overridden setModel, so a WebEditTableModel gets the panel
		// and time window (both still null here) and is told to load its time series immediately.
		this.setModel(defaultModel);
	}

	/**
	 * Builds a normal table first, then replaces its default model with a copy of otherTable's
	 * model. The cast throws ClassCastException if that model is not a WebEditTableModel. The copy
	 * is set through setModel, so it receives this table's own panel and time window fields, not
	 * otherTable's.
	 */
	public WebEditTable(WebEditTable otherTable) {
		this();
		//copy model
		WebEditTableModel otherModel = (WebEditTableModel) otherTable.getModel();
		// copyObject is abstract, so each model subclass decides what the copy contains.
		WebEditTableModel copiedModel = otherModel.copyObject();
		this.setModel(copiedModel);
	}
	
	/**
	 * The base class may clear the selection while it handles the change, so the selected index is
	 * saved first and selected again in column 0 afterwards. If nothing was selected (pos -1), or
	 * the row no longer exists (for example, row 3 was selected and the model now has 2 rows),
	 * nothing is selected again.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		//Maintain selected row
		int pos = getSelectedRow();
		super.tableChanged(e);
		if (pos >= 0 && pos < getRowCount())
			changeSelection(pos, 0, false, false);
	}
	
	/**
	 * Uses 5 when the model is not a DimensionTableModel; a WebEditTableModel also gives 5 when it
	 * has no panel.
	 */
	public int getVisibleRowCount() {
		// Get it from the model.
        TableModel model = getModel();
        if ( ! (model instanceof DimensionTableModel) ) {
        	return 5;
        }
        return ((DimensionTableModel) model).getVisibleRowCount();
	}
	
	/**
	 * This is ignored for models that are not DimensionTableModel, and the pane is not resized
	 * here; call resizeScrollPane to apply the new count.
	 */
	public void setVisibleRowCount(int visibleRowCount) {
        // Set it on the model.
        TableModel model = getModel();
        if ( ! (model instanceof DimensionTableModel) ) {
        	return;
        }
        ((DimensionTableModel) model).setVisibleRowCount(visibleRowCount);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI() {
		// Runs on every look-and-feel change, after the base class has reinstalled its key maps,
		// so these bindings must be set again each time. Each key is put into all three input-map
		// conditions so it works however focus sits in or around the table.
		super.updateUI();
		/* reset the focus bindings */
		InputMap map = this
				.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("shift TAB"), "tabbackward");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("shift TAB"), "tabbackward");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("shift TAB"), "tabbackward");
		
		this.getActionMap().get("tabbackward");
		this.getActionMap().put("tabbackward", new FocusPreviousTableAction());
		
		// This rebinds the same Shift+Tab keystroke and replaces the "tabbackward" entry above;
		// both names map to a FocusPreviousTableAction.
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("shift TAB"),
				"selectPreviousColumnCell");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("shift TAB"),
				"selectPreviousColumnCell");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("shift TAB"),
				"selectPreviousColumnCell");
		
		this.getActionMap().put("selectPreviousColumnCell",
				new FocusPreviousTableAction());

		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("TAB"), "tabforward");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("TAB"), "tabforward");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("TAB"), "tabforward");

		this.getActionMap().put("tabforward", new FocusNextTableAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Plain UP goes to the previous editable cell, while keypad UP below moves focus to the
		// previous table.
		map.put(KeyStroke.getKeyStroke("UP"), "up arrow");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("UP"), "up arrow");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("UP"), "up arrow");

		this.getActionMap().put("up arrow",	new PreviousEditableCellAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("KP_UP"), "kp up arrow");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("KP_UP"), "kp up arrow");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("KP_UP"), "kp up arrow");
		this.getActionMap().put("kp up arrow", new FocusPreviousTableAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Enter shares NextEditableCellAction with DOWN and keypad DOWN; Shift+Enter shares
		// PreviousEditableCellAction with UP.
		map.put(KeyStroke.getKeyStroke("ENTER"), "enter");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("ENTER"), "enter");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("ENTER"), "enter");

		this.getActionMap().put("enter", new NextEditableCellAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("DOWN"), "down arrow");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("DOWN"), "down arrow");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("DOWN"), "down arrow");

		this.getActionMap().put("down arrow", new NextEditableCellAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("KP_DOWN"), "kp down arrow");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("KP_DOWN"), "kp down arrow");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("KP_DOWN"), "kp down arrow");
		this.getActionMap()
				.put("kp down arrow", new NextEditableCellAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "shift enter");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "shift enter");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "shift enter");

		this.getActionMap().put("shift enter", new PreviousEditableCellAction());
				
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// LEFT and RIGHT, and their keypad keys, move focus between tables, not between cells.
		map.put(KeyStroke.getKeyStroke("LEFT"), "backward");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("LEFT"), "backward");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("LEFT"), "backward");

		this.getActionMap().put("backward", new FocusPreviousTableAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("KP_LEFT"), "kpbackward");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("KP_LEFT"), "kpbackward");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("KP_LEFT"), "kpbackward");

		this.getActionMap().put("kpbackward",
				new FocusPreviousTableAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("RIGHT"), "forward");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("RIGHT"), "forward");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("RIGHT"), "forward");

		this.getActionMap().put("forward",	new FocusNextTableAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("KP_RIGHT"), "kpforward");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("KP_RIGHT"), "kpforward");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("KP_RIGHT"), "kpforward");

		this.getActionMap().put("kpforward", new FocusNextTableAction());
		
		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// F2 and F4 actions are built with a reference to this table.
		map.put(KeyStroke.getKeyStroke("F2"), "insert");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("F2"), "insert");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("F2"), "insert");
		this.getActionMap().put("insert", new InsertRowAction(this));

		map = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		map.put(KeyStroke.getKeyStroke("F4"), "delete");
		map = this.getInputMap(JTable.WHEN_FOCUSED);
		map.put(KeyStroke.getKeyStroke("F4"), "delete");
		map = this.getInputMap(JTable.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke("F4"), "delete");
		this.getActionMap().put("delete", new DeleteRowAction(this));
	}

	/**
	 * Returns the pane created with the table, or the one last given to setScrollPane.
	 */
	@Override
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * The cast throws ClassCastException for any pane that is not a WebEditJScrollPane. Unlike the
	 * constructor's pane, the new pane is not given this table, the property listener or a border
	 * here.
	 */
	public void setScrollPane(JScrollPane sPane) {
		scrollPane = (WebEditJScrollPane) sPane;
	}

	// Size the ScrollPane to columns and rows
	public void resizeScrollPane() {
		TableModel model = this.getModel();
        if ( ! (model instanceof DimensionTableModel) ) {
        	return;
        }
        
		DimensionTableModel m = (DimensionTableModel) model;
		// Determine width. Determine column widths
		int width = 0;
		for (int i = 0; i < model.getColumnCount(); i++) {
			width += m.getWidth(i);
		}
		width *= 8; // pixels per character
		int height = getVisibleRowCount() * this.getRowHeight();
		WebEditJScrollPane scrollPane = (WebEditJScrollPane) getScrollPane();
		Border b = scrollPane.getBorder();
		// The pane must have a border, because its insets are read here.
		Insets paneInsets = b.getBorderInsets(scrollPane);
		width += paneInsets.right + paneInsets.left;
		height += paneInsets.bottom + paneInsets.top;

		scrollPane.setSize(width, height);
        scrollPane.invalidate();
        scrollPane.validate();
        scrollPane.repaint();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Fired under the table's own name so that listeners on the table see the pane's changes;
		// Swing drops the event when the old and new values are equal and not null.
		firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt
				.getNewValue());
	}

	/**
	 * Set parent component of the table. Used to access the frame.
	 */
	public void setWebEditComponentPanel(
			WebEditComponentPanel comp) {
		// Stored for models set later, and also pushed into the current model when it is a
		// WebEditTableModel.
		this.componentPanel = comp;
		TableModel model = this.getModel();
		if (model instanceof WebEditTableModel) {
			((WebEditTableModel) model).setWebEditComponentPanel(this.componentPanel);
		}
	}
	
	/**
	 * get WebEditComponentPanel.
	 */
	public WebEditComponentPanel getWebEditComponentPanel() {
		return this.componentPanel;
	}

	@Override
	public void setTimeWindow(Date start, Date end) {
		// Only records the window and passes it on; a caller must follow with loadTimeSeries to
		// fetch data.
		this.timeWindowStart = start;
		this.timeWindowEnd = end;
		
		//set timewindow on model.
		TableModel model = this.getModel();
		if (model instanceof WebEditTableModel) {
			((WebEditTableModel) model).setTimeWindow(this.timeWindowStart, this.timeWindowEnd);
			// DO NOT LOAD TIME SERIES HERE!
		}
	}
	
	/**
	 * Load time series for this table's time window.
	 *
	 */
	@Override
	public void loadTimeSeries() {
		//make sure no value in cell is selected for editing.
		if (isEditing() && this.getCellEditor() != null) {
			// stopCellEditing commits the typed value to the model before the reload; if the
			// editor rejects the value it returns false and editing goes on.
			this.getCellEditor().stopCellEditing();
		}
		//tell model to load time series.
		TableModel model = this.getModel();
		// Here only a TimeSeriesTableModel is loaded, while setModel loads any WebEditTableModel.
		if (model instanceof TimeSeriesTableModel) {
			((TimeSeriesTableModel) model).loadTimeSeries();
		}
	}
	
	@Override
	public void setModel(TableModel model) {
		// The window is set before loadTimeSeries so the load uses the table's stored dates.
		super.setModel(model);
		
		if (model instanceof WebEditTableModel) {
			TableModel m =  model;
			((WebEditTableModel) m).setWebEditComponentPanel(this.componentPanel);

			//set timewindow, then load the time series.
			((WebEditTableModel) m).setTimeWindow(this.timeWindowStart, this.timeWindowEnd);
			
			((WebEditTableModel) m).loadTimeSeries();
		}
	}

	protected void setUpTabKeys(){
		
	}
	
	@Override
	protected void createDefaultRenderers() {
		// JTable finds a renderer by walking up the column class's superclasses, so Integer or
		// Long columns fall back to the Number entry.
		super.createDefaultRenderers();
		setDefaultRenderer(Object.class, new WidthCellRenderer());
		setDefaultRenderer(String.class, new WidthCellRenderer());
		setDefaultRenderer(Number.class, new NumericCellRenderer());
		setDefaultRenderer(Float.class, new NumericCellRenderer());
		setDefaultRenderer(Double.class, new NumericCellRenderer());
		//default is WidthCellRenderer for Strings.
		//NumericCellRenderer for Numbers.
	}
	
    /**
	 * Creates default cell editors for numbers and code options.
	 */
	@Override
	public void createDefaultEditors() {
		// Float and other Number subclasses with no entry of their own reach the Number editor
		// through JTable's superclass lookup.
		super.createDefaultEditors();
		setDefaultEditor(Number.class, new DecimalCellEditor());
		setDefaultEditor(Double.class, new DecimalCellEditor());
		// ENUM
		setDefaultEditor(CodeOption.class, new ContentCodeEditor());
	}

	@Override
	public void deleteRow() {
		// getSelectedRows gives an empty array when nothing is selected, which shows the warning.
		// Otherwise every selected view index goes to the panel, which requires a
		// WebEditTableModel with a non-null panel.
		int[] rows = getSelectedRows();
		if (rows == null || rows.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select a row to delete.", "Warning!", JOptionPane.WARNING_MESSAGE);
		}
		else {
			((WebEditTableModel) this.getModel()).getWebEditComponentPanel().deleteRow(rows);
		}
	}

	/**
	 * Requires the model to be a WebEditTableModel whose panel is set.
	 */
	public void insertRow() {
		((WebEditTableModel) this.getModel()).getWebEditComponentPanel().insertRow();
	}
	
	@Override
	public String getToolTipText() {
		// JTable's getToolTipText(MouseEvent) falls back to this no-argument method when a cell's
		// renderer supplies no tip.
		return "Time not on regular interval";
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = super.getToolTipText(event);

		if (tip == null)
			return tip;
        // The short cell markers "M" and "**" are turned into readable text; any other tip, and
        // null, is returned unchanged.
        if (tip.equals("M")) 
            return "Missing";
        if (tip.equals("**"))
            return "Not logged on";
        return tip;
	}
	
	@Override
	public void setEditable(boolean editable) {
		// The flag lives in the model, so a model set later through setModel keeps its own flag
		// instead of this one. The cast throws ClassCastException for other models.
		WebEditTableModel model = (WebEditTableModel)this.getModel();
		model.setEditable(editable);
	}
}
