/*
 * Describes a single table column: its name, class and row count, per-row reading, writing and
 * editability, table-model listeners, and a link to a parent data model.
 */
package hec.webedit.client;

import javax.swing.event.TableModelListener;

public interface ColumnTableModel {

  void setParentModel(IWebEditDataParent parentModel);
  
  public int getRowCount();

  public String getColumnName();

  public Class getColumnClass();

  public boolean isCellEditable(int rowIndex);

  public Object getValueAt(int rowIndex);

  public void setValueAt(Object value, int rowIndex);

  public void addTableModelListener(TableModelListener tml);

  public void removeTableModelListener(TableModelListener tml);

}
