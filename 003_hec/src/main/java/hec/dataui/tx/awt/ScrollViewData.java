/*
 * Feeds plot observers from a JTable that shows a time-series column. setData binds the table,
 * copies the row times from its VerifyTSDataSetBase model, and registers this object on the
 * table's vertical scroll bar, selection model and table model. On each scroll it finds the first
 * and last visible rows and notifies "Table Scroll" when that range or the time count changed.
 * When the selection changes it notifies "Row Selection Changed", and getRowSelection gives the
 * selected row's time. An optional G2dObject, when set, supplies the parameter id, unit system and
 * bounds.
 */
package hec.dataui.tx.awt;

import hec.map.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dObject;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Plot data object
 *
 */
public class ScrollViewData extends G2dData implements G2dObject, AdjustmentListener,
	ListSelectionListener, TableModelListener
{

   /**
    * A copy of the model's times, indexed by table row; numberValues follows its length.
    */
   public int[] times;
   public double[] ydata;
   public double ymin, ymax;
   public int numberValues;
   public double[] xdataOrg;
   public double[] ydataOrg;

   int _xAxisType = 0;
   int _yAxisType = 0;

   /**
    * Start at -1 so the first scroll check that finds real rows reports a change.
    */
   int _lastRow = -1;
   int _firstRow = -1;
   /**
    * -1 until a selection is seen; getRowSelection treats negatives as no selection.
    */
   int _selectedRow =-1;

   int _icolumn = -1;
   /**
    * Static, so all instances share this pair; adjustmentValueChanged writes the visible first and
    * last times into it.
    */
   static double[] _tvals = new double[2];
   boolean _plotXvsY = false;
   boolean _loaded =false;
   JScrollBar _scrollBar = null;
   JTable _table = null;
   ListSelectionModel _lsm = null;
   G2dObject _g2dObject = null;
   //======================================================
public ScrollViewData()
{
	super();
   name = "ScrollView Data";
   yunits = "yunits";
   xunits = "min";

}
//======================================================
public void setData( JTable table,
	JScrollPane scrollPane, int icolumn, double ymin, double ymax,
	String xuns, String yuns, int yParameterId)
{

   _icolumn = icolumn;

   _table = table;

	this.xunits = xuns;
	this.yunits = yuns;
   setYParameterId(yParameterId);
   // The table's model must be a VerifyTSDataSetBase, or loadTimes throws ClassCastException.
   loadTimes();

   _scrollBar = scrollPane.getVerticalScrollBar();
  // Removing before adding keeps this object registered once even when setData is called again on
  // the same table.
  _scrollBar.removeAdjustmentListener(this);
   _scrollBar.addAdjustmentListener(this);

   _lsm = _table.getSelectionModel();
   _lsm.removeListSelectionListener(this);
   _lsm.addListSelectionListener(this);

   TableModel model = _table.getModel();
   model.removeTableModelListener(this);
   model.addTableModelListener(this);

	this.ymin = ymin;
   this.ymax = ymax;

   // Clearing the bounds makes getBounds return null unless a source object is set.
   bounds = null;

   setChanged();
   // Observers get "reset data" once the table, listeners and value range are in place.
   notifyObservers("reset data");

}
//======================================================
public void setData( JTable table,
	JScrollPane jsp, int column,
	double ymin_, double ymax_,
	G2dObject g2dObject)
{
   _g2dObject = g2dObject;
	String xuns = "xunits";
	String yuns = "yunits";
	int yParameterId = -1;
	// Without a source object the axis units fall back to "xunits" and "yunits" and the parameter
	// id to -1.
	if( _g2dObject != null) {
		xuns = g2dObject.getXAxisName();
		yuns = g2dObject.getYAxisName();
		yParameterId = g2dObject.getYParameterId();
      setGmtOffset( g2dObject.getGmtOffset());
	}
   setData( table, jsp, column, ymin_, ymax_, xuns, yuns, yParameterId);
}
//======================================================
public void setData( JTable table,
	JScrollPane scrollPane, int column, String xuns, String yuns, int yParameterId)
{

   _icolumn = column;

   _table = table;

	this.xunits = xuns;
	this.yunits = yuns;
   setYParameterId( yParameterId);
   loadTimes();

   _scrollBar = scrollPane.getVerticalScrollBar();
   _scrollBar.removeAdjustmentListener(this);
   _scrollBar.addAdjustmentListener(this);

   _lsm = _table.getSelectionModel();
   _lsm.removeListSelectionListener(this);
   _lsm.addListSelectionListener(this);

   TableModel model = _table.getModel();
   model.removeTableModelListener(this);
   model.addTableModelListener(this);

	ymin = this.ymin;
   ymax = this.ymax;

   bounds = null;

   setChanged();
   notifyObservers("reset data");

}
//======================================================
public void setData( JTable table,
	JScrollPane jsp, int column, G2dObject g2dObject)
{
   _g2dObject = g2dObject;
	String xuns = "xunits";
	String yuns = "yunits";
	int yParameterId = -1;
	if( _g2dObject != null) {
		xuns = g2dObject.getXAxisName();
		yuns = g2dObject.getYAxisName();
		yParameterId = g2dObject.getYParameterId();
      setGmtOffset( g2dObject.getGmtOffset());
	}
   setData( table, jsp, column, xuns, yuns, yParameterId);
}
//======================================================
//======================================================
public boolean getScrollSettings(	double[] tvals)
{

   if( _table== null) return false;
   int nrows = _table.getRowCount();
   if( nrows < 1) return false;


   // The top-left and bottom-left corners of the visible area give the first and last visible
   // rows.
   Rectangle jtRect = _table.getVisibleRect();
   Point pt = jtRect.getLocation();
   int firstRow = _table.rowAtPoint(pt);
   pt = new Point( jtRect.x,jtRect.y+ jtRect.height);
   int lastRow = _table.rowAtPoint( pt);

	// The old count is kept so that a reload of the times counts as a change even when the visible
	// rows did not move.
	int nval = numberValues;
	numberValues = times.length;

   // Example: 100 rows, 80 times and a bottom row of 90 clamp lastRow first to 90 and then to 79.
   if (lastRow >= nrows) lastRow = nrows-1;
	if( lastRow >= numberValues ) lastRow = numberValues-1;
   if( lastRow < firstRow) lastRow = firstRow;

	// tvals receives the times of the first and last visible rows, as doubles.
	tvals[0] = (double)this.times[firstRow];
	tvals[1] = (double)this.times[lastRow];

	boolean bChanged = false;
   if( firstRow!= _firstRow) {
      _firstRow = firstRow;
      bChanged = true;
   }
   if( lastRow!= _lastRow) {
      _lastRow = lastRow;
      bChanged = true;
   }
	if( nval != numberValues)  bChanged = true;
   return bChanged;

}
//======================================================
private void loadTimes()
{

	VerifyTSDataSetBase tsModel = (VerifyTSDataSetBase)_table.getModel();
   int[] mtvals = tsModel.getTimes();
   // A null result keeps the previous times array, and numberValues is set from whatever array
   // remains.
   if( mtvals != null)  {
		// The clone keeps later changes in the model's array out of times until the next reload.
		times = mtvals.clone();
	}
	numberValues = (times != null) ? times.length : 0;
}
//======================================================
public String getXAxisName()
{
   // The x axis is always named "Minutes" and typed 1, and the y axis typed 0; the stored axis
   // types don't change these getters.
   return "Minutes";
}
//======================================================
public String getYAxisName()
{
   return yunits;
} // end of method getYAxisName()
//======================================================
public int getXAxisType()
{
   return 1;
}
//======================================================
public int getYAxisType()
{
   return 0;
}
//======================================================
public void   setXAxisType(int type)
{
   _xAxisType = type;
}
//======================================================
public void   setYAxisType(int type)
{
   _yAxisType = type;
}
//======================================================
public int getYParameterId()
{
   // A source object, when set, overrides the id given to setData.
   if( _g2dObject !=null) return _g2dObject.getYParameterId();
   return super.getYParameterId();
}
//======================================================
public int getUnitSystem()
{
   if( _g2dObject != null) return _g2dObject.getUnitSystem();
   return super.getUnitSystem();
}
//======================================================
public void load() {}
//======================================================
public void unload() {}
//======================================================
public WorldRect getBounds()
{

   // Without a source object the data's own bounds are given (null while there are none).
   if( _g2dObject != null) return _g2dObject.getBounds();
   return bounds;
}
//======================================================
public void adjustmentValueChanged(AdjustmentEvent e)
{
	// The visible time range goes into the shared _tvals, and observers are told only when the
	// range changed.
	boolean bChanged = getScrollSettings( _tvals);
   if( !bChanged)
		return;

	this.setChanged();
	this.notifyObservers("Table Scroll");
	// The changed flag is cleared so that an unrelated notifyObservers call does not send a stale
	// update.
	clearChanged();

} // end of method adjustmentValueChanged(AdjustmentEvent e)

public void valueChanged(ListSelectionEvent e) {

    // Events still in progress, and any with a negative first index, are ignored.
    if (e.getValueIsAdjusting()) return;
    if (e.getFirstIndex() == -1) return;
    if (e.getFirstIndex() < 0) return;

    // When the selection is emptied this is -1, which observers are told about once and which
    // getRowSelection reports as Integer.MIN_VALUE.
    int index = _lsm.getMinSelectionIndex();
    if( _selectedRow == index) return;
    _selectedRow = index;
    // tell any observers
    setChanged();
    notifyObservers( "Row Selection Changed");
    clearChanged();
}
public void tableChanged( TableModelEvent e)
{
	// Times are reloaded when the watched column changes or rows are inserted or deleted, so row
	// indexes keep matching times.
	if( e.getColumn() == _icolumn
		|| e.getType() == TableModelEvent.INSERT
		|| e.getType() == TableModelEvent.DELETE)
     loadTimes();
}
// ================================================================
public int getRowSelection()
{

   // Integer.MIN_VALUE means no table, no selection, or a selected row past the current row count.
   if( _table== null) return Integer.MIN_VALUE;
   int nrows = _table.getRowCount();
   int row = _selectedRow;
   if( row < 0) return Integer.MIN_VALUE;
   if( row >= nrows) return Integer.MIN_VALUE;
   return times[_selectedRow];
}
// ================================================================

} // end class ScrollViewData
