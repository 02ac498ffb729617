package hms.run;

/** Peak flow result for junctions.
 */
public class JunctionResults extends PeakFlowResult {
}
