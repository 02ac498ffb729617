package hec.webedit.client;

import java.util.Date;
import java.util.EventListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Base column model that only holds the parent, listeners and date range. Row and cell access
 * throws until a subclass overrides it.
 */
public class WebEditBaseTableModel implements ColumnTableModel {
  protected EventListenerList listenerList = new EventListenerList();
  protected IWebEditDataParent parent = null;
  /**
   * Starts at 5; this class never reads or changes it.
   */
  protected int width = 5;
  protected Date startDate = null;
  protected Date endDate = null;

  protected void copyInto(final TimeSeriesColumnModel ts_column_model) {
  }

  public IWebEditDataParent getParentModel() {
    return this.parent;
  }

  @Override
  public void setParentModel(final IWebEditDataParent parent) {
    this.parent = parent;
  }

  @Override
  public int getRowCount() {
    throw new UnsupportedOperationException("Method getRowCount() not yet implemented.");
  }

  @Override
  public String getColumnName() {
    throw new UnsupportedOperationException("Method getColumnName() not yet implemented.");
  }

  @Override
  public Class getColumnClass() {
    throw new UnsupportedOperationException("Method getColumnClass() not yet implemented.");
  }

  @Override
  public boolean isCellEditable(final int row_index) {
    throw new UnsupportedOperationException("Method isCellEditable() not yet implemented.");
  }

  @Override
  public Object getValueAt(final int row_index) {
    throw new UnsupportedOperationException("Method getValueAt() not yet implemented.");
  }

  @Override
  public void setValueAt(final Object object, final int index) {
    throw new UnsupportedOperationException("Method setValueAt() not yet implemented.");
  }

  /**
   * Add a listener to the list that is notified each time a change to the data model occurs.
   */
  @Override
  public void addTableModelListener(final TableModelListener l) {
    this.listenerList.add(TableModelListener.class, l);
  }

  /**
   * Remove a listener from the list that is notified each time a change to the data model occurs.
   */
  @Override
  public void removeTableModelListener(final TableModelListener l) {
    this.listenerList.remove(TableModelListener.class, l);
  }

  /**
   * Fires the table model event to all listeners in this object's listener list.
   */
  public void fireTableDataChanged() {
    // Without a parent there is no table model to name as the event source, so nothing is fired.
    if (this.parent == null) {
      return;
    }

    // Events carry the parent's table model as their source, not this column model.
    if (this.parent.getTableModel() != null) {
      this.fireTableChanged(new TableModelEvent(this.parent.getTableModel()));
    }
  }

  /**
   * Fires the table model event to all listeners in this object's listener list.
   */
  public void fireTableStructureChanged() {
    if (this.parent == null) {
      return;
    }

    if (this.parent.getTableModel() != null) {
      // HEADER_ROW as the first row marks the event as a structure change, so listeners rebuild
      // columns.
      this.fireTableChanged(new TableModelEvent(this.parent.getTableModel(), TableModelEvent.HEADER_ROW));
    }
  }

  /**
   * Fires the table model event to all listeners in this object's listener list.
   */
  public void fireTableRowsInserted(final int first_row, final int last_row) {
    if (this.parent == null) {
      return;
    }

    if (this.parent.getTableModel() != null) {
      // ALL_COLUMNS plus INSERT covers rows first_row to last_row inclusive, for example 3 and 5
      // means three rows.
      this.fireTableChanged(new TableModelEvent(this.parent.getTableModel(), first_row, last_row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }
  }

  /**
   * Fires the table model event to all listeners in this object's listener list.
   */
  public void fireTableRowsUpdated(final int first_row, final int last_row) {
    if (this.parent == null) {
      return;
    }

    if (this.parent.getTableModel() != null) {
      this.fireTableChanged(new TableModelEvent(this.parent.getTableModel(), first_row, last_row, TableModelEvent.ALL_COLUMNS,
          TableModelEvent.UPDATE));
    }
  }

  /**
   * Fires the table model event to all listeners in this object's listener list.
   */
  public void fireTableRowsDeleted(final int first_row, final int last_row) {
    if (this.parent == null) {
      return;
    }

    if (this.parent.getTableModel() != null) {
      // Indices name rows that are already gone, so listeners must not read them from the model.
      this.fireTableChanged(new TableModelEvent(this.parent.getTableModel(), first_row, last_row, TableModelEvent.ALL_COLUMNS,
          TableModelEvent.DELETE));
    }
  }

  /**
   * Fires the table model event to all listeners in this object's listener list.
   */
  public void fireTableCellUpdated(final int row, final int column) {
    if (this.parent == null) {
      return;
    }

    if (this.parent.getTableModel() != null) {
      // Only one cell is affected; row is both first and last row of the event.
      this.fireTableChanged(new TableModelEvent(this.parent.getTableModel(), row, row, column));
    }
  }

  /**
   * Forwards the given notification event to all TableModelListeners that registered themselves as listeners for this table model.
   */
  public void fireTableChanged(final TableModelEvent e) {
    // Guaranteed to return a non-null array
    final Object[] listeners = this.listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // The listener array holds class and listener pairs, so even indices are types and odd
      // indices are the listeners.
      if (listeners[i] == TableModelListener.class) {
        ((TableModelListener) listeners[i + 1]).tableChanged(e);
      }
    }
  }

  /**
   * Return an array of all the listeners of the given type that were added to this table model.
   */
  public EventListener[] getListeners(final Class listener_type) {
    // Returns only listeners registered under exactly this type.
    return this.listenerList.getListeners(listener_type);
  }

  public void setStartDate(final Date start_date) {
    this.startDate = start_date;
  }

  public Date getStartDate() {
    return this.startDate;
  }

  public void setEndDate(final Date end_date) {
    this.endDate = end_date;
  }

  public Date getEndDate() {
    return this.endDate;
  }
}
