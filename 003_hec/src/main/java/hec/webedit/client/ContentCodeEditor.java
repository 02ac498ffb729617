/*
 * A table cell editor that edits through a combo box. When the table's model is a
 * QualTimeSeriesTableModel with a QualModel, that model supplies the choices; otherwise the list
 * is empty. The public editor methods forward to an EditorDelegate, whose anonymous subclass reads
 * the value from the combo box selection. Any action on the combo box stops editing, so the choice
 * is committed as soon as it is made.
 */
package hec.webedit.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

public class ContentCodeEditor extends AbstractCellEditor implements TableCellEditor {

  RmaJComboBox comboBox;
  protected EditorDelegate delegate;
  /**
   * With a value of 1, a single mouse click is enough to start editing.
   */
  protected int clickCountToStart = 1;

  public ContentCodeEditor() {
    this.comboBox = new RmaJComboBox();
    delegate = new EditorDelegate(this) {
      public void setValue(Object value) {
        comboBox.setSelectedItem(value);
      }
      public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
      }
    };
    // Registered only for action events, so choosing an item goes through actionPerformed.
    comboBox.addActionListener(delegate);
  }

  public Object getCellEditorValue() {
    return delegate.getCellEditorValue();
  }

  public boolean isCellEditable(EventObject anEvent) {
    return delegate.isCellEditable(anEvent);
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return delegate.shouldSelectCell(anEvent);
  }

  public boolean stopCellEditing() {
    return delegate.stopCellEditing();
  }

  public void cancelCellEditing() {
    delegate.cancelCellEditing();
  }

  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column) {

    TableModel model = table.getModel();
    if(model instanceof QualTimeSeriesTableModel) {
      QualModel qualModel = ((QualTimeSeriesTableModel)model).getQualModel();
      if(qualModel != null) {
        comboBox.setModel(qualModel);
   
        // The selection is set after the model is switched, so the value is looked up among the
        // new choices.
        comboBox.setSelectedItem(value);
        return comboBox;
      }
    }
    // An empty list and a null selection replace any choices left from an earlier table, so a
    // stale list is never offered.
    comboBox.setModel(new RmaListModel(false, new Object[0]));
    comboBox.setSelectedItem(null);
    return comboBox;
  }

  public static class EditorDelegate implements ActionListener, ItemListener, Serializable {

    protected Object value;
    final ContentCodeEditor editor;

    public EditorDelegate(final ContentCodeEditor editor) {
      super();
      this.editor = editor;
    }

    public Object getCellEditorValue() {
      return value;
    }

    public void setValue(Object value) {
      this.value = value;
    }

    public boolean isCellEditable(EventObject anEvent) {
      if(anEvent instanceof MouseEvent) {
        // A single click gives a count of 1, which is at least 1, so editing starts. Keyboard and
        // other events always start editing.
        return ((MouseEvent)anEvent).getClickCount() >= editor.clickCountToStart;
      }
      return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
      return true;
    }

    public boolean startCellEditing(EventObject anEvent) {
      return true;
    }

    public boolean stopCellEditing() {
      // Listeners such as the table are told that editing stopped; a JTable then reads
      // getCellEditorValue and stores it into its model.
      editor.fireEditingStopped();
      return true;
    }

    public void cancelCellEditing() {
      editor.fireEditingCanceled();
    }
        
    public void actionPerformed(ActionEvent e) {
    	// This goes back through the editor's stopCellEditing, which forwards to this delegate's
    	// stopCellEditing.
    	editor.stopCellEditing();
    }

    public void itemStateChanged(ItemEvent e) {
    	
      stopCellEditing();
    }
  }  
}
