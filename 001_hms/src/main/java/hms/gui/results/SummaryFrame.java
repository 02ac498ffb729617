package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame for the summary of results for a user-selected element.
 */

public class SummaryFrame extends SummaryFrame2 {
   /**
    * Constructor for the class.
    *
    * @param 	elemType 	element type
    * @param 	elemName 	name of element
    * @param	basinName	basin name to which the element belongs
    */
   public SummaryFrame (int elemType, String elemName, String basinName)
   {
      // The summary is filled later on the event thread, after this constructor has returned.
      super(elemType, elemName, basinName);
      showSummary(elemType, elemName, basinName);
   }

   public SummaryFrame (int elemType, String elementName, String point, String basinName)
   {
      super(elemType, elementName, point, basinName);
      showSummary(elemType, elementName, point, basinName);
   }

    /**
    * Shows the summary frame for the specified element and basin.
    *
    * @param 	elemType 	element type
    * @param 	elemName 	name of element
    * @param	basinName	basin name to which the element belongs
    */
   public void showSummary(int elemType, final String elemName, final String basinName)
   {
      // Filling the frame is deferred with invokeLater, so the frame content is replaced on the
      // Swing event thread.
      Runnable updater;
      updater = new SummaryFrameUpdater(this, basinName, this, elemType, elemName);
      SwingUtilities.invokeLater(updater);
   }
   
    /**
     * Shows the summary frame for the specified element and basin.
     *
     * @param   elemType    element type
     * @param   elemName    name of element
     * @param   elemPoint   name of point
     * @param   basinName   basin name to which the element belongs
     */
    public void showSummary(int elemType, final String elemName, final String elemPoint, final String basinName)
    {
       // The same as the basin-only form, but the updater also carries the point name.
       Runnable updater;
       updater = new SummaryFrameNamedUpdater(this, basinName, this, elemType, elemName, elemPoint);
       SwingUtilities.invokeLater(updater);
    }


} // end of SummaryFrame
