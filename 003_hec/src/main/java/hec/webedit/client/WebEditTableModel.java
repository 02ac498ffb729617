/*
 * Abstract base for the table models; it holds the time-window dates and an editable flag, and
 * defers row data to a WebEditComponentPanel. The row count is the length of the panel's time
 * array, so with no panel or no array the model has zero rows; the visible row count also comes
 * from the panel, with 5 as the default. Subclasses implement copyObject and can use copyInto to
 * clone the dates into the copy.
 */
package hec.webedit.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public abstract class WebEditTableModel extends AbstractTableModel 
implements TimeWindowSetter, PropertyChangeListener, IWebEditDataParent, DimensionTableModel {
	transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
	// Property
	private static final String INTERVAL_PROPERTY = "IntervalProperty";
	/**
	 * Being transient, this is not serialized, so a restored model has no panel and zero rows
	 * until it is set again.
	 */
	private transient WebEditComponentPanel componentPanel = null;
	Date startDate = null;
	Date endDate = null;
	// tables can be editable or not.
	transient boolean editable = WebEditComponentPanel.EDITABLE_DEFAULT;
	
	/**
	 * The dates are cloned so the copy and the original do not share mutable Date objects. A null
	 * date leaves the copy's date as it was, and the panel and editable flag are not copied.
	 */
	protected void copyInto(WebEditTableModel newTableModel) {
		if (this.startDate != null) {
			Date start = (Date)this.startDate.clone();
			newTableModel.setStartDate(start);			
		}
		if (this.endDate != null) {
			Date end = (Date)this.endDate.clone();
			newTableModel.setEndDate(end);						
		}
	}
	
	public abstract WebEditTableModel copyObject();

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return this.editable;
	}

	public int getVisibleRowCount() {
		if ( this.componentPanel != null ) {
			return this.componentPanel.getVisibleRows();
		}
		return 5;
	}
	
	public void setVisibleRowCount(int visibleRowCount) {
		if ( this.componentPanel != null ) {
			this.componentPanel.setVisibleRows(visibleRowCount);
		}
	}
	
    public void setWebEditComponentPanel(WebEditComponentPanel panel) {
        componentPanel = panel;
    }

    @Override
    public WebEditComponentPanel getWebEditComponentPanel() {
        return componentPanel;
    }
    
	protected void fireTimeDataChanged(int [] timeArray, int [] valueArray) {
		
	}
	
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	}

	public void deleteRow(int row) {
		
	}

	public void insertRow() {
		
	}

	public void addTimeArray(int [] timeArray) {
		// Without a panel this does nothing, so the time array cannot grow.
		if ( this.componentPanel == null ) return;
		this.componentPanel.addTimeArray(timeArray);
	}
	
	public void resetTimeArray() {
		if ( this.componentPanel == null ) return;
		this.componentPanel.resetTimeArray();
	}
	

	protected int [] getTimeArray() {
		if ( this.componentPanel == null ) return null;
		return this.componentPanel.getTimeArray();
	}

	@Override
	public int getRowCount() {
		// Example: a panel whose time array has 24 entries gives 24 rows, and a null array gives
		// 0.
		if ( this.componentPanel == null ) return 0;
		int [] timeA = this.getTimeArray();
		return ( timeA == null ? 0 : timeA.length );
	}
	
	@Override
	public void setTimeWindow(Date start, Date end) {
		// The Date references are stored as given, not copied, and nothing is reloaded here.
		this.startDate = start;
		this.endDate = end;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getEndDate() {
		return endDate;
	}
	
}
