/*
 * Summary window for one basin element. The constructor stores a run log entry, the element and an
 * optional position. showSummary works out a result-type code, label and subtitle, then posts an
 * init task chosen by element type to the Swing event queue. The junction, sub-basin and reach
 * tasks build the panel, store it in resultPanel and show the frame. closeWindow, reached from the
 * close box or a Close button, releases that panel; close drops it without releasing it. Both
 * unregister the frame from the dialog manager and dispose it.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.ComponentType;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;
import hms.model.project.optimizer.OptimizerTrial;
import hms.gui.results.ElementSummaryPanel2;
import hms.util.UnsavedChangesPrompt;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class ComponentSummaryFrame
extends JFrame
implements GraphData, DialogCloseListener {
   /**
    * Only the run log entry, element and position come in; the optimizer, catalog, quality and
    * forecast sources start null.
    */
   public ComponentSummaryFrame(RunLogEntry project, BasinElement3 basin, Point location) {
      this.setIconImage(IconResources.getIcon("EX_SummaryTable").getImage());
      this.setResizable(true);
      // Window events are enabled so processWindowEvent receives them.
      this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      // Closing does nothing by default, so it goes only through closeWindow.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.project = project;
      this.optimizer = null;
      this.catalog = null;
      this.quality = null;
      this.forecast = null;
      this.basin = basin;
      this.location = location;
   }

   public void processWindowEvent(WindowEvent event) {
      // A window closing request goes to closeWindow instead of the default
      // handling.
      if(event.getID() == WindowEvent.WINDOW_CLOSING) {
         this.closeWindow();
      } else {
         super.processWindowEvent(event);
      }

   }

   /**
    * Clears resultPanel without calling release on it, unlike closeWindow, then unregisters and
    * disposes the frame.
    */
   @Override
   public void close() {
      this.setVisible(false);
      this.resultPanel = null;
      Hms.hmsDialogManager().remove((DialogCloseListener)this);
      this.dispose();
   }

   /**
    * Needs resultPanel to be set, as the summary init tasks do, because release is called on it
    * before it is cleared.
    */
   public void closeWindow() {
      this.setVisible(false);
      this.resultPanel.release();
      this.resultPanel = null;
      Hms.hmsDialogManager().remove((DialogCloseListener)this);
      this.dispose();
   }

   public void showSummary(boolean show) {
      boolean showButtons = show;
      // Result-type code, checked in this order: 1 for a run log entry, 2 for an optimizer trial,
      // 3 for an alternative, 4 for a forecast, and 0 when none is set. The label name follows the
      // same order.
      int type = 0;
      if(this.project != null) {
         type = 1;
      } else if(this.optimizer != null) {
         type = 2;
      } else if(this.catalog != null) {
         type = 3;
      } else if(this.forecast != null) {
         type = 4;
      }

      int resultType = type;
      String name = "";
      if(this.project != null) {
         name = this.project.getName();
      } else if(this.optimizer != null) {
         name = this.optimizer.getTrialName();
      } else if(this.catalog != null) {
         name = this.catalog.getName();
      } else if(this.forecast != null) {
         name = this.forecast.getName();
      }

      String label = name;
      // An empty quality name makes the init tasks use their panel constructor without a subtitle.
      // For example, with only a project set, resultType is 1, label is the project name and
      // subtitle is empty.
      String qualityName = "";
      if(this.quality != null) {
         qualityName = this.quality.getName();
      }

      String subtitle = qualityName;
      String title = this.basin.getName();
      ComponentSummaryFrame frame = this;
      // Panel building runs later on the event thread, so this method returns before the frame is
      // filled. An element type not matched here queues nothing, and the frame stays hidden.
      if(this.basin.getComponentType().equals(ComponentType.JUNCTION)) {
         javax.swing.SwingUtilities.invokeLater(new JunctionSummaryInit(this, title, subtitle, frame, resultType, label, showButtons));
      } else if(this.basin.getComponentType().equals(ComponentType.SUB_BASIN)) {
         javax.swing.SwingUtilities.invokeLater(new SubBasinSummaryInit(this, title, subtitle, frame, resultType, label, showButtons));
      } else if(this.basin.getComponentType().equals(ComponentType.REACH)) {
         javax.swing.SwingUtilities.invokeLater(new ReachSummaryInit(this, title, subtitle, frame, resultType, label, showButtons));
      } else if(this.basin.getComponentType().equals(ComponentType.RESERVOIR)) {
         javax.swing.SwingUtilities.invokeLater(new ResSumInitializer(this, title, subtitle, frame, resultType, label, showButtons));
      } else if(this.basin.getComponentType().equals(ComponentType.DIVERSION)) {
         javax.swing.SwingUtilities.invokeLater(new DivSumInitializer(this, title, subtitle, frame, resultType, label, showButtons));
      } else if(this.basin.getComponentType().equals(ComponentType.SINK)) {
         javax.swing.SwingUtilities.invokeLater(new SnkSumInitializer(this, title, subtitle, frame, resultType, label, showButtons));
      } else if(this.basin.getComponentType().equals(ComponentType.SOURCE)) {
         javax.swing.SwingUtilities.invokeLater(new ReportPanel(this, title, subtitle, frame, resultType, label, showButtons));
      }

   }

   /**
    * Reads the run log entry from the constructor, so project must not be null.
    */
   public String getProjectName() {
      return this.project.getName();
   }

   public String getBasinName() {
      return this.basin.getName();
   }

   private RunLogEntry project;
   private OptimizerTrial optimizer;
   private AlternativeElement catalog;
   private BasinRunner quality;
   private ForecastAlternative forecast;
   private BasinElement3 basin;
   /**
    * Screen position for the frame; when it is null, the init tasks center the frame instead.
    */
   Point location;
   /**
    * Summary panel built by the init task and read by the print listeners and closeWindow.
    */
   ElementSummaryPanel2 resultPanel;

   static {
      // Runs once when the class loads, before any frame is built.
      UnsavedChangesPrompt.initLookAndFeel();
   }
}
