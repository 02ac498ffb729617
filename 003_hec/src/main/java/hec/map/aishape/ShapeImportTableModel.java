/*
 * Table model that groups the shapes of a shape source into rows by the value of one chosen
 * attribute field, with a name column and an Import check-box column. Setting the name field index
 * runs fillModel, which rebuilds the rows, validates each group and checks it against existing
 * data. Subclasses supply buildShapeImport, checkExistance and importShapes. A shape source must
 * be set before the index, since fillModel reads its field descriptors. Row selections highlight
 * the group's shapes in the source, and the replace-existing flag decides whether existence errors
 * are kept.
 */
package hec.map.aishape;

import hec.map.importer.ImportObject;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

public abstract class ShapeImportTableModel extends AbstractRmaTableModel
{
   public static final int NAME_COLUMN=0;
   public static final int IMPORT_COLUMN=1;
   /**
    * When true, existence checks are skipped and their errors removed.
    */
   private boolean _replaceExisting=false;
   
   protected RmaJTable _table;

   protected String _nameField;
   protected int _nameFieldIndex=-1;
   protected ShapeSource _shapeSource;
   /**
    * Maps each distinct name to its group; _shapeImportNames holds the same keys in sorted order
    * and is what row indexes refer to.
    */
   protected HashMap<String,ShapeImport> _shapeImportHash=new HashMap<String,ShapeImport>();
   protected List<String> _shapeImportNames=new ArrayList<String>();
   /**
    * Changed only through setColEnabled for column 1; when false, no import check box can be
    * changed.
    */
   private boolean _editingAllowed=true;
   
   protected StreamAlignmentGlyph _streamAlignmentGlyph;
   public ShapeImportTableModel(RmaJTable table)
   {
      super();
      _table = table;
      table.setModel(this);
      table.setPopupMenuEnabled(false);
      // Column 1 is IMPORT_COLUMN; it gets a check-box editor for its Boolean values.
      table.setCheckBoxCellEditor(1);
   }
   
   public boolean isCellEditable(int row,int column)
   {
      // Only the import column can be edited, and only while editing is allowed and the row's
      // group has no errors, so a group with errors keeps its current import flag.
      if(column > 0)
      {
         if(!_editingAllowed)
            return false;
         ShapeImport curShape=getShapeImport(_shapeImportNames.get(row));
         if(curShape.hasErrors())
            return false;
         return true;
      }
      return false;
   }
   public ShapeImport getShapeImport(int row)
   {
      if(row >= 0 && row < _shapeImportNames.size())
         return getShapeImport(_shapeImportNames.get(row));
      else
         return null;
   }
   public void setColEnabled(boolean b,int col)
   {
      if(col == 1)
         _editingAllowed=b;
   }
   
   /**
    * The row argument is used as the index into the name list, and the range check is made
    * against the row count.
    */
   public String getToolTip(int row,int col)
   {
      if(row < 0 || row >= _shapeImportNames.size())
      {
         return null;
      }
      String name=_shapeImportNames.get(row);
      ShapeImport curShape=_shapeImportHash.get(name);
      if(curShape.hasErrors())
         return curShape.getErrorString();
      return null;
   }
   public java.util.List<String> getShapeImportNames()
   {
      return java.util.Collections.unmodifiableList(_shapeImportNames);
   }
   public ShapeImport getShapeImport(String name)
   {
      return _shapeImportHash.get(name);
   }
   public void setNameFieldIndex(int index)
   {
      _nameFieldIndex=index;
      fillModel();
   }   
   public int getNameFieldIndex()
   {
      return _nameFieldIndex;
   }   
   public boolean getReplaceExisting()
   {
     return _replaceExisting;
   }
   public void setReplaceExisting(boolean rep)
   {
      // No change means no re-check and no table event.
      if(_replaceExisting == rep)
         return;
      _replaceExisting=rep;
      if(getReplaceExisting())
      {
         Iterator iter=_shapeImportHash.values().iterator();
         ShapeImport curShapeImport;
         while(iter.hasNext())
         {
            curShapeImport=(ShapeImport)iter.next();
            curShapeImport.removeExistsError();
         }
      }
      else
      {
         Iterator iter=_shapeImportHash.values().iterator();
         ShapeImport curShapeImport;
         while(iter.hasNext())
         {
            curShapeImport=(ShapeImport)iter.next();
            if(curShapeImport == null)
               continue;
            // Turning the flag off hands every group back to the subclass's existence check.
            checkExistance(curShapeImport);
         }
      }
      fireTableDataChanged();
   }   

   public Object getValueAt(int row,int col)
   {
      if(col == NAME_COLUMN)
         return _shapeImportNames.get(row);
      if(col == IMPORT_COLUMN)
      {
         String name=_shapeImportNames.get(row);
         ShapeImport curShapeImport=_shapeImportHash.get(name);
         // The import column shows the group's import flag, matching the Boolean column class.
         return curShapeImport.getImportShapes();
      }      
      return null;
   }
   public void setValueAt(Object o,int row,int col)
   {
      if(o == null)
         return;
      String name=_shapeImportNames.get(row);
      ShapeImport curShapeImport=_shapeImportHash.get(name);
      if(col == IMPORT_COLUMN)
      {
         Boolean b;
         if(o instanceof Boolean)
            b=(Boolean)o;
         else
            b=Boolean.parseBoolean(o.toString());
         curShapeImport.setImportShapes(b);
      }
   }
   public int getRowCount()
   {
      return _shapeImportNames.size();
   }

   public void fireTableStructureChanged()
   {
      super.fireTableStructureChanged();
      // Reapplied after every structure change, because a JTable that builds its columns from the
      // model replaces them, and the check-box editor with them.
      _table.setCheckBoxCellEditor(1);
   }
   public String getColumnName(int col)
   {
      switch(col)
      {
         case NAME_COLUMN:
            return _nameField;
         case IMPORT_COLUMN:
            return "Import";
      }
      return null;
   }
   public void setShapeSource(ShapeSource shapeSource)
   {
      _shapeSource=shapeSource;
   }
   public int getColumnCount()
   {
      return 2;
   }
   public Class getColumnClass(int col)
   {
      if(col == NAME_COLUMN)
         return Object.class;
      return Boolean.class;
   }
   public abstract boolean importShapes();
   private void clearModel()
   {
      _shapeImportNames.clear();
      _shapeImportHash.clear();
      clearHighlights(true);
   }
   public void clearHighlights(boolean doSelection)
   {
      // rowSelected passes false so the selection it is reacting to is kept while the old
      // highlights are removed.
      if(doSelection)
         _table.clearSelection();
      if(_shapeSource != null)
        _shapeSource.clearHighlights();
   }
   public void setImportAll(boolean b)
   {
      Iterator iter=_shapeImportHash.values().iterator();
      ShapeImport curShapeImport;
      while(iter.hasNext())
      {
         curShapeImport=(ShapeImport)iter.next();
         curShapeImport.setImportShapes(b);
      }
      fireTableDataChanged();

   }
   public void rowSelected(int[] vals)
   {
      // Highlights from earlier selections are removed first, so only the rows in vals stay
      // highlighted.
      clearHighlights(false);
      for(int i=0;i<vals.length;i++)
      {
         String name=_shapeImportNames.get(vals[i]);
         ShapeImport curShapeImport=_shapeImportHash.get(name);
         List shapes=curShapeImport.getShapes();
         // Without a shape source nothing can be highlighted, so the loop stops.
         if(_shapeSource == null)
            return;
         int graphicType=curShapeImport.getShapeGraphicType();
         _shapeSource.highlightRecords(shapes,graphicType);
      }

   }
   public abstract ShapeImport buildShapeImport(String curName);

   public abstract void checkExistance(ShapeImport curShapeImport);
   public void fillModel()
   {
      clearModel();
      // An index outside the source's fields leaves the model empty and returns before the
      // structure-change event.
      if(_nameFieldIndex < 0 || _nameFieldIndex >= _shapeSource.getFieldDescriptors().size())
         return;
      _nameField=_shapeSource.getFieldDescriptors().get(_nameFieldIndex).toString();
      
      List shapes=_shapeSource.getShapes();
      ShapeImport curShapeImport;
      String curName;
      int numShapes=shapes.size();
      ImportObject curShapeObject;
      for(int i=0;i < numShapes;i++)
      {
         curShapeObject=(ImportObject)shapes.get(i);
         curName=curShapeObject.getAttribute().getField(_nameFieldIndex).toString();
         // Shapes sharing a name value join one group: names A, B, A give two rows, A with two
         // shapes and B with one.
         curShapeImport=_shapeImportHash.get(curName);
         if(curShapeImport == null)
         {
            curShapeImport=buildShapeImport(curName);
            _shapeImportHash.put(curName,curShapeImport);
            _shapeImportNames.add(curName);
         }
         curShapeImport.addShape(curShapeObject);
      }
      // Rows follow String natural order, which is case-sensitive, so "B" sorts before "a".
      java.util.Collections.sort(_shapeImportNames);
      
      // The value passed to hasErrors starts true and becomes false as soon as any group's
      // validate() returns false.
      boolean hasErrors=true;
      Iterator iter=_shapeImportHash.values().iterator();
      ShapeImport curShapeImport2;
      while(iter.hasNext())
      {
         curShapeImport2=(ShapeImport)iter.next();
         if(curShapeImport2 == null)
            continue;
         if(!curShapeImport2.validate())
            hasErrors=false;
         if(!getReplaceExisting())
           checkExistance(curShapeImport2);
      }
      hasErrors(hasErrors);
      // The structure event also refreshes the name column header, which is taken from the chosen
      // field.
      fireTableStructureChanged();
   }
   protected void hasErrors(boolean b)
   {
   }
   /**
    * Selects the given row of the table (and so highlights its shapes); a row the table does not
    * have is ignored.
    */
   public void setSelectedRow(int row)
   {
      if(row >= 0 && row < getRowCount())
         _table.setRowSelectionInterval(row,row);
   }
   public void setStreamAlignmentGlyph( StreamAlignmentGlyph streamAlignmentGlyph)
   {
      _streamAlignmentGlyph = streamAlignmentGlyph;
   }
}
