package hms.run;

/** Extended series result for junctions.
 */
public class JunctionSeries extends ExtendedSeries {
}
