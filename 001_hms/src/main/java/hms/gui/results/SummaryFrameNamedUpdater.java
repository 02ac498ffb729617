/*
 * Replaces the content of a SummaryFrame with a SummaryPanel2 for an element at a named point. run
 * sets the frame title from the SnkSum_Title template with the basin name as {0}, then clears the
 * content pane. It stores the new panel in frame.content, adds it and packs the frame.
 * SummaryFrame queues this runnable with SwingUtilities.invokeLater, so run executes on the
 * event-dispatch thread.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills the summary frame with the summary panel for an element at a point.
 */
class SummaryFrameNamedUpdater implements Runnable {

   final SummaryFrame frame;

   /**
    * Holds the basin name, which fills the title and is also the basin argument of SummaryPanel2.
    */
   private final String title;
   private final ResultSet parent;
   private final int elemType;
   private final String elemName;
   private final String elemPoint;

   SummaryFrameNamedUpdater(SummaryFrame frame, final String basinName, ResultSet parent, int elemType, 
		   												String elemName, String elemPoint) {
      this.frame = frame;
      this.title = basinName;
      this.parent = parent;
      this.elemType = elemType;
      this.elemName = elemName;
      this.elemPoint = elemPoint;
   }

   @Override
   public void run() {

      frame.setTitle(MessageFormat.format(ResourceLoader.getString("SnkSum_Title"), new Object[] {title}));
      Container content = frame.getContentPane();
      // Clearing first means the pane holds only the newly built panel, even when the frame is
      // refilled.
      content.removeAll();
      frame.content = new SummaryPanel2(parent, elemType,
                                               elemName, elemPoint, title);
      content.add(frame.content);
      // Sizes the frame to fit the new panel.
      frame.pack();
   }
}
