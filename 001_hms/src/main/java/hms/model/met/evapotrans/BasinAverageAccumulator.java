package hms.model.met.evapotrans;

import hms.model.basin.BasinElement;

/**
 * Adds an area-weighted average temperature on top of the base accumulation and stores it in the
 * owner's temperature series at each event.
 */
class BasinAverageAccumulator extends EtAccumulator {
  // Area-weighted sum of element temperatures
  double sum2;
  // Total area of the elements added with weights
  double areaSum;
  final GriddedPenmanEt owner;

  public BasinAverageAccumulator(GriddedPenmanEt method) {
    super(method);
    owner = method;
  }

  @Override
  protected void add(BasinElement element) {
    super.add(element);
  }

  @Override
  protected void flush() {
    super.flush();
  }

  @Override
  protected void clear() {
    super.clear();
    // Must be reset with the base sums, or temperatures would carry over between events.
    sum2 = 0.0D;
    areaSum = 0.0D;
  }

  @Override
  protected void addWeighted(BasinElement element) {
    super.addWeighted(element);
    double area = element.getArea().value();
    // Only weighted additions contribute to the temperature; plain add() leaves sum2 unchanged.
    sum2 += element.getTemperature() * area;
    areaSum += area;
  }

  @Override
  protected void onEvent(int i) {
    super.onEvent(i);
    // This divides by the total weighted area. If that area is zero, Java double division stores NaN or
    // infinity.
    owner.getTimeSeries().setValue(i, sum2 / areaSum);
  }
}
