package hec2.gfa.model;

/**
 * The form an analysis report is written in; reports are plain text.
 */
public enum ReportFormat
{
	TEXT
}
