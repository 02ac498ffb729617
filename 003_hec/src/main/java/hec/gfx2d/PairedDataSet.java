package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.map.WorldRect;
import hec.heclib.util.Unit;
import hec.io.PairedDataContainer;

import java.util.Arrays;
import java.util.Vector;

import rma.util.RMAConst;

/**
 *
 * G2dData object for PairedDataContainer type data.<br>
 * PairedDataSet displaying the pd.xOrdinate values versus the pd.yOrdinate values.<br>
 *
 */
public class PairedDataSet extends G2dData implements G2dObject {

  public Vector labels;
  public String xtype;
  public String ytype;
  public double[] xdata = null; // xdata[index],index to each point in all curve
  public PairedDataContainer _pairedData;
  public double[][] ydata = null; // ydata[curve][point]
  public int    curves = 0;
  public int    size = 0;
  boolean _loaded = false;
  public boolean [] curveDrawn;
  boolean _visible = true;

  /**
   * Constructor for PairedDataSet.
   * x values are read from xOrdinates
   * y values are read from yOrdinates[][]
   */
  public PairedDataSet(PairedDataContainer pd){
    setData(pd);
  }//PairedDataSet(PairedDataContainer)

  public void setData(PairedDataContainer pd){
    _pairedData = pd;
    // Clearing bounds forces getBounds to recompute from the new arrays.
    bounds = null;
    // Arrays are shared with the container, not copied, so edits through either side are seen by
    // both.
    xdata = _pairedData.xOrdinates;
    ydata = _pairedData.yOrdinates;
    curves = _pairedData.numberCurves;
    size = _pairedData.numberOrdinates;
    // Placeholder units; the axis-name methods test for these exact strings to fall back to the
    // container's units and parameter names.
    xunits = "xunits";
    yunits = "yunits";
    xtype = _pairedData.xtype;
    ytype = _pairedData.ytype;
    setSwapXYValues(_pairedData.switchXyAxis);
    // Name is the location with any non-empty other, version and date parts appended, each after
    // one space.
    name = _pairedData.location;
    // One draw flag per curve, all on; resizing here drops any flags set for the previous
    // container.
    curveDrawn = new boolean[curves];
    Arrays.fill(curveDrawn, true);

    if( _pairedData.other != null && _pairedData.other.length() > 0 )
      name = name.concat(" ").concat(_pairedData.other);
    if( _pairedData.version != null && _pairedData.version.length() > 0 )
      name = name.concat(" ").concat(_pairedData.version);
    if( _pairedData.date != null && _pairedData.date.length() > 0 )
      name = name.concat(" ").concat(_pairedData.date);

    // Ids are set from the container before the percent check below, which may override them; -1
    // means no known parameter.
    setYParameterId(parameterIdOf(_pairedData.yparameter));
    setXParameterId(parameterIdOf(_pairedData.xparameter));

    // set units based on english/metric
    String sdata = Units.getUnitsForAlias(_pairedData.yunits);
    if(sdata != null){
      String englishNames[] = Unit.getUnitsForSystem("English");
      boolean english = false;
      for (int i = 0; englishNames != null && i < englishNames.length; i++) {
        if(englishNames[i].equalsIgnoreCase(sdata)){
          setUnitSystem(1); // English
          english = true;
          break;
        }
      }
      if(english == false){
        String metricNames[] = Unit.getUnitsForSystem("SI");
        for (int i = 0; metricNames != null && i < metricNames.length; i++) {
          if(metricNames[i].equalsIgnoreCase(sdata)){
            setUnitSystem(2); // SI
            break;
          }
        }
      }
    }//if sdata not null

    // if PROB or FREQ type, and units start with "perc",
    // use the percent parameter id
    if(xtype != null && (xtype.equalsIgnoreCase("PROB") || xtype.equalsIgnoreCase("FREQ")) && _pairedData.xunits != null && _pairedData.xunits.toLowerCase().indexOf("perc") == 0){
      setXParameterId(Parameter.PARAMID_PERCENT);
    }
    if(ytype != null && (ytype.equalsIgnoreCase("PROB") || ytype.equalsIgnoreCase("FREQ")) && _pairedData.yunits != null && _pairedData.yunits.toLowerCase().indexOf("perc") == 0){
      setYParameterId(Parameter.PARAMID_PERCENT);
    }

    // Observers are told after all fields are set, so they see consistent data.
    this.setChanged();
    this.notifyObservers("reset data");
  }//setData

  public PairedDataContainer getData(){
    return _pairedData;
  }//getData

  @Override
  public int getCurveCount(){
    return curves;
  }

  /**
   * Get the parameter id that matches input parameter string
   */
  private int parameterIdOf(String s){
    // Any parse failure in Parameter maps to -1 instead of propagating.
    try{
      if(s == null)return -1;
      try{
        Parameter p = new Parameter(s);
        int id = p.getParameterId();
        if(id == -1)return -1;
        return id;
      }catch(DataSetIllegalArgumentException ex){
        return -1;//not a parameter in Parameter factory
      }
    }catch(DataSetIllegalArgumentException ex1){
      throw ex1;
    }
  }//parameterIdOf

  @Override
  public void unload(){
  }

  /**
   * Get bounds of all defined x,y values.<br>
   * Percent values are divided by 100 for computations when the
   * axis type is probability (4), so that probability axes
   * get values in the range 0.0 - 1.0
   * @return WorldRect corners of PairedDataSet
   */
  @Override
  public WorldRect getBounds() {
    // With no first curve the cached bounds (possibly null) are returned unchanged.
    if(ydata == null || ydata.length == 0 || ydata[0] == null || ydata[0].length == 0)
      return bounds;

    // Percent data on a probability axis is scaled to 0..1, e.g. 25 becomes 0.25.
    int xdiv = 1;
    int ydiv = 1;
    if(super.getXParameterId() == Parameter.PARAMID_PERCENT && getXAxisType() == 4){
      xdiv = 100;
    }
    if(super.getYParameterId() == Parameter.PARAMID_PERCENT && getYAxisType() == 4){
      ydiv = 100;
    }

    // Because ydata is non-null here this always recomputes, but it widens the existing rectangle
    // rather than starting from scratch when bounds already exists.
    if((bounds == null && xdata != null) || ydata != null) {
      // Log axes (type 3) cannot show values at or below zero, so those are skipped.
      boolean noZerosAllowedX = (getXAxisType() == 3);
      boolean noZerosAllowedY = (getYAxisType() == 3);

      // Seeds the rectangle with the first point valid on both axes, using curve 0 only.
      for(int t=0;t<xdata.length;t++) {
        if( (noZerosAllowedX && xdata[t] <=0)/* skip zero values for log scales */ ){
        }else if(RMAConst.isValidValue(xdata[t]/(double)xdiv) && RMAConst.isValidValue(ydata[0][t]/(double)ydiv) && !(noZerosAllowedY && (ydata[0][t]/(double)ydiv) <=0)){
          bounds = new WorldRect(xdata[t]/(double)xdiv,ydata[0][t]/(double)ydiv,xdata[t]/(double)xdiv,ydata[0][t]/(double)ydiv);
          break;
        }
      }
      // Default 0..1 square when no usable point exists.
      if(bounds == null)/* no valid x,y values found in array */
        bounds = new WorldRect(0.0,1.0,0.0,1.0);
      // Widens west/east; non-positive x is skipped for log axes.
      for(int t=0;t<size;t++){
        if(RMAConst.isValidValue(xdata[t]) && !(noZerosAllowedX && xdata[t] <= 0)){
          if(bounds.w > xdata[t]/(double)xdiv) bounds.w = xdata[t]/(double)xdiv;
          else if(bounds.e < xdata[t]/(double)xdiv) bounds.e = xdata[t]/(double)xdiv;
        }
      }
      // Every curve contributes to south/north, using the first size points of each.
      for(int k=0;k<curves;k++){
        for(int t=0;t<size;t++){
          if( (noZerosAllowedY && (ydata[k][t]/(double)ydiv) <=0)/* skip zero values for log scales */ ){
          }else if(RMAConst.isValidValue(ydata[k][t]/(double)ydiv)){
            if(bounds.s > ydata[k][t]/(double)ydiv) bounds.s = ydata[k][t]/(double)ydiv;
            else if(bounds.n < ydata[k][t]/(double)ydiv) bounds.n = ydata[k][t]/(double)ydiv;
          }
        }
      }
      // Swapping exchanges the x and y extents so the rectangle matches the drawn orientation.
      if( swapXYValues() ){
        double tmp = bounds.w;
        bounds.w = bounds.s;
        bounds.s = tmp;
        tmp = bounds.e;
        bounds.e = bounds.n;
        bounds.n = tmp;
      }
    }
    return bounds;
  }//getBounds

  public int size(){
    return size;
  }

  /**
   * Gets the number of Y ordinates for each point of X ordinate.
   * @return the number of curves
   */
  public int numYCoord(){
    return curves;
  }//numYCoord

  /**
   * Get name of x axis.
   * If this.getXParameterId() is not -1 and getUnitSystem() is not 0,
   * return quantity name with units; with useDisplayUnits == true the units are the "%S" placeholder.
   * @return x-axis quantity name
   * @see G2dData#useDisplayUnits()
   * @see G2dData#getUnitSystem()
   * @see G2dData#setUnitSystem(int)
   */
  @Override
  public String getXAxisName() {
    String xName = Parameter.getParamString( getXParameterId() );
    if(getUnitSystem() != 0 && getXParameterId() != -1) {
      // Percent on x is labelled plainly as probability, with no units.
      if(getXParameterId() == Parameter.PARAMID_PERCENT ) {
        return "Probability";
      }else if(useDisplayUnits()) {
        xName += " (%S) ";
      }else {
        String dUnit = null;
        // Under swap the x axis shows the container's y units, and vice versa.
        String dataUnits = swapXYValues() ? _pairedData.yunits : _pairedData.xunits;
        dUnit = Units.getUnitsForAlias(dataUnits);
        if(dUnit == null)
          dUnit = dataUnits;
        xName += " ("+dUnit+")";
      }
      return xName;
    }

    // Unchanged placeholder means no explicit units were set, so the container's units and
    // parameter name are shown.
    if(xunits.equals("xunits")) {
      return swapXYValues() ? _pairedData.yunits+" "+_pairedData.yparameter : _pairedData.xunits+" "+_pairedData.xparameter;
    }
    else
      return xunits+" "+_pairedData.xparameter;
  }//getXAxisName

  /**
   * Get name of y axis.<br>
   * If this.getYParameterId() is not -1 and getUnitSystem() is not 0,
   * return quantity name with units; with useDisplayUnits == true the units are the "%S" placeholder.
   * @return y-axis quantity name
   * @see G2dData#useDisplayUnits()
   * @see G2dData#getUnitSystem()
   * @see G2dData#setUnitSystem(int)
   */
  @Override
  public String getYAxisName() {
    if(getUnitSystem() != 0 && getYParameterId() != -1) {
      String yName = Parameter.getParamString( getYParameterId() );
      if(useDisplayUnits()) {
        yName += " (%S) ";
      }else {
        String dUnit = null;
        String dataUnits = swapXYValues() ? _pairedData.xunits : _pairedData.yunits;
        dUnit = Units.getUnitsForAlias(dataUnits);
        if(dUnit == null)
          dUnit = dataUnits;
        yName += " ("+dUnit+")";
      }
      return yName;
    }else if(yunits.equals("yunits")){
      return swapXYValues() ? _pairedData.xunits+" "+_pairedData.xparameter : _pairedData.yunits+" "+_pairedData.yparameter;
    }
    return yunits;
  }//getYAxisName

  /**
   * Get x axis type code.
   * @return integer axis type code.<br>
   * For xtype <code>null</code>, returns 0<br>
   * For xtype <code>LOG</code>, returns 3<br>
   * For xtype <code>PROB</code>, returns 4<br>
   * For xtype <code>FREQ</code>, returns 4<br>
   * For all else, returns 0<br>
   */
  @Override
  public int getXAxisType() {
    if(xtype == null)
      return 0;
    else if(xtype.equalsIgnoreCase("LOG") )
      return 3;
    else if(xtype.equalsIgnoreCase("PROB") )
      return 4;
    else if(xtype.equalsIgnoreCase("FREQ") )
      return 4;
    else
      return 0;
  }//getXAxisType

   /**
   * Get y axis type code.
   * @return integer axis type code.<br>
   * For ytype <code>null</code>, returns 0<br>
   * For ytype <code>LOG</code>, returns 3<br>
   * For ytype <code>PROB</code>, returns 4<br>
   * For ytype <code>FREQ</code>, returns 4<br>
   * For all else, returns 0<br>
   */
  @Override
  public int getYAxisType() {
    if(ytype == null)
      return 0;
    else if(ytype.equalsIgnoreCase("LOG") )
      return 3;
    else if(ytype.equalsIgnoreCase("PROB") )
      return 4;
    else if(ytype.equalsIgnoreCase("FREQ") )
      return 4;
    else
      return 0;
  }//getYAxisType

  /**
   * Get current data parameterid for x axis.<br>
   * swapXYValues is taken into account.
   */
  @Override
  public int getXParameterId(){
    // Swap is applied here, so callers get the id of what is drawn on each axis.
    if(swapXYValues())
      return super.getYParameterId();
    return super.getXParameterId();
  }//getXparameterId

  /**
   * Get current data parameterid for y axis.<br>
   * swapXYValues is taken into account.
   */
  @Override
  public int getYParameterId(){
    if(swapXYValues())
      return super.getXParameterId();
    return super.getYParameterId();
  }//getYparameterId

  /**
   * Marks the data as loaded.
   *
   * @see G2dData#unload
   * @see G2dData#getXValues
   * @see G2dData#getYValues(int)
   */
  @Override
  public void load(){
    if(_loaded)return;
    _loaded = true;
  }//load

  /**
   * Toggles flag for values for axes to be swapped when drawn.
   * @param bSwap value of flag for swapping x and y values
   */
  @Override
  public void setSwapXYValues(boolean bSwap){
    super.setSwapXYValues( bSwap );
  }

  /**
   * Paired data always allows x and y values to be swapped.
   */
  @Override
  public boolean canSwapXYValues(){
    return true;
  }

  /**
   * Get whether curve at index i is drawn
   * @param i index to input curve
   * @return boolean flag whether the i-th curve is drawn
   */
  public boolean isCurveDrawn(int i){
    // Out-of-range indices read as not drawn instead of throwing.
    if(i<0 || i >= curveDrawn.length)
      return false;
    return curveDrawn[i];
  }

  /**
   * Toggles flag whether curve is drawn, for the i-th (indexed) curve
   * @param i index of curve
   * @param bDraw value to set draw flag of the curve
   */
  public void setCurveDrawn(int i, boolean bDraw){
    if(i<0 || i >= curveDrawn.length)
      return;
    curveDrawn[i] = bDraw;
  }

  /**
   * toggles the visible flag
   * @param bVisible
   */
  public void setVisible(boolean bVisible){
    _visible = bVisible;
  }

  /**
   * returns the visible flag
   * @return Returns the _visible.
   */
  public boolean isVisible(){
    return _visible;
  }

  /**
   * Get y-values for input curve index
   * @param curve curve index
   */
  @Override
  public double[] getYValues(int curve){
    // Returns the shared row, not a copy; null for a bad index.
    if(ydata == null || curve < 0 || ydata.length <= curve)return null;
    return ydata[curve];
  }//getYvalues

  /**
   * Determines if at least one curve is set to be visible
   * @return boolean flag indicating if one or more curves are visible
   */
  public boolean hasVisibleCurve(){
    for(int j= 0; j < curveDrawn.length; j++)
      if(curveDrawn[j])return true;
    return false;
  }//hasVisibleCurve
}//PairedDataSet
