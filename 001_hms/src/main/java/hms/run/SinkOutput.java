package hms.run;

/**
 * Adds nothing to DssRecordHandle; SinkRun fills only inherited fields.
 */
public class SinkOutput extends DssRecordHandle {
}
