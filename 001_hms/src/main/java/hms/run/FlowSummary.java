package hms.run;

/**
 * Adds nothing to PeakFlowResult; ResultSet returns it after fillOutputRecord.
 */
public class FlowSummary extends PeakFlowResult {
}
