/*
 * Table model for the stream import rows. Column 0 shows the user name, or the key when there is
 * none, and accepts edits to it. Column 2 is a Reverse Direction check box bound to the
 * OrderedShapeStream direction, and other columns go to the base model. importShapes may first
 * delete all existing streams, creates a glyph element for each row marked for import, and then
 * asks the glyph to connect the alignment with the given gap tolerance.
 */
package hec.map.aishape.stream;

import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.model.StreamPolyLine;

import java.awt.EventQueue;
import java.util.List;

import rma.swing.RmaJTable;

/**
 * Manages data for a JTable for Stream Alignment import.
 * 
 */
public class ShapeStreamAlignmentTableModel extends ShapeImportTableModel {

  private static final int REVERSE_COLUMN = 2;
  
  public ShapeStreamAlignmentTableModel(RmaJTable table) {
    super(table);
    // Selecting row 0 is deferred to the event queue, so it runs after the constructor and any
    // pending table events.
    EventQueue.invokeLater(new Runnable() {

      public void run() {
        setSelectedRow(0);
      }

    });
  }

  @Override
  public boolean importShapes() {
    return importShapes(0.0);
  }

  @Override
  public ShapeImport buildShapeImport(String key) {
    return new OrderedShapeStream(key);
  }

  @Override
  public void fireTableStructureChanged() {
    super.fireTableStructureChanged();
    // The check box editor is reinstalled after every structure change, so the reverse column
    // keeps it.
    _table.setCheckBoxCellEditor(REVERSE_COLUMN);
  }

  public boolean importShapes(double gapTolerance) {
    clearHighlights(true);
    if (getReplaceExisting()) {
      // With replace selected, every existing element is deleted before any import is created.
      _streamAlignmentGlyph.deleteAll();
    }

    List shapeImportNames = getShapeImportNames();

    for (int i = 0; i < shapeImportNames.size(); i++) {
      String key = (String) shapeImportNames.get(i);
      OrderedShapeStream shapeImport = (OrderedShapeStream) getShapeImport(key);
      String name = shapeImport.getUserName();
      // A non-empty user name replaces the key as the new element's name.
      if (name != null && name.length() > 0) {
        key = name;
      }
      if (shapeImport.getImportShapes()) {
        StreamPolyLine lines = shapeImport.getStreamPolyLine();
        _streamAlignmentGlyph.createElement(key, lines, 0.0, false);
        // Each backward stream's polyline is reversed here and again in the loop below, so it is
        // reversed twice in all and ends in the same orientation it had before the import.
        if (shapeImport.isBackwards()) {
          lines.reverseDirection();
        }
      }
    }
    for (int i = 0; i < shapeImportNames.size(); i++) {
      OrderedShapeStream shapeImport = (OrderedShapeStream) getShapeImport((String) shapeImportNames.get(i));
      if (shapeImport.getImportShapes()) {
        if (shapeImport.isBackwards()) {
          StreamPolyLine lines = shapeImport.getStreamPolyLine();
          lines.reverseDirection();
        }
      }
    }
    // Elements are connected only after all of them exist, with 0.0 for the no-argument import.
    _streamAlignmentGlyph.connectAlignment(gapTolerance);
    fillModel();
    // The result is always true, so the dialog always closes after an import started this way.
    return true;
  }

  @Override
  public void checkExistance(ShapeImport si) {
    String name = si.getName();
    // Existence is checked by the import's key name, not by its user name.
    if (_streamAlignmentGlyph.findReach(name) != null) {
      si.addExistsError();
    } else {
      si.removeExistsError();
    }
  }

  @Override
  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
      case REVERSE_COLUMN:
        return "Reverse Direction";
    }
    return super.getColumnName(columnIndex);
  }

  @Override
  public int getColumnCount() {
    // The column count is fixed at three, so REVERSE_COLUMN is the last column.
    return 3;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {

    // Null edits are ignored in every column.
    if (value == null) {
      return;
    }

    String name = _shapeImportNames.get(row);
    ShapeImport si = _shapeImportHash.get(name);
    if (column == REVERSE_COLUMN) {
      Boolean b;
      if (value instanceof Boolean) {
        b = (Boolean) value;
      } else {
        // A non-Boolean value is parsed from its text: "true" in any letter case means backward,
        // and anything else means forward.
        b = Boolean.parseBoolean(value.toString());
      }
      String strDirection = b.booleanValue() ? OrderedShapeStream.BACKWARD : OrderedShapeStream.FORWARD;
      ((OrderedShapeStream) si).setDirection(strDirection);
    } else if (column == 0) {
      OrderedShapeStream oss = (OrderedShapeStream) si;
      // An empty entry clears the user name, so column 0 shows the key again.
      if (value != null && value.toString().length() > 0) {
        oss.setUserName(value.toString());
      } else {
        oss.setUserName(null);
      }
    } else {
      super.setValueAt(value, row, column);
    }
  }

  @Override
  public Object getValueAt(int row, int column) {
    String name = _shapeImportNames.get(row);
    OrderedShapeStream si = (OrderedShapeStream) _shapeImportHash.get(name);
    if (column == REVERSE_COLUMN) {
      return Boolean.valueOf(si.isBackwards());
    }
    else if (column == 0) {
      String userName = si.getUserName();
      return (userName == null || userName.length() == 0) ? name : userName;
    }
    return super.getValueAt(row, column);
  }
}
