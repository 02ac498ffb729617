/*
 * Replaces the content of a SummaryFrame with a SummaryPanel2 for an element that has no point
 * name. run sets the title from the SnkSum_Title template with the basin name as {0}, then clears
 * the pane. It stores the new panel in frame.content, adds it and packs the frame. SummaryFrame
 * queues it with SwingUtilities.invokeLater.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills the summary frame with the summary panel for an element.
 */
class SummaryFrameUpdater implements Runnable {

   final SummaryFrame frame;

   /**
    * Holds the basin name; it fills the title and the basin argument of the panel.
    */
   private final String title;
   private final ResultSet parent;
   private final int elemType;
   private final String elemName;

   SummaryFrameUpdater(SummaryFrame frame, final String basinName, ResultSet parent, int elemType, String elemName) {
      this.frame = frame;
      this.title = basinName;
      this.parent = parent;
      this.elemType = elemType;
      this.elemName = elemName;
   }

   @Override
   public void run() {

      frame.setTitle(MessageFormat.format(ResourceLoader.getString("SnkSum_Title"), new Object[] {title}));
      Container content = frame.getContentPane();
      content.removeAll();
      frame.content = new SummaryPanel2(parent, elemType,
                                               elemName, title);
      content.add(frame.content);
      frame.pack();
   }
}
