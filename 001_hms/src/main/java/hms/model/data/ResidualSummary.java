/*
 * Scores a modeled HydrographSummary (second) against the residuals held in differences, which are
 * computed on first use. Each statistic is cached, with -3.4028234663852886E38 meaning not yet
 * computed, and a residual set that is not defined raises ArithmeticException.
 */
package hms.model.data;

import hec.heclib.util.HecDoubleArray;

/**
 * Summarizes the residuals between two hydrograph summaries.
 * Missing values are ignored.
 */
public
class ResidualSummary extends SeriesDifference {

  // -3.4028234663852886E38 marks an undefined value
  private double cachedMin = -3.4028234663852886E38;
  private double cachedMax = -3.4028234663852886E38;
  private double cachedSum = -3.4028234663852886E38;
  private double [] residuals = null;
  private double cachedMean = -3.4028234663852886E38;
  private double [] observed = null;
  private double cachedVariance = -3.4028234663852886E38;
  private double cachedBias = -3.4028234663852886E38;
  private double cachedEfficiency = -3.4028234663852886E38;
  private double cachedError = -3.4028234663852886E38;
  private double cachedRmse = -3.4028234663852886E38;
  private double cachedBias2 = -3.4028234663852886E38;
  private HecDoubleArray residualSeries = null;
  private HecDoubleArray observedSeries = null;


  /**
   * validateMatch rejects any pair that is not two HydrographSummary objects, which the cast in
   * getEfficiency depends on.
   */
  public ResidualSummary() {
    super();
  }

  public ResidualSummary(SeriesSource o, SeriesSource m) {
    super(o, m);
  }

	/**
	 * Computes the efficiency of this record's solution hydrograph.
     */
  public double getEfficiency() {
    // Computes (total - sse) / total. Here sse sums the squared residuals, and total sums the
    // squared deviations of second's values from their mean, counting only points where both are
    // defined. For example, values 2, 4, 6 (mean 4) with residuals 1, 0, -1 give sse 2 and total
    // 8, so (8-2)/8 = 0.75. When total is 0 the result is NaN or infinite; either differs from the
    // marker, so it is cached.
    if (cachedEfficiency != -3.4028234663852886E38) {
      return cachedEfficiency;
    }

    if (differences == null) {
      computeDifferences();
    }
    if (!differences.isDefined()) {
      throw new ArithmeticException("Tssc: Could not compute residuals");
    }

    double solutionMean = ((HydrographSummary) second).getMeanValue();




    double sse = 0;
    double total = 0;
    double svals[] = second.getSeries().getValueArray();
    for (int i = 0; i < svals.length; ++i) {
      double res = differences.element(i).value();
      if (res != -3.4028234663852886E38 && svals[i] != -3.4028234663852886E38) {
        sse += res * res;
        total += (svals[i]-solutionMean)*(svals[i]-solutionMean);
      }
    }

    cachedEfficiency = (total - sse)/total;
    return cachedEfficiency;

  }
	/**
	 * Computes the root mean square of this record's residual data.
    */
  public double getRmse() {
    if (cachedRmse != -3.4028234663852886E38) {
      return cachedRmse;
    }

    if (differences == null) {
      computeDifferences();
    }

    if (!differences.isDefined()) {
      throw new ArithmeticException("Tssc: Could not compute residuals");
    }

    // The divisor is second's valid count, not the number of defined residuals, and the loop runs
    // over the full value array. For example, residuals 1, 0, -1 over 3 valid values give
    // sqrt(2/3), about 0.816.
    int size = second.getSeries().getValidCount();
    double sum = 0;

    for (int i = 0; i < second.getSeries().getValueArray().length; ++i) {
      double val = differences.element(i).value();
      if (val != -3.4028234663852886E38) {
        sum += val * val;
      }
    }

    cachedRmse = sum / size;
    cachedRmse = Math.sqrt(cachedRmse);
    return cachedRmse;
  }

  protected void validateMatch() {
    if ( !(first instanceof HydrographSummary)
        || !(second instanceof HydrographSummary)) {
      throw new SeriesException("Tssc: Invalid observe summary object");
    }
    super.validateMatch();
  }

}
