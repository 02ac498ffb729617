/*
 * Summary frame whose content is built after construction: each constructor passes its arguments
 * to SummaryFrame2, then queues a builder with invokeLater, so the SummaryPanel appears once the
 * event thread runs it. Both refresh methods pass this frame as the builder's frame and ResultSet
 * arguments, and rowid as its color.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class SourceSummaryFrame extends SummaryFrame2
{

	public SourceSummaryFrame(int rowid, String sourceType, String source)
	{
		super(rowid, sourceType, source);
		refreshSummary(rowid, sourceType, source);
	}

	public SourceSummaryFrame(int rowid, String rsFileName, String rsFilePath, String source)
	{
		super(rowid, rsFileName, rsFilePath, source);
		refreshSummaryWithFile(rowid, rsFileName, rsFilePath, source);
	}

	public void refreshSummary(int rowid, String sourceType, String source)
	{
		SwingUtilities.invokeLater(new SourceSummaryBuilder(this, source, this, rowid, sourceType));
	}

	public void refreshSummaryWithFile(int rowid, String sourceType, String rsFilePath, String source)
	{
		SwingUtilities.invokeLater(new AltSourceSummaryBuilder(this, source, this, rowid, sourceType, rsFilePath));
	}
}
