/*
 * Shows shape objects as table rows whose cells are their attribute fields. The columns are the
 * glyph data record's query fields, and each column is mapped to an attribute field position by
 * fireQueryFieldsChanged. setGlyph must be called before addShapes or rowSelected, because both
 * read the glyph's data record and map panel without a null check. addShapes appends rows and
 * starts a timed highlight on its own thread. rowSelected replaces a single highlight that tracks
 * the table's one selected row.
 */
package hec.map.aishape;

import hec.map.MapPanel;

import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

/**
 * Supports a JTable with the attributes and shapes of shape file objects.
 * Each model holds the attributes and shapes that were added to it.
 */
public class ShapeTableModel extends AbstractRmaTableModel {

  RmaJTable _table;
  AiShapeGlyph _glyph;
  /**
   * Parallel to _shapes: index i of each vector belongs to the same table row, so every add or
   * clear must touch both.
   */
  Vector _attributes = new Vector();
  Vector _shapes = new Vector();
  /**
   * For each column, the index of its query field in the glyph's field descriptors, or -1 when the
   * field is not among them. It stays null until fireQueryFieldsChanged runs with a glyph set.
   */
  int[] _query2Attribute;

  public ShapeTableModel(RmaJTable table) {
    _table = table;
    // The model installs itself on the table, and allows only single row selection, so rowSelected
    // deals with one shape at a time.
    _table.setModel(this);
    _table.setPopupMenuEnabled(false);
    _table.setCellSelectionEnabled(false);
    _table.setRowSelectionAllowed(true);
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public void setGlyph(AiShapeGlyph glyph) {
    _glyph = glyph;

    fireQueryFieldsChanged();
  }

  public void clear() {
    _attributes.clear();
    _shapes.clear();
    fireTableDataChanged();
  }

  ShapeHighlight _shapeHighlight = null;

  public void rowSelected(int row) {
    AiShapeObject shp = (AiShapeObject) _shapes.get(row);

    // The previous selection highlight is cleared first, so at most one selected row stays
    // highlighted on the map.
    if (_shapeHighlight != null) {
      _shapeHighlight.clearHighlight();
    }

    Vector shapeObjects = new Vector(1);
    shapeObjects.add(shp);

    AiShapeGlyphDataRecord dataRecord = (AiShapeGlyphDataRecord) _glyph.getDataRecord();
    int fdIndex = dataRecord.getFieldIndex();

    MapPanel mapPanel = _glyph.getMapPanel();

    _shapeHighlight = new ShapeHighlight(shapeObjects, fdIndex, dataRecord, mapPanel, 0);
  }

  public AiShapeObject getShapeAt(int row) {
    return (AiShapeObject) _shapes.get(row);
  }

  public void addShapes(List arcShapes) {
    int oldSize = _attributes.size();

    AiShapeGlyphDataRecord dataRecord = (AiShapeGlyphDataRecord) _glyph.getDataRecord();
    int fdIndex = dataRecord.getFieldIndex();
    MapPanel mapPanel = _glyph.getMapPanel();
    
    Vector toHighlight = new Vector(arcShapes.size());

    for (int i = 0; i < arcShapes.size(); i++) {
      AiShapeObject shp = (AiShapeObject) arcShapes.get(i);
      Attribute a = shp.getAttribute();
      _attributes.add(a);
      _shapes.add(shp);
      
      // Shapes already held by the current row-selection highlight are left out of the new
      // highlight, but they are still added as rows.
      if(_shapeHighlight==null || !_shapeHighlight.contains(shp)){
        toHighlight.add(shp);
      }
    }
    
    // The highlight is started on a separate thread, so addShapes returns without waiting for it.
    // An empty list still starts a thread, with an empty vector.
    ShapeHighlight highlight = new ShapeHighlight(toHighlight, fdIndex, dataRecord, mapPanel, 0, 500L);
    Thread t = new Thread(highlight);
    t.start();
    
    int newSize = _attributes.size();
    // This fires only when rows were added. For example, with 3 existing rows and 2 new shapes,
    // rows 3 to 4 are reported as inserted.
    if (newSize > oldSize) {
      fireTableRowsInserted(oldSize, newSize - 1);
    }
  }

  public void clearHighlights() {
    if (_shapeHighlight == null) {
      return;
    }
    _table.clearSelection();
    _shapeHighlight.clearHighlight();
  }
  
  @Override
  public int getColumnCount() {
    // Without a glyph the table has no columns, so getValueAt is not reached through the table.
    if (_glyph == null) {
      return 0;
    }

    AiShapeGlyphDataRecord dataRecord = (AiShapeGlyphDataRecord) _glyph.getDataRecord();
    List queryFields = dataRecord.getQueryFields();

    if (queryFields == null) {
      return 0;
    }

    return queryFields.size();
  }

  @Override
  public String getColumnName(int column) {
    if (_glyph == null) {
      return null;
    }

    AiShapeGlyphDataRecord dataRecord = (AiShapeGlyphDataRecord) _glyph.getDataRecord();
    List queryFields = dataRecord.getQueryFields();

    if (queryFields == null) {
      return null;
    }

    return ((AiShapeFieldDescriptor) queryFields.get(column)).toString();
  }

  public void fireQueryFieldsChanged() {
    if (_glyph == null) {
      return;
    }

    AiShapeGlyphDataRecord dataRecord = (AiShapeGlyphDataRecord) _glyph.getDataRecord();
    List queryFields = dataRecord.getQueryFields();
    Vector fields = _glyph.getFieldDescriptors();

    // When no query fields have been chosen, all field descriptors become the query fields. They
    // are stored back on the data record, so later column calls see the same list.
    if (queryFields == null) {
      queryFields = new Vector(fields.size());
      queryFields.addAll(fields);
      dataRecord.setQueryFields(queryFields);
    }

    _query2Attribute = new int[queryFields.size()];
    for (int i = 0; i < queryFields.size(); i++) {
      AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor) queryFields.get(i);
      // indexOf returns -1 for a query field that is not among the descriptors, and getValueAt
      // then shows null in that column.
      _query2Attribute[i] = fields.indexOf(fd);
    }
    // Column count and names depend on the query fields, so the whole structure is refired rather
    // than only the data.
    fireTableStructureChanged();
  }

  @Override
  public Object getValueAt(int row, int col) {
    if (row < 0 || row >= _attributes.size()) {
      return null;
    }
    Attribute a = (Attribute) _attributes.get(row);
    // This uses the mapping built by fireQueryFieldsChanged, so col must be below the query field
    // count at that call.
    int colIndex = _query2Attribute[col];
    if (colIndex < 0 || colIndex >= a.getNumberOfFields()) {
      return null;
    }
    return a.getField(colIndex);
  }

  @Override
  public int getRowCount() {
    return _attributes.size();
  }

}
