/*
 * Copies a slice of a time-series container and computes its peak, its volume and its largest
 * volume over a sliding span. Construction calls load, which, when a positive boundary flow is
 * given, also keeps one neighbouring value before and after the slice wherever the container has
 * one. These pads feed only the boundary terms of getVolume; getValue, getMaxValue, getValueCount
 * and the other sums skip them through the hasLeadingPad and hasTrailingPad flags. Start and end
 * times refer to the unpadded slice.
 */
package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

/**
*A SeriesWindow is a convenience class for computing total volume and maximum
*values on a time-series container based on a given window of that time-series.
**/
public class SeriesWindow {
	private HecTime startTime;
	private HecTime endTime;
	private boolean hasLeadingPad = false;
	private boolean hasTrailingPad = false;
	/**
	 * Stays 0.0 unless a positive boundary flow was passed, and pads exist only in that case.
	 */
	private double boundaryValue = 0.0;
	private int interval;
	private double[] values;
	private DssDataType dataType;
	private String units;
	
	public SeriesWindow(TimeSeriesContainer tsc,int firstIndex,int lastIndex,double boundaryFlow) {
    load(tsc, firstIndex, lastIndex, boundaryFlow);
	}
	
	private void load(TimeSeriesContainer tsc, int firstIndex, int lastIndex,double boundaryFlow) {
	  // Inclusive count; firstIndex 3 and lastIndex 6 give 4.
	  int numValues = lastIndex - firstIndex + 1;
	
	  // Example: a container of 10 values, firstIndex 3, lastIndex 6 and boundaryFlow 50 give 6
	  // values, copied from container indexes 2 through 7.
	  if(boundaryFlow > 0.0) {
	    boundaryValue = boundaryFlow; 
	    if(firstIndex > 0) {
	      hasLeadingPad = true;
	      numValues++;
	    }
	    if(lastIndex < tsc.numberValues - 1) {
	      hasTrailingPad = true;
	      numValues++;
	    }
	  }
	  values = new double[numValues];
	  if(hasLeadingPad)
	    System.arraycopy(tsc.values, firstIndex - 1, values, 0, numValues);
	  else
	    System.arraycopy(tsc.values, firstIndex, values, 0, numValues);
	  
	  dataType = DssDataType.fromString(tsc.type);
	  units = tsc.units;
	  interval = tsc.interval;
	  // Times come from firstIndex and lastIndex, not from the padded ends.
	  startTime = new HecTime(tsc.times[firstIndex],HecTime.MINUTE_GRANULARITY);
	  endTime = new HecTime(tsc.times[lastIndex],HecTime.MINUTE_GRANULARITY);
	}

	public int getInterval() {
	  return interval;
	}
	
	/**
	 *@param offset - an offset (measured in time intervals) into this ts-window. 
	 **/
	public double getValue(int offset) {
	  // Offset 0 is the first unpadded value; an offset outside the slice returns
	  // -3.4028234663852886E38. With both pads and length 6, offsets 0 to 3 map to values[1] to
	  // values[4].
	  double value = -3.4028234663852886E38;
	  
	  if(hasTrailingPad && hasLeadingPad) {
	    if(offset < 0 || offset > values.length - 3)
	      value = -3.4028234663852886E38;
	    else
	      value = values[offset + 1]; //leading pad shift
	  }else if(hasLeadingPad) {
	    if(offset < 0 || offset > values.length - 2)
	      value = -3.4028234663852886E38;
	    else
	      value = values[offset + 1]; //leading pad shift
	  }else if(hasTrailingPad) {
	    if(offset < 0 || offset > values.length - 2)
	      value = -3.4028234663852886E38;
	    else
	      value = values[offset];
	  }else{
	    if(offset < 0 || offset > values.length - 1)
	      value = -3.4028234663852886E38;
	    else
	      value = values[offset];
	  }
	  return value;
	}
	
	public double getMaxValue() {
	  // Only unpadded entries are scanned; at least one is assumed, which holds when lastIndex is
	  // not below firstIndex.
	  int firstIndex = 0;
	  if(hasLeadingPad)
	    firstIndex = 1;
	  
	  int vn = values.length;
	  if(hasTrailingPad)
	    vn--;
	  
	  double max = values[firstIndex];
	  
	  for(int i = firstIndex + 1; i < vn; i++) {
	    if(values[i] > max)
	      max = values[i];
	  }
	  
	  return max;
	}
	
	public double getVolume() {
	  double totvol = 0.0;
	  // Instantaneous values: trapezoids between consecutive unpadded values, scaled by interval *
	  // 60.
	  if(dataType.equals(DssDataType.INST_VAL)) {
	    int first = 0;
	    if(hasLeadingPad)
	      first++;
	    
	    int vn = values.length;
	    if(hasTrailingPad)
	      vn--;
	    
	    double sum = 0.0;
	    for(int i = first + 1; i < vn; i++)
	      sum += 0.5 * (values[i - 1] + values[i]);
	    
	    totvol = sum * interval * 60;
	    
	    if(boundaryValue > 0.0) {
	      //Add the partial volume up to where the flow crosses the boundary value
	      if(hasLeadingPad) {
	        // Partial trapezoid from where flow crosses the boundary b up to the first unpadded
	        // value v1, over the fraction (v1 - b) / (v1 - v0) of an interval at mean (v1 + b) /
	        // 2. With v0 = 40, v1 = 60 and b = 50 this adds 0.5 * 55 * interval * 60.
	        totvol += 0.5 * (values[1] + boundaryValue) * ((values[1] - boundaryValue) / (values[1] - values[0])) * interval * 60;
	      }
	      if(hasTrailingPad) {
	        // The same construction mirrored at the end, using the last unpadded value and the
	        // trailing pad.
	        totvol += 0.5 * (values[values.length - 2] + boundaryValue) * ((values[values.length - 2] - boundaryValue) / (values[values.length - 2] - values[values.length - 1])) * interval * 60;
	      }
	    }else{
	      // Without a boundary there are no pads, so the first and last values each add half an
	      // interval of their own value.
	      totvol += 0.5 * values[0] * interval * 60; 
	      totvol += 0.5 * values[values.length - 1] * interval * 60;
	    }
	    
	  }else if(dataType.equals(DssDataType.PER_AVER)) {
	    int first = 0;
	    if(hasLeadingPad)
	      first++;
	    
	    int vn = values.length;
	    if(hasTrailingPad)
	      vn--;
	    
	    double sum = 0.0;
	    // Period-average values: each unpadded value counts for a full interval.
	    for(int i = first; i < vn; i++)
	      sum += values[i];
	    
	    totvol = sum * interval * 60;
	    
	  }else if(dataType.equals(DssDataType.PER_CUM)) {
	    int first = 0;
	    if(hasLeadingPad)
	      first++;
	    
	    int vn = values.length;
	    if(hasTrailingPad)
	      vn--;
	    
	    double sum = 0.0;
	    for(int i = first; i < vn; i++)
	      sum += values[i];
	    
	    // Period-cumulative values are summed without scaling.
	    totvol = sum;
	    
	  }else if(dataType.equals(DssDataType.INST_CUM)) {
	    int first = 0;
	    if(hasLeadingPad)
	      first++;
	    
	    int vn = values.length;
	    if(hasTrailingPad)
	      vn--;
	    
	    double sum = 0.0;
	    // Instantaneous-cumulative: the differences telescope to the last minus the first unpadded
	    // value.
	    for(int i = first + 1; i < vn; i++)
	      sum += values[i] - values[i - 1];
	    
	    totvol = sum;
	  }else {
	    // Any other data type yields zero volume.
	    double badvol = 0.0;
	    return badvol;
	  }
	  
	  return totvol;
	}
	
	/** 
	 *Returns the largest volume accumulated over any span of the given 
	 *length within this window. 
	 *@param offset - span length, in the same time units as the interval.
	 **/
	public double getVolumeThrough(int offset) {
	  double maxvol = 0.0;
	  
	  // Whole intervals in the span, by integer division; offset 180 with interval 60 gives 3.
	  int i2 = offset / interval;
	  
	  if(dataType.equals(DssDataType.INST_VAL)) {
	    int first = 0;
	    if(hasLeadingPad) {
	      first++;
	      // Shifted so the span end is counted from the first unpadded value.
	      i2++;
	    }
	    
	    int vn = values.length;
	    if(hasTrailingPad)
	      vn--;
	    
	    double sum = 0.0;
	    
	    // The first span sums trapezoids ending at indexes first + 1 to i2; with no pads and i2 =
	    // 3 these are (0,1), (1,2) and (2,3).
	    for(int i = first + 1; i <= i2; i++)
	      sum += 0.5 * (values[i - 1] + values[i]);
	    
	    maxvol = sum;
	    
	    double posvol = sum;
	    
	    int j = first;
	    for(int i = i2 + 1; i < vn; i++) {
	      // Slides the span one interval by dropping trapezoid (j, j+1) and adding (i-1, i); after
	      // the example the next step drops (0,1) and adds (3,4), and the largest sum is kept.
	      posvol = posvol - 0.5 * (values[j] + values[j+1]) + 0.5 * (values[i] + values[i-1]);
	      if(posvol > maxvol)
	        maxvol = posvol;
	      j++;
	    }
	    
	    // Scaled once, after the search, since every candidate shares the factor.
	    maxvol = maxvol * interval * 60;
	    
	   
	  }else {
	    double badvol = 0.0;
	    return badvol;
	  }
    
	  return maxvol;
	}
	
	public int getValueCount() {
	  // Equals lastIndex - firstIndex + 1 as passed to load.
	  int n = values.length;
	  if(hasLeadingPad)
	    n--;
	  if(hasTrailingPad)
	    n--;
	  
	  return n;
	}
	
	public HecTime getStartTime() {
	  return startTime;
	}
	
	public HecTime getEndTime() {
	  return endTime;
	}
	
	public String getUnits() {
	  return units;
	}
	
}
