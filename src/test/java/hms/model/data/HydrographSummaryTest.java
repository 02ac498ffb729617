/*
 * Checks the volume, peak, peak time and centroid time that a hydrograph summary derives from a
 * three-value hourly outflow. One test has every value present, and the other has a missing middle
 * value that must drop out of both the volume and the centroid.
 */
package hms.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;

import org.junit.jupiter.api.Test;

class HydrographSummaryTest
{
  @Test
  void anHourlyOutflowGivesItsVolumePeakAndCentroid()
  {
    HecTime start = new HecTime();
    start.set("01Jan2000", "0000");
    HmsTimeSeries outflow = new HmsTimeSeries();
    outflow.setStartTime(start);
    outflow.setInterval(60);
    outflow.setData(new double[] { 2.0, 4.0, 6.0 });

    HydrographSummary summary = new HydrographSummary(outflow);
    // Trapezoids of one hour: (1 + 4 + 3) cms-hours are 8 * 3600 cubic meters.
    assertEquals(28800.0, summary.getVolume(), 1.0e-9);
    assertEquals(6.0, summary.getPeak(), 0.0);

    // The peak of 6 is the third value, two hourly intervals after the start, so it falls 120
    // minutes in.
    HecTime peak = new HecTime(start);
    peak.addMinutes(120);
    assertEquals(peak.value(), summary.getPeakTime().value());
    // The center of mass lies 1.125 intervals after the start.
    HecTime centroid = new HecTime(start);
    // The trapezoids give weight 3 at midpoint 0.5 and weight 5 at midpoint 1.5, so (1.5 + 7.5) /
    // 8 = 1.125 hours, or 67.5 minutes. The expected time is 67 whole minutes.
    centroid.addMinutes(67);
    assertEquals(centroid.value(), summary.getCentroidTime().value());
  }

  @Test
  void aMissingValueIsLeftOutOfTheCentroidAsOfTheVolume()
  {
    HecTime start = new HecTime();
    start.set("01Jan2000", "0000");
    HmsTimeSeries outflow = new HmsTimeSeries();
    outflow.setStartTime(start);
    outflow.setInterval(60);
    // The middle value is the missing one, so each trapezoid that touches it loses that end.
    outflow.setData(new double[] { 2.0, -3.4028234663852886E38, 6.0 });

    HydrographSummary summary = new HydrographSummary(outflow);
    // The half-ends alone: (1 + 3) cms-hours.
    assertEquals(14400.0, summary.getVolume(), 1.0e-9);
    // Weighted by the midpoints 0.5 and 1.5: (0.5 + 4.5) / 4 = 1.25 intervals after the start.
    HecTime centroid = new HecTime(start);
    // 1.25 hours is exactly 75 minutes, so no rounding comes into this case.
    centroid.addMinutes(75);
    assertEquals(centroid.value(), summary.getCentroidTime().value());
  }
}
