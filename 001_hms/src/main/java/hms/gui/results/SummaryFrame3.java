package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 *
 * <p>The frame that displays the summary data for an element.</p>
 *
 */
public class SummaryFrame3 
  extends SummaryFrame2
{
  /**
   * Constructor, calls buildSummary() for displaying single element results
   * @param type kind of results, used to lookup result from proper location
   * @param name Name of the element to lookup
   * @param basin Name of the current basin, displayed in the title of the summary frame
   */
  public SummaryFrame3(int type, String name, String basin)
  {
    // The superclass constructor runs first. Building the content is queued on the event thread,
    // so the frame is still empty when this constructor returns.
    super(type, name, basin);
    buildSummary(type, name, basin);
  }

  /**
   * Constructor, calls buildSummaryPair() for displaying paired element results
   * @param type kind of results, used to lookup result from proper location
   * @param name Name of the element to lookup
   * @param attrID Name of the paired item
   * @param basin Name of the current basin, displayed in the title of the summary frame
   */
  public SummaryFrame3(int type, String name, String attrID, String basin)
  {
    // Same order as the single-element constructor, but queues the paired build instead.
    super(type, name, attrID, basin);
    buildSummaryPair(type, name, attrID, basin);
  }

  /**
   * Builds the frame content for single element results
   * @param type kind of results, used to lookup result from proper location
   * @param name Name of the element to lookup
   * @param basin Name of the current basin, displayed in the title of the summary frame
   */
  public void buildSummary(int type, String name, String basin)
  {
    SwingUtilities.invokeLater(new SingleSummaryUpdater(this, basin, this, type, name));
  }

  /**
   * Builds the frame content for paired element results
   * @param type kind of results, used to lookup result from proper location
   * @param name Name of the element to lookup
   * @param attrID Name of the paired item
   * @param basin Name of the current basin, displayed in the title of the summary frame
   */
  public void buildSummaryPair(int type, String name, String attrID, String basin)
  {
    SwingUtilities.invokeLater(new PairSummaryUpdater(this, basin, this, type, name, attrID));
  }

}
