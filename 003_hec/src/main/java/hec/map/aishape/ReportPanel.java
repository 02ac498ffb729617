/*
 * Shows one glyph's query results as a table inside a scroll pane, and the query dialog holds one
 * such panel for each glyph. Selection changes in the table go to the dialog, which highlights the
 * selected shapes. A double-click on a row asks the dialog to open the geometry info window for
 * that row's shape.
 */
package hec.map.aishape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import rma.swing.RmaJTable;

class ReportPanel extends JPanel
{
   RmaJTable _table=null;
   ShapeTableModel _tableModel=null;
   AiShapeGlyph _glyph=null;

   public ReportPanel(ShapeQueryDialog dialog,AiShapeGlyph glyph)
   {
      super();
      // Set before the table is built because the double-click handler reaches the dialog through
      // this field.
      _dialog=dialog;
      setLayout(new BorderLayout());
      _table=new RmaJTable()
      {
         public void tableChanged(TableModelEvent e)
         {
            // the table fires this while it is being built, before the model exists
            if(_tableModel != null)
               _tableModel.fireQueryFieldsChanged();
            super.tableChanged(e);
         }
      };
      _table.getSelectionModel().addListSelectionListener(dialog);
      _tableModel=new ShapeTableModel(_table);
      _tableModel.setGlyph(glyph);

      _table.setBackground(Color.cyan);
      _table.setAutoResizeMode(_table.AUTO_RESIZE_OFF);
      add(new JScrollPane(_table),BorderLayout.CENTER);
      _glyph=glyph;
      _table.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseClicked(MouseEvent mouseEvent)
         {
            // Only double-clicks open the info window; single clicks just change the selection.
            if(mouseEvent.getClickCount() == 2)
            {
               Point p=mouseEvent.getPoint();
               showShapeInfoAt(p);
               }
            }
      });
   }
   private void showShapeInfoAt(Point p)
   {
      // get the row
      int row=_table.rowAtPoint(p);
      // rowAtPoint gives -1 for a point below the last row, so such clicks do nothing.
      if(row == -1)
         return;
      AiShapeObject shapeObject=_tableModel.getShapeAt(row);
      _dialog.showShapeGeoInfoDialog(shapeObject);
   }
   public JTable getTable()
   {
      return _table;
   }

    public ShapeTableModel getTableModel()
   {
      return _tableModel;
   }
   final ShapeQueryDialog _dialog;

}
