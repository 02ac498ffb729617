package hms;

import hec.heclib.util.HecDouble;

/**
 * Holds a method's two series and sends each call to either the first or the second one. The
 * getters hand out the stored ParameterValue objects themselves.
 */
public class DataSeries {

  // Private Data Members
  // ====================

  private ParameterValue dataSeries1;
  private ParameterValue dataSeries2;

  // Public Member Functions
  // =======================

  /**	
   		Constructor
   		@param		methodKind			A method's first and second data series.
   **/
  public DataSeries(ParameterValue methodKind) {

    // The objects returned by methodKind are stored as they are. Only the copy constructor below
    // builds new ParameterValue instances.
    dataSeries1 = methodKind.firstSeries();
    dataSeries2 = methodKind.secondSeries();
  }

  /**	
   		Copy constructor
   		@param		dataSeries			A data series to copy.
   **/
  public DataSeries(DataSeries dataSeries) {

    // Each series is wrapped in a new ParameterValue, so later offset or merge calls on this copy act
    // on different objects from those of the source.
    dataSeries1 = new ParameterValue(dataSeries.getFirst());
    dataSeries2 = new ParameterValue(dataSeries.getSecond());
  }

  /**	
  			Move time windows
   		@param		shift						An offset to be applied to the first and second series.
   		@return 	None.
   **/
  public void applyOffset(int shift) {

    // Both series get the same shift, so their time windows stay aligned with each other.
    dataSeries1.applyOffset(shift);
    dataSeries2.applyOffset(shift);
  }

  /**	
   		Returns a reference to the first series
   		@return 	A reference to the first series.
   **/
  public ParameterValue getFirst() {

    // This returns the stored object, not a copy, so changes made through it change this
    // DataSeries.
    return dataSeries1;
  }

  /**	
   		Returns a reference to the second series
   		@return 	A reference to the second series.
   **/
  public ParameterValue getSecond() {

    return dataSeries2;
  }

  /**	
  			Merges the given series into the first series
   		@param		methodKind			The series to merge.
   		@return 	None.
   **/
  public void mergeFirst(ParameterValue methodKind) {

    dataSeries1.merge(methodKind);
  }

  /**	
  			Passes a decimal value to the first series
   		@param		value		A value to be added.
   		@param		offset		Position of the new value.
   		@return 	None.
   **/
  public void setFirstValue(double value, int offset) {

    dataSeries1.appendValue(value, offset);
  }

  /** 
  			setFirstHecValue() - Sets the value of the first series. 
  				
  		@param value
  			The new HecDouble value.
  	**/
  public void setFirstHecValue(HecDouble value) {

    dataSeries1.setValue(value);
  }

  /**
   * 	Return the index that the first series gives for the named entry.
   * 
   * 	@param methodKind
   * 		The name of the entry of interest.
   * 	@return 
   * 		The index of the entry within the first series.
   **/
  public int indexOfFirst(String methodKind) {

    return dataSeries1.indexOf(methodKind);
  }

  /**	
  			Merges the given series into the second series
   		@param		methodKind			The series to merge.
   		@return 	None.
   **/
  public void mergeSecond(ParameterValue methodKind) {

    dataSeries2.merge(methodKind);
  }

  /**	
  			Passes a decimal value to the second series
   		@param		value		A value to be added.
   		@param		offset		Position of the new value.
   		@return 	None.
   **/
  public void setSecondValue(double value, int offset) {

    dataSeries2.appendValue(value, offset);
  }

  /** 
  			setSecondHecValue() - Sets the value of the second series. 
  				
  		@param value
  			The new HecDouble value.
  	**/
  public void setSecondHecValue(HecDouble value) {

    dataSeries2.setValue(value);
  }

  /**
   * 	Return the index that the second series gives for the named entry.
   * 
   * 	@param methodKind
   * 		The name of the entry of interest.
   * 	@return 
   * 		The index of the entry within the second series.
   **/
  public int indexOfSecond(String methodKind) {

    return dataSeries2.indexOf(methodKind);
  }

  /** The first series: the lower bound. */
  public ParameterValue getLower() {

    return dataSeries1;
  }

  /** The second series: the upper bound. */
  public ParameterValue getUpper() {

    return dataSeries2;
  }

  /** Sets the lower bound, as setFirstValue does. */
  public void setMinimum(double value, int offset) {

    setFirstValue(value, offset);
  }

  /** Sets the lower bound, as setFirstValue does. */
  public void setIncrement(double value, int offset) {

    setFirstValue(value, offset);
  }
}
