/*
 * Shows a result summary for one basin element in its own frame. showSummary picks a display task
 * by the element's component type and queues it on the Swing thread, passing this frame as both
 * the window and the graph data. For a junction, that task is JunctionSummaryRunner, which fills
 * resultPanel. close and closeWithResults both hide the frame, unregister it from the dialog
 * manager and dispose it, but only closeWithResults releases the panel first.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.ElementSummaryPanel2;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SummaryFrame extends JFrame implements GraphData, DialogCloseListener {
   private String componentName;
   private BasinElement3 component;
   /**
    * Remembered position read by the display task; null means the frame is centred on the screen.
    */
   Point location;
   /**
    * Set by the display task on the Swing thread; it is null before that task runs and after
    * either close.
    */
   ElementSummaryPanel2 resultPanel;

   public SummaryFrame(String componentName, BasinElement3 component, Point location) {
      this.setIconImage(IconResources.getIcon("EX_SummaryTable").getImage());
      this.setResizable(true);
      this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      // Closing goes only through processWindowEvent.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.componentName = componentName;
      this.component = component;
      this.location = location;
   }

   @Override
   public void processWindowEvent(WindowEvent windowEvent) {
      if(windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
         this.closeWithResults();
      } else {
         super.processWindowEvent(windowEvent);
      }

   }

   /**
    * Dialog-manager close path: the panel is dropped without calling its release.
    */
   @Override
   public void close() {
      this.setVisible(false);
      this.resultPanel = null;
      Hms.hmsDialogManager().unregister((DialogCloseListener)this);
      this.dispose();
   }

   /**
    * Used by the window's close box and the junction Close button; resultPanel must be set, or the
    * release call fails.
    */
   public void closeWithResults() {
      this.setVisible(false);
      this.resultPanel.release();
      this.resultPanel = null;
      Hms.hmsDialogManager().unregister((DialogCloseListener)this);
      this.dispose();
   }

   /**
    * Every branch passes this frame twice: once as the window to fill and once as the graph data
    * the panel reads.
    */
   public void showSummary(boolean withButtons) {
      boolean showButtons = withButtons;
      String name = this.componentName;
      String basinName = this.component.getName();
      SummaryFrame graphData = this;
      // Component types other than the seven checked here queue nothing, so the frame stays
      // hidden.
      if(this.component.getComponentType().equals(ComponentType.JUNCTION)) {
         SwingUtilities.invokeLater(new JunctionSummaryRunner(this, basinName, this, name, showButtons));
      } else if(this.component.getComponentType().equals(ComponentType.SUB_BASIN)) {
         SwingUtilities.invokeLater(new SubSumDisplayTask(this, basinName, graphData, name, showButtons));
      } else if(this.component.getComponentType().equals(ComponentType.REACH)) {
         SwingUtilities.invokeLater(new RchSumDisplayTask(this, basinName, graphData, name, showButtons));
      } else if(this.component.getComponentType().equals(ComponentType.RESERVOIR)) {
         SwingUtilities.invokeLater(new ResSumDisplayTask(this, basinName, graphData, name, showButtons));
      } else if(this.component.getComponentType().equals(ComponentType.DIVERSION)) {
         SwingUtilities.invokeLater(new DivSumDisplayTask(this, basinName, graphData, name, showButtons));
      } else if(this.component.getComponentType().equals(ComponentType.SINK)) {
         SwingUtilities.invokeLater(new SnkSumDisplayTask(this, basinName, graphData, name, showButtons));
      } else if(this.component.getComponentType().equals(ComponentType.SOURCE)) {
         SwingUtilities.invokeLater(new SrcSumDisplayTask(this, basinName, graphData, name, showButtons));
      }

   }

   public String getComponentName() {
      return this.componentName;
   }

   /**
    * Returns the same value that showSummary passes to the display task as the basin name.
    */
   public String getBasinName() {
      return this.component.getName();
   }
}
