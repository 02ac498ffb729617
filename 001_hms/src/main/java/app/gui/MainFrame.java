/*
 * Hosts the forecast-alternative editor in its own window and keeps it in step with the
 * application. The constructor attaches watchers to the project manager, the current project and
 * the forecast, then sizes and places the frame. buildContent must follow, since it queues
 * SettingsPanel, which creates the editor that showElement, applyChanges, closeWindow and release
 * use. Closing, by button or window event, hides the frame, closes all dialogs, detaches the
 * watchers and the editor, and disposes the frame. setBusy shows a glass pane while nested busy
 * requests are open.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.ForecastEditorPanel;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.forecast.ForecastAlternative;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MainFrame extends JFrame {
   /**
    * Read by BasinRenameHandler and SettingsPanel; release sets it to null.
    */
   ForecastAlternative forecast;
   private BasinChangeWatcher projectPanel;
   private ProjectCloseWatcher modelPanel;
   private ForecastEventWatcher forecastPanel;
   ForecastEditorPanel editor;
   /**
    * Number of open busy requests; it changes only inside the synchronized setBusy.
    */
   private int busyCount = 0;
   ClickConsumingMouseAdapter clickConsumer;
   ClickBlockingKeyDispatcher keyBlocker;

   public MainFrame(ForecastAlternative forecast, Point location) {
      this.clickConsumer = new ClickConsumingMouseAdapter(this);
      this.keyBlocker = new ClickBlockingKeyDispatcher(this);
      this.forecast = forecast;
      ProjectManager manager = Hms.hmsEngine();
      this.modelPanel = new ProjectCloseWatcher(this, this, manager);
      this.projectPanel = new BasinChangeWatcher(this, this, manager.project());
      this.forecastPanel = new ForecastEventWatcher(this, this, this.forecast);
      // Needed so that processWindowEvent receives WINDOW_CLOSING and can route it to closeWindow.
      this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      this.setTitle(this.buildTitle());
      this.setIconImage(IconResources.getIcon("PROG_16").getImage());
      // The base size is padded by the main explorer's width and its bottom component's height; if
      // any link in that chain is null, fixed values give 343 by 393.
      int width = 28;
      int height = 53;

      try {
         width += Hms.hmsFrame().getExplorer().getWidth();
         height += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
      } catch (NullPointerException ex) {
         width += 315;
         height += 340;
      }

      this.setSize(new Dimension(width, height));
      this.setResizable(true);
      if(location != null) {
         this.setLocation(location);
      } else {
         MainFrame2 mainFrame = Hms.hmsFrame();
         if(mainFrame == null) {
            this.setLocationRelativeTo(null);
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            this.setLocation(new Point(centerPoint.x - this.getSize().width / 2, centerPoint.y - this.getSize().height / 2));
         } else {
            // Placed next to the main frame, offset 310 right and 150 down from its top-left
            // corner.
            this.setLocationRelativeTo(mainFrame);
            Point mainLocation = Hms.hmsFrame().getLocation();
            this.setLocation(new Point(mainLocation.x + 310, mainLocation.y + 150));
         }
      }

   }

   /**
    * Watchers are released and nulled only if they are still present, but the editor has no such
    * check and must already have been built by SettingsPanel.
    */
   public void release() {
      if(this.projectPanel != null) {
         this.projectPanel.release();
         this.projectPanel = null;
      }

      if(this.modelPanel != null) {
         this.modelPanel.release();
         this.modelPanel = null;
      }

      if(this.forecastPanel != null) {
         this.forecastPanel.detach();
         this.forecastPanel = null;
      }

      this.editor.release();
      this.forecast = null;
   }

   /**
    * The name is read now, but the comparison and any close happen later on the Swing thread in
    * BasinRenameHandler.
    */
   void updateBasin(Basin basin) {
      String name = basin.name();
      SwingUtilities.invokeLater(new BasinRenameHandler(this, name));
   }

   public void buildContent() {
      SwingUtilities.invokeLater(new SettingsPanel(this));
   }

   public void showElement(NodeType node) {
      this.editor.selectNode(node);
      this.editor.revealNode(node);
   }

   /**
    * Changes are committed first, then the editor is refreshed.
    */
   public void applyChanges() {
      this.editor.commitChanges();
      this.editor.refreshEditor();
   }

   public void closeWindow(boolean askToApply) {
      // Asks only when requested and the editor has changes. A YES answer applies them; any
      // other answer closes without applying.
      if(askToApply && this.editor.hasChanges(NodeType.ALL) && JOptionPane.showConfirmDialog(this, ResourceLoader.getString("ForecastEditor_Close_Warning"), this.forecast.getKey(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
         this.applyChanges();
      }

      // The frame is hidden before teardown, and dialogs are closed and watchers released before
      // dispose frees the window.
      this.setVisible(false);
      Hms.hmsDialogManager().closeAll();
      this.release();
      this.dispose();
   }

   /** The forecast alternative changed: its name may be new. */
   void refreshForecast() {
      this.refreshTitle();
   }

   /**
    * The title text is built at call time from the forecast key; only setting it is deferred to
    * the Swing thread.
    */
   protected void refreshTitle() {
      String title = this.buildTitle();
      SwingUtilities.invokeLater(new SetTitleTask(this, title));
   }

   private String buildTitle() {
      // Gives the localized title followed by the key in brackets; for example, key Spring gives
      // "<title> [Spring]".
      return ResourceLoader.getString("ForecastEditor_Title").concat(new StringBuilder(" [").append(this.forecast.getKey()).append("]").toString());
   }

   @Override
   public void processWindowEvent(WindowEvent windowEvent) {
      // The system close box never asks whether to apply pending edits.
      if(windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
         this.closeWindow(false);
      } else {
         super.processWindowEvent(windowEvent);
      }

   }

   // Counts nested busy requests; the glass pane is shown on the first and hidden after the last.
   public synchronized void setBusy(boolean busy) {
      if(busy) {
         if(this.busyCount == 0) {
            SwingUtilities.invokeLater(new GlassPaneShowTask(this));
         }

         ++this.busyCount;
      } else {
         --this.busyCount;
         if(this.busyCount == 0) {
            SwingUtilities.invokeLater(new GlassPaneHideTask(this));
         }
      }

   }
}
