/*
 * Edits table cells through a single RmaJDecimalField backed by a WebEditDecimalNumberDocument. An
 * EditorDelegate converts between cell values and field text, starts editing on a double click,
 * and stops editing when the field fires an action; the editor's public methods forward to it.
 * When the table's model is a NumericTableModel, the field's minimum, maximum and length are taken
 * from that column each time editing starts.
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

import rma.swing.RmaJDecimalField;
import rma.swing.text.DecimalNumberDocument;

/*
 *
 * A TableCellEditor that contains a RmaJDecimalField.
 *
 */
public class DecimalCellEditor extends AbstractCellEditor
  implements TableCellEditor {

  RmaJDecimalField decimalField;
  protected EditorDelegate delegate;
  /**
   * Mouse events need at least this many clicks to start editing; any other event starts it at
   * once.
   */
  protected int clickCountToStart = 2;
  public DecimalCellEditor() {
    super();
    WebEditDecimalNumberDocument doc = new WebEditDecimalNumberDocument();
    decimalField = new RmaJDecimalField();
    decimalField.setDocument( doc );
    delegate =
      new EditorDelegate(){
        // This override does not store the value in the delegate, so the field alone holds the
        // edited state. E.g. "12.5" shows 12.5, "m" shows "M" and "abc" shows blank.
        public void setValue(Object value) {

          // Any value whose text is not a number shows as "M" when it is "m" in either case, and
          // as blank otherwise. A null value shows as blank.
          String strVal = (value == null) ? "" : value.toString();

          try{
            decimalField.setValue((new Double(strVal)).doubleValue() );
          }
          catch(Exception e){ //not a number
            if ( "m".equalsIgnoreCase(strVal) ){
              decimalField.setText("M");
            }
            else{
              decimalField.setText("");
            }
          }
      }
      // Reads back the field text: blank gives "", "m" or "M" gives the missing marker, and any
      // other text gives the field's parsed double, e.g. "2.25" gives 2.25.
      public Object getCellEditorValue() {
        String s = decimalField.getText();
        if ( "".equals(s) ){
          return "";
        }
        else if ( "m".equalsIgnoreCase(s) ){
          // missing value marker
          return new Double(-(double)Float.MAX_VALUE);
        }
        else{
          return new Double(decimalField.getValue());
        }
      }
    };
    // Pressing Enter in the field fires an action, which ends editing through the outer
    // stopCellEditing.
    decimalField.addActionListener(delegate);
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

/*
 * Implementing the TableCellEditor Interface
 */
    public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int row, int column) {
        delegate.setValue(value);
        TableModel model = table.getModel();

        // Limits are set per column, so columns of the same table can have their own range and
        // width; with other models the shared document keeps whatever limits it last had.
        if( model instanceof NumericTableModel){
          // The cast relies on the document installed in the constructor.
          DecimalNumberDocument doc = (DecimalNumberDocument)decimalField.getDocument();
          doc.setMin( ( (NumericTableModel)model ).getMinimumValue( column ) );

          doc.setMax( ( (NumericTableModel)model ).getMaximumValue( column ) );
          doc.setLength( ( (NumericTableModel)model ).getWidth( column ) );
        }

        return decimalField;
    }

/*
 * protected EditorDelegate class 
 */
    protected class EditorDelegate implements ActionListener, ItemListener, Serializable {
        protected Object value;
        public EditorDelegate(){
        }
        public Object getCellEditorValue() {
            return value;
        }
        public void setValue(Object value) {
            this.value = value;
        }
        public boolean isCellEditable(EventObject anEvent) {
            if (anEvent instanceof MouseEvent) {
                return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart;
            }
            return true;
        }
        public boolean shouldSelectCell(EventObject anEvent) {
            return true;
        }
        public boolean startCellEditing(EventObject anEvent) {
            return true;
        }
        /**
         * fireEditingStopped is AbstractCellEditor's notification; the table then reads
         * getCellEditorValue and removes the editor.
         */
        public boolean stopCellEditing() {
            fireEditingStopped();
            return true;
        }
        public void cancelCellEditing() {
            fireEditingCanceled();
        }

        public void actionPerformed(ActionEvent e) {
            DecimalCellEditor.this.stopCellEditing();
        }
        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }
    }
}
