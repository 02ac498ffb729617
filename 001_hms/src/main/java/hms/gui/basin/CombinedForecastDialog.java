/*
 * Dialog that shows one forecast alternative's settings together with one MethodRow per
 * computation method, in a combined control table ordered by category and by each method type's
 * natural order. Three observers are attached in the constructors, and the static bridges at the
 * end let other classes in the package reach the private on... handlers. Nearly every refresh only
 * queues a Runnable with SwingUtilities.invokeLater. Edits are written back only by applyChanges,
 * from the Apply command or the close prompt, and closeDialog then releases the rows, detaches the
 * observers and disposes the window.
 */
package hms.gui.basin;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import app.gui.IconSink;
import app.gui.MainFrame2;
import app.gui.SimulationIconManager;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class CombinedForecastDialog extends JDialog implements IconSink,
                                                               ActionListener
{

   /**
    * Holds the forecast's own editable settings; its name is the key that getForecast and
    * getSubBasins use to look the forecast up again, and its modified flag is the first thing
    * closeDialog checks.
    */
   ForecastInfo forecastInfo;

   /**
    * One MethodRow per computation method in the table; getDisplayIndex, the find methods and
    * applyChanges all scan it in list order, and releaseResources empties it.
    */
   List rows = new ArrayList();

   JTabbedPane tabbedPane;

   JButton applyButton;
   JButton closeButton;

   /**
    * Observers created in every constructor and detached, then set to null, in releaseResources.
    */
   private ModelChangeListener projectTab;
   private ProjectChangeListener   engineTab;
   private ComputationMethodAdapter      forecastTab;

   /**
    * Nesting count for setBusy; only the change from zero to one and the change from one to zero
    * queue a task, so busy periods can overlap.
    */
   private int busyDepth = 0;

   EventHandler   eventHandler   = new EventHandler(this);
   ChangeHandler  changeHandler  = new ChangeHandler(this);

   /**
    * Created with this dialog in each constructor and disposed in releaseResources;
    * actionPerformed asks it for an icon refresh after Apply.
    */
   protected SimulationIconManager frameHelper;

/*======================================================================*
 *  Constructors
 *======================================================================*/


   public CombinedForecastDialog(Dialog dialog,
                                 Project project,
                                 ForecastAlternative forecast) {
      super(dialog);

      //
      // Attach observers:
      //
      projectTab = new ModelChangeListener(this, this, project);
      engineTab  = new ProjectChangeListener(this, this,
                                                     Hms.hmsEngine());
      forecastTab     = new ComputationMethodAdapter(this, this,
                                                               forecast);

      // The ForecastInfo must exist before setTitle(buildTitle()) below, because the title reads
      // the forecast name from it.
      forecastInfo   = new ForecastInfo(forecast);

      frameHelper = new SimulationIconManager(this);
      // Turns on window events so processWindowEvent receives them, WINDOW_CLOSING included, even
      // when no WindowListener is registered.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      setTitle(buildTitle());
      setIconImage(IconResources.getIcon("PROG_16").getImage());
      setSize(720, 440);
      setResizable(true);
      setLocationRelativeTo(getParent());
      // The final setLocation overrides setLocationRelativeTo: the dialog's top-left corner lands
      // 310 pixels right of and 150 pixels below the owner's, so an owner at (100, 50) puts it at
      // (410, 200).
      Point p = getParent().getLocation();
      setLocation(new Point(p.x + 310, p.y + 150));
   }

   public CombinedForecastDialog(Frame frame,
                                 Project project,
                                 ForecastAlternative forecast) {
      // Same setup as the Dialog-owned constructor, but with a Frame as owner.
      super(frame);

      //
      // Attach observers:
      //
      projectTab = new ModelChangeListener(this, this, project);
      engineTab  = new ProjectChangeListener(this, this,
                                                     Hms.hmsEngine());
      forecastTab     = new ComputationMethodAdapter(this, this,
                                                               forecast);

      forecastInfo   = new ForecastInfo(forecast);

      frameHelper = new SimulationIconManager(this);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      setTitle(buildTitle());
      setIconImage(IconResources.getIcon("PROG_16").getImage());
      setSize(720, 440);
      setResizable(true);
      setLocationRelativeTo(getParent());
      Point p = getParent().getLocation();
      setLocation(new Point(p.x + 310, p.y + 150));
   }

   public CombinedForecastDialog(Project project,
                                 ForecastAlternative forecast) {
      // With no owner, placement depends on whether Hms.hmsFrame() returns a main frame.
      super();

      //
      // Attach observers:
      //
      projectTab = new ModelChangeListener(this, this, project);
      engineTab  = new ProjectChangeListener(this, this,
                                                     Hms.hmsEngine());
      forecastTab     = new ComputationMethodAdapter(this, this,
                                                               forecast);

      forecastInfo   = new ForecastInfo(forecast);

      frameHelper = new SimulationIconManager(this);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      setTitle(buildTitle());
      setIconImage(IconResources.getIcon("PROG_16").getImage());
      setSize(720, 440);
      setResizable(true);

      MainFrame2 hms = Hms.hmsFrame();
      if (hms == null) {
         // With no main frame the dialog is centred on the screen's centre point: a 720 by 440
         // window with the centre at (960, 540) goes to (600, 320).
         setLocationRelativeTo(null);
         Point sd = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getCenterPoint();
         Dimension fd = getSize();
         setLocation(new Point(sd.x - fd.width / 2,
                               sd.y - fd.height / 2));
      } else {
         setLocationRelativeTo(hms);
         // Otherwise it is offset 310 by 150 pixels from the main frame's top-left corner, as in
         // the other constructors.
         Point p = Hms.hmsFrame().getLocation();
         setLocation(new Point(p.x + 310, p.y + 150));
      }
   }

/*======================================================================*
 *  Primary properties
 *======================================================================*/


   final String getForecastName() {
      return forecastInfo.getName();
   }

   /**
    * Rather than keeping the instance passed to the constructor, looks the forecast up by its
    * stored name in the engine's current project on every call.
    */
   final ForecastAlternative getForecast() {
      String name = forecastInfo.getName();
      Project project = Hms.hmsEngine().project();
      return project.getForecastManager().findAlternative(name);
   }

   final String getForecastId() {
      return forecastInfo.getId();
   }

   /**
    * Filters the looked-up forecast's components down to sub-basins; this list feeds the
    * Basin.collect...Methods calls in the find methods and in AddMissingBaseflowsTask.
    */
   final List getSubBasins() {
      List result = null;
      String name = forecastInfo.getName();
      Project project = Hms.hmsEngine().project();
      ForecastAlternative forecast = project.getForecastManager().findAlternative(name);
      result = Basin.filterComponentsOfType(
         forecast.getComponents(), ComponentType.SUB_BASIN);
      return result;
   }

/*======================================================================*
 *  Title utilities
 *======================================================================*/


   private String buildTitle() {
      // The title is the localized ForeCombined_Title text followed by a space and the forecast
      // name in square brackets.
      String base = ResourceLoader.getString("ForeCombined_Title");
      return base.concat(" [" + getForecastName() + "]");
   }

   protected void updateTitle() {
      // The title is built at once on the calling thread, but CombinedForecastTitleTask applies it
      // later on the event dispatch thread.
      String title = buildTitle();
      SwingUtilities.invokeLater(new CombinedForecastTitleTask(this, title));
   }

   /**
    * These handlers only queue tasks, so the work they schedule runs on the event dispatch thread,
    * whichever thread delivers the notification.
    */
   private void onMethodChanged(ComputationMethod method) {
      SwingUtilities.invokeLater(new MethodChangedTask(this, method));
   }

   private void onCategoryChanged(ComputationMethodCategory category) {
      SwingUtilities.invokeLater(new CategoryChangedTask(this, category));
   }

/*======================================================================*
 *  Computation methods utilities
 *======================================================================*/


   final void refreshMethodState(ComputationMethod method) {
      // A task can be queued only for loss rate, transform and baseflow methods, each checked
      // against the forecast's zone name for its category. For canopy, surface or any other
      // category the name stays null and the method returns without scheduling MethodSelectedTask.
      // A null or empty zone name has the same effect.
      ComputationMethodCategory category = method.category();
      String strZoneName = null;
      if (category.equals(ComputationMethodCategory.LOSS_RATE)) {
         strZoneName = getForecast().getLossRateZoneName();
      } else if (category.equals(ComputationMethodCategory.TRANSFORM)) {
         strZoneName = getForecast().getTransformZoneName();
      } else if (category.equals(ComputationMethodCategory.BASEFLOW)) {
         strZoneName = getForecast().getBaseflowZoneName();
      }
      if (strZoneName == null || strZoneName.length() < 1) {
         return;
      }
      SwingUtilities.invokeLater(new MethodSelectedTask(this, method));
   }

/*======================================================================*
 *  Static utilities
 *======================================================================*/


   public static int naturalOrderOf(ComputationMethod cm) {
      // Gives a method's position within its own category by delegating to that method type's
      // getNaturalOrder; an unrecognised category gives -1. getDisplayIndex uses these values to
      // place rows within a category.
      if (cm.category().equals(ComputationMethodCategory.CANOPY)) {
         return CanopyMethod.getNaturalOrder((CanopyMethod) cm);
      }
      if (cm.category().equals(ComputationMethodCategory.SURFACE)) {
         return SurfaceMethod.getNaturalOrder((SurfaceMethod) cm);
      }
      if (cm.category().equals(ComputationMethodCategory.LOSS_RATE)) {
         return LossRateMethod.getNaturalOrder((LossRateMethod) cm);
      }
      if (cm.category().equals(ComputationMethodCategory.TRANSFORM)) {
         return TransformMethod.getNaturalOrder((TransformMethod) cm);
      }
      if (cm.category().equals(ComputationMethodCategory.BASEFLOW)) {
         return BaseflowMethod.getNaturalOrder((BaseflowMethod) cm);
      }
      return -1;
   }

/*======================================================================*
 *  Miscellaneous helpers for combining control tables
 *======================================================================*/


   final int getDisplayIndex(ComputationMethod method) {
      // Returns a one-based row position: one, plus the rows of all earlier categories in the
      // order canopy, surface, loss rate, transform, baseflow, plus the slot within the method's
      // own category.
      List      methods   = methodsInCategory(method);
      int       insertAt  = naturalOrderOf(method);
      if (methods.size() == 0) {
         insertAt = 0;
      } else if (methods.size() == 1) {
         int testNature = naturalOrderOf(((MethodRow)methods.get(0)).getMethod());
         insertAt = (testNature < insertAt ? 1 : 0);
      } else {
         // Unlike the single-row case, a row with an equal natural order does not stop the scan,
         // so the method is placed after such rows.
         int order = insertAt;
         insertAt = methods.size();
         for (int ii = 0; ii < methods.size(); ii++) {
            int testNature = naturalOrderOf(((MethodRow)methods.get(ii)).getMethod());
            // The method takes the slot of the first row that sorts higher than it. If no such row
            // exists, the method goes after the last row of the category.
            if (order < testNature) {
               insertAt = ii;
               break;
            }
         }
      }
      // Worked example: with two canopy rows, one surface row and no loss rate rows, a loss rate
      // method gets insertAt 0, and idx is 1 + 2 + 1 + 0 = 4. A category outside the five leaves
      // idx at 1.
      int idx = 1;
      if (method.category().equals(ComputationMethodCategory.CANOPY)) {
         idx += insertAt;

      } else if (method.category().equals(ComputationMethodCategory.SURFACE)) {
         idx += countMethods(ComputationMethodCategory.CANOPY);
         idx += insertAt;

      } else if (method.category().equals(ComputationMethodCategory.LOSS_RATE)) {
         idx += countMethods(ComputationMethodCategory.CANOPY);
         idx += countMethods(ComputationMethodCategory.SURFACE);
         idx += insertAt;

      } else if (method.category().equals(ComputationMethodCategory.TRANSFORM)) {
         idx += countMethods(ComputationMethodCategory.CANOPY);
         idx += countMethods(ComputationMethodCategory.SURFACE);
         idx += countMethods(ComputationMethodCategory.LOSS_RATE);
         idx += insertAt;

      } else if (method.category().equals(ComputationMethodCategory.BASEFLOW)) {
         idx += countMethods(ComputationMethodCategory.CANOPY);
         idx += countMethods(ComputationMethodCategory.SURFACE);
         idx += countMethods(ComputationMethodCategory.LOSS_RATE);
         idx += countMethods(ComputationMethodCategory.TRANSFORM);
         idx += insertAt;
      }
      return idx;
   }

   /**
    * Counts the rows whose method is in the given category; getDisplayIndex uses it to skip past
    * the blocks of earlier categories.
    */
   private int countMethods(ComputationMethodCategory category) {
      int result = 0;
      for (int ii=0; ii < rows.size(); ii++) {
         MethodRow row = (MethodRow) rows.get(ii);
         ComputationMethod cm = row.getMethod();
         if (cm.category().equals(category)) {
            ++result;
         }
      }
      return result;
   }

   /**
    * Collects the MethodRow objects, not the methods, whose category equals that of c, in rows
    * order.
    */
   private List methodsInCategory(ComputationMethod c) {
      List result = new ArrayList();
      for (int ii=0; ii < rows.size(); ii++) {
         MethodRow row = (MethodRow) rows.get(ii);
         ComputationMethod cm = row.getMethod();
         if (cm.category().equals(c.category())) {
            result.add(row);
         }
      }
      return result;
   }

   final int getZeroBasedIndex(ComputationMethod method) {
      // Converts the one-based display index to zero-based, so the worked example in
      // getDisplayIndex gives 3.
      return getDisplayIndex(method) - 1;
   }

/*======================================================================*
 *  I/O
 *======================================================================*/


   public void applyChanges() {
      // The forecast's own settings are applied first, then each row in list order.
      forecastInfo.applyChanges();
      for (int ii=0; ii < rows.size(); ii++) {
         MethodRow row = (MethodRow) rows.get(ii);
         row.applyChanges();
      }
   }

   public void refreshAll() {
      SwingUtilities.invokeLater(new RefreshAllTask(this, this));
   }

/*======================================================================*
 *  IconSink Interface
 *======================================================================*/


   @Override
   public void setIcon(Icon icon) {
      // Icon changes arrive through the IconSink interface and are applied later on the event
      // dispatch thread by IconChangedTask.
      SwingUtilities.invokeLater(new IconChangedTask(this, icon));
   }

/*======================================================================*
 *  Resource management
 *======================================================================*/


   private void releaseResources() {

      forecastInfo.release();
      // Releases each row through a copy of rows and then clears rows, so the loop does not depend
      // on the list staying unchanged while rows are released.
      List methods = new ArrayList(rows);
      for (int ii=0; ii < methods.size(); ii++) {
         MethodRow row = (MethodRow) methods.get(ii);
         row.release();
      }
      rows.clear();

      //
      // Detach component observers:
      //
      if (projectTab != null) {
         projectTab.detach();
         projectTab = null;
      }
      if (engineTab != null) {
         engineTab.detach();
         engineTab = null;
      }
      if (forecastTab != null) {
         forecastTab.detach();
         forecastTab = null;
      }
      frameHelper.dispose();
   }

/*======================================================================*
 *  Methods
 *======================================================================*/


   /**
    * Closes the dialog as the window manager asks it to: the same as closeDialog.
    */
   public void close(boolean doChecks) {
      closeDialog(doChecks);
   }

   public void closeDialog(boolean doChecks) {
      // With doChecks false the dialog closes without asking, and edits that were not applied are
      // not written back.
      if (doChecks) {
         // At most one prompt is shown: a modified forecast asks at once; otherwise the first
         // modified row asks and the scan stops there. Yes applies everything, both the forecast
         // settings and every row, while No closes without applying.
         if (forecastInfo.isModified()) {
            String message = ResourceLoader.getString("ForeCombined_Close_Warning");
            String title = getForecastName();
            int option = JOptionPane.showConfirmDialog(this,
                                                       message,
                                                       title,
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
               applyChanges();
            }
         } else if (rows.size() > 0) {
            int ii=0;
            for (; ii < rows.size(); ii++) {
               MethodRow row = (MethodRow) rows.get(ii);
               if (row.isModified()) {
                  String message = ResourceLoader.getString("ForeCombined_Close_Warning");
                  String title = getForecastName();
                  int option = JOptionPane.showConfirmDialog(this,
                                                             message,
                                                             title,
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.QUESTION_MESSAGE);
                  if (option == JOptionPane.YES_OPTION) {
                     applyChanges();
                  }
                  break;
               }
            }
         }
      }
      // The close steps run whatever the answer: hide the window, notify the dialog manager,
      // release rows and observers, then dispose.
      setVisible(false);
      Hms.hmsDialogManager().dialogClosed();
      releaseResources();
      dispose();
   }

   private void onBasinChanged(Basin basin) {
      // The basin name is read now, and BasinChangedTask receives only that name, not the Basin.
      String name = basin.name();
      SwingUtilities.invokeLater(new BasinChangedTask(this, name));
   }

   final void refreshFromEngine() {
      // Each refresh method below only queues its task; invokeLater runs tasks in the order they
      // were queued.
      SwingUtilities.invokeLater(new EngineRefreshTask(this));
   }

   final void refreshTabs() {
      SwingUtilities.invokeLater(new TabsRefreshTask(this));
   }

   final void addMissingBaseflows() {
      SwingUtilities.invokeLater(new AddMissingBaseflowsTask(this));
   }

   final void refreshLossRates() {
      SwingUtilities.invokeLater(new RefreshLossRatesTask(this));
   }

   final void refreshTransforms() {
      SwingUtilities.invokeLater(new RefreshTransformsTask(this));
   }

   final void refreshBaseflows() {
      SwingUtilities.invokeLater(new RefreshBaseflowsTask(this));
   }

   final void refreshCanopies() {
      SwingUtilities.invokeLater(new RefreshCanopiesTask(this));
   }

   final void refreshSurfaces() {
      SwingUtilities.invokeLater(new RefreshSurfacesTask(this));
   }

   final void refreshSubBasins() {
      SwingUtilities.invokeLater(new RefreshSubBasinsTask(this));
   }

/*======================================================================*
 *  Getters: Combined control table
 *======================================================================*/


   final ComputationMethod findUnassignedLossRate() {
      // Returns the first loss rate row, in rows order, whose method no sub-basin uses, or null
      // when every loss rate row is in use or there are none.
      List lossRates = Basin.collectLossRateMethods(getSubBasins());
      for (int ii = 0; ii < rows.size(); ii++) {
         MethodRow row = (MethodRow) rows.get(ii);
         boolean hasMethod = false;
         if (row.getMethod().category()
             .equals(ComputationMethodCategory.LOSS_RATE)) {
            for (int jj = 0; jj < lossRates.size(); jj++) {
               LossRateMethod method = (LossRateMethod) lossRates.get(jj);
               if (row.getMethod().equals(method)) {
                  hasMethod = true;
                  break;
               }
            }
            if (!hasMethod) {
               return row.getMethod();
            }
         }
      }
      return null;
   }

   /**
    * Same scan as findUnassignedLossRate, applied to transform rows.
    */
   final ComputationMethod findUnassignedTransform() {
      List transforms = Basin.collectTransformMethods(getSubBasins());
      for (int ii = 0; ii < rows.size(); ii++) {
         MethodRow row = (MethodRow) rows.get(ii);
         boolean hasMethod = false;
         if (row.getMethod().category()
             .equals(ComputationMethodCategory.TRANSFORM)) {
            for (int jj=0; jj < transforms.size(); jj++) {
               TransformMethod method = (TransformMethod) transforms.get(jj);
               if (row.getMethod().equals(method)) {
                  hasMethod = true;
                  break;
               }
            }
            if (!hasMethod) {
               return row.getMethod();
            }
         }
      }
      return null;
   }

   /**
    * Same scan as findUnassignedLossRate, applied to baseflow rows.
    */
   final ComputationMethod findUnassignedBaseflow() {
      List baseflows = Basin.collectBaseflowMethods(getSubBasins());
      for (int ii = 0; ii < rows.size(); ii++) {
         MethodRow row = (MethodRow) rows.get(ii);
         boolean hasMethod = false;
         if (row.getMethod().category()
             .equals(ComputationMethodCategory.BASEFLOW)) {
            for (int jj=0; jj < baseflows.size(); jj++) {
               BaseflowMethod method = (BaseflowMethod) baseflows.get(jj);
               if (row.getMethod().equals(method)) {
                  hasMethod = true;
                  break;
               }
            }
            if (!hasMethod) {
               return row.getMethod();
            }
         }
      }
      return null;
   }

   /**
    * Reverse check: returns the first loss rate method used by the sub-basins that no row holds,
    * compared with equals against rows of every category, or null if every such method has a row.
    */
   final ComputationMethod findMissingLossRate() {
      List lossRates = Basin.collectLossRateMethods(getSubBasins());
      for (int ii=0; ii < lossRates.size(); ii++) {
         boolean hasMethod = false;
         LossRateMethod method = (LossRateMethod) lossRates.get(ii);
         for (int jj=0; jj < rows.size(); jj++) {
            MethodRow row = (MethodRow) rows.get(jj);
            if (row.getMethod().equals(method)) {
               hasMethod = true;
               break;
            }
         }
         if (!hasMethod) {
            return method;
         }
      }
      return null;
   }

   /**
    * Same check as findMissingLossRate, applied to the sub-basins' transform methods.
    */
   final ComputationMethod findMissingTransform() {
      List transforms = Basin.collectTransformMethods(getSubBasins());
      for (int ii=0; ii < transforms.size(); ii++) {
         boolean hasMethod = false;
         TransformMethod method = (TransformMethod) transforms.get(ii);
         for (int jj=0; jj < rows.size(); jj++) {
            MethodRow row = (MethodRow) rows.get(jj);
            if (row.getMethod().equals(method)) {
               hasMethod = true;
               break;
            }
         }
         if (!hasMethod) {
            return method;
         }
      }
      return null;
   }

   /**
    * Same check as findMissingLossRate, applied to the sub-basins' baseflow methods.
    */
   final ComputationMethod findMissingBaseflow() {
      List baseflows = Basin.collectBaseflowMethods(getSubBasins());
      for (int ii=0; ii < baseflows.size(); ii++) {
         boolean hasMethod = false;
         BaseflowMethod method = (BaseflowMethod) baseflows.get(ii);
         for (int jj=0; jj < rows.size(); jj++) {
            MethodRow row = (MethodRow) rows.get(jj);
            if (row.getMethod().equals(method)) {
               hasMethod = true;
               break;
            }
         }
         if (!hasMethod) {
            return method;
         }
      }
      return null;
   }

/*======================================================================*
 *  Actions
 *======================================================================*/


   @Override
   public void actionPerformed(ActionEvent event) {
      // Commands are matched exactly; any other command is ignored.
      String command = event.getActionCommand();
      if (command.compareTo("apply") == 0) {
         applyChanges();
         // Only Apply schedules an icon refresh; Close goes through the same checked path as the
         // window's close box.
         frameHelper.scheduleIconRefresh();

      } else if (command.compareTo("close") == 0) {
         closeDialog(true);
      }
   }

/*======================================================================*
 *  AWT Interface
 *======================================================================*/


   @Override
   public void processWindowEvent(WindowEvent event) {
      // WINDOW_CLOSING is handled here and not passed on, so closing from the window goes through
      // closeDialog's prompt and resource release; all other window events get the default
      // handling.
      if (event.getID() == WindowEvent.WINDOW_CLOSING) {
         closeDialog(true);
      } else {
         super.processWindowEvent(event);
      }
   }

/*======================================================================*
 *  Concurrency
 *======================================================================*/


   synchronized public void setBusy(boolean busy) {
      // Synchronized so that concurrent callers update busyDepth consistently. Example: true,
      // true, false queues one BusyStartTask and leaves the depth at 1; a further false brings it
      // to 0 and queues BusyEndTask. An unmatched false takes the depth below zero and queues
      // nothing.
      if (busy) {
         if (busyDepth == 0) {
            SwingUtilities.invokeLater(new BusyStartTask(this));
         }
         ++busyDepth;

      } else {
         --busyDepth;
         if (busyDepth == 0) {
            SwingUtilities.invokeLater(new BusyEndTask(this));
         }
      }
   }

/*======================================================================*
 *  Package access to the private notification methods
 *======================================================================*/


   static void onCategoryChanged(CombinedForecastDialog dialog,
                                 ComputationMethodCategory category) {
      // These static bridges let other classes in the package trigger the private notification
      // handlers on a given dialog.
      dialog.onCategoryChanged(category);
   }

   static void onBasinChanged(CombinedForecastDialog dialog, Basin basin) {
      dialog.onBasinChanged(basin);
   }

   static void onMethodChanged(CombinedForecastDialog dialog,
                               ComputationMethod method) {
      dialog.onMethodChanged(method);
   }
}


/* DO_NOT_MARK_I18nIGNORE_PRAGMA */
