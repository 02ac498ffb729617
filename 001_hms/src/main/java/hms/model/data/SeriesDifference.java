/*
 * Computes, element by element, the difference first minus second between the value arrays of two
 * series sources. computeDifferences first calls validateMatch, which loads both sources and
 * rejects them unless start time, interval and value count all agree. Only then are the arrays
 * read and the shared differences array filled. Failures from loading or checking reach the caller
 * unchanged through sneakyThrow.
 */
package hms.model.data;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

/**
*This class is used to compute the differences between two series sources.
*The two series must have same array size, start time, and interval.
**/
public class SeriesDifference {
	  protected SeriesSource first = null;
	  protected SeriesSource second = null; 
	  
	  private int startIndex = -1;
	  private int endIndex = -1;
	  
	  /**
	   * Reused across calls: created once, then resized to the current count on each
	   * computeDifferences.
	   */
	  protected HecDoubleArray differences = null;
	  private double minimum = -3.4028234663852886E38;
		private double maximum = -3.4028234663852886E38;
		
		private HecDoubleArray tempA = null;
	  private HecDoubleArray tempB = null;
	  private HecDoubleArray tempC = null;
	  private HecDoubleArray tempD = null;
	  private HecDoubleArray tempE = null;
	  private HecDoubleArray tempF = null;
	  private HecDoubleArray tempG = null;
	  
	  public SeriesDifference() {}
	  
	  public SeriesDifference(SeriesSource a,SeriesSource b) {
	    first = a;
	    second = b;
	  }
	  
	  protected void computeDifferences() {
	    validateMatch();
	    double[] va = first.getSeries().getValueArray();
	    double[] vb = second.getSeries().getValueArray();
	    int n = first.getSeries().getCount();
	    
	    if(differences == null)
	      differences = new HecDoubleArray();
	    
	    differences.resize(n);
	    
	    // The value -3.4028234663852886E38 (m below) in either input carries through, so va = [5,
	    // m, 3] and vb = [2, 1, m] give [3, m, m].
	    for(int i = 0; i < n; i++) {
	      if(va[i] != -3.4028234663852886E38 && vb[i] != -3.4028234663852886E38 )
	        differences.set(i,va[i] - vb[i]);
	      else
	        differences.set(i,-3.4028234663852886E38);
	    }
	  }
	  
	  protected void validateMatch() {
	    try {
	      SeriesSource a = this.first;
	      SeriesSource b = this.second;
	      a.load();
	      b.load();
	      
	      // Start times are wrapped in HecTime and compared with equalTo rather than compared as
	      // raw values.
	      if(!(new HecTime(a.getSeries().getStartTime())).equalTo(new HecTime(b.getSeries().getStartTime())))
	        throw new SeriesException("Tssc: Start time does not match");
	      if(a.getSeries().getInterval() != b.getSeries().getInterval())
	        throw new SeriesException("Tssc: Interval does not match");
	      if(a.getSeries().getCount() != b.getSeries().getCount())
	        throw new SeriesException("Tssc: Array size does not match");
	    } catch(Throwable thrown) {
	      // Any Throwable, checked or not, including SeriesException and whatever load throws,
	      // leaves as is; sneakyThrow never returns normally, so this throw is never reached.
	      throw sneakyThrow(thrown);
	    }
	  }
	  
	  //Rethrows any exception without declaring it
	  @SuppressWarnings("unchecked")
	  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	    // T is inferred as RuntimeException at the call site and the cast is erased, so the
	    // original exception leaves unwrapped and no ClassCastException occurs.
	    throw (T) thrown;
	  }
}
