/*
 * A frame that launches a results window for one basin element, and cleans itself up when closed.
 * The constructor records the run log entry, the basin element and a position. openEditor works
 * out a kind code and names from whichever source field is set, then queues the result-window task
 * that matches the element's component type. Closing hides the frame, drops the results dialog,
 * unregisters from the dialog manager returned by Hms and disposes the frame. The title-bar close
 * reaches this path through processWindowEvent and closeResults; close is the other route.
 */
package app.gui;

import hms.Hms;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.ComponentType;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;
import hms.model.project.optimizer.OptimizerTrial;
import hms.IconResources;
import hms.util.UnsavedChangesPrompt;
import hms.gui.results.ElementTimeSeriesPanel;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ComponentEditorFrame extends JFrame implements GraphData, DialogCloseListener {

  /**
   * Sources for openEditor's kind code and name; the constructor sets only element, and the other
   * four start null.
   */
  private RunLogEntry element;
  private OptimizerTrial optimizer;
  private AlternativeElement alternative;
  private BasinRunner dataSet;
  private ForecastAlternative forecast;
  private BasinElement3 basin;

  Point location;

  /**
   * closeResults calls dispose on this dialog, so it must be assigned before that path runs.
   */
  ElementTimeSeriesPanel resultsDialog;

  static {
    // Runs once, when the class is loaded, before the first frame is constructed.
    UnsavedChangesPrompt.initLookAndFeel();
  }

  public ComponentEditorFrame(RunLogEntry element, BasinElement3 basin, Point location) {
    setIconImage(IconResources.getIcon("EX_TimeSeriesTable").getImage());
    setResizable(true);
    // Enabling window events together with DO_NOTHING_ON_CLOSE sends the title-bar close to
    // processWindowEvent instead of letting Swing hide the frame.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    this.element = element;
    this.optimizer = null;
    this.alternative = null;
    this.dataSet = null;
    this.forecast = null;
    this.basin = basin;
    this.location = location;
  }

  @Override
  public void processWindowEvent(WindowEvent event) {
    // WINDOW_CLOSING is handled here and not passed to super; every other window event keeps the
    // default handling.
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
      closeResults();
    } else {
      super.processWindowEvent(event);
    }
  }

  @Override
  public void close() {
    setVisible(false);
    // Unlike closeResults, this path only drops the reference to the dialog and does not dispose
    // it.
    resultsDialog = null;
    Hms.hmsDialogManager().unregister((DialogCloseListener) this);
    dispose();
  }

  public void closeResults() {
    setVisible(false);
    // Throws NullPointerException if no results dialog was assigned; unregistering and frame
    // disposal happen after the dialog is disposed.
    resultsDialog.dispose();
    resultsDialog = null;
    Hms.hmsDialogManager().unregister((DialogCloseListener) this);
    dispose();
  }

  public void openEditor(boolean showToolbar) {
    final boolean showToolbarF = showToolbar;
    // The kind code comes from the first non-null source, in fixed order: element gives 1,
    // optimizer 2, alternative 3 and forecast 4, otherwise 0. A frame built by the constructor
    // with a non-null entry gives 1.
    int kind = 0;
    if (element != null) {
      kind = 1;
    } else if (optimizer != null) {
      kind = 2;
    } else if (alternative != null) {
      kind = 3;
    } else if (forecast != null) {
      kind = 4;
    }
    final int kindF = kind;
    // The name follows the same priority order and stays empty when no source is set.
    String tmpName = "";
    if (element != null) {
      tmpName = element.getName();
    } else if (optimizer != null) {
      tmpName = optimizer.getName();
    } else if (alternative != null) {
      tmpName = alternative.getName();
    } else if (forecast != null) {
      tmpName = forecast.getName();
    }
    final String elementName = tmpName;
    tmpName = "";
    // subject is the data set's name, or empty when there is no data set.
    if (dataSet != null) {
      tmpName = dataSet.getName();
    }
    final String subject = tmpName;
    final String identifier = basin.getName();
    final ComponentEditorFrame dummy = this;
    // Each of the seven component types gets its own result task, queued with invokeLater so the
    // window is built on the event dispatch thread. A type outside these seven opens nothing.
    if (basin.getType().equals(ComponentType.JUNCTION)) {
      SwingUtilities.invokeLater(new GenericResultWindow(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    } else if (basin.getType().equals(ComponentType.SUB_BASIN)) {
      SwingUtilities.invokeLater(new SubResultWindow(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    } else if (basin.getType().equals(ComponentType.REACH)) {
      SwingUtilities.invokeLater(new RchResultWindow(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    } else if (basin.getType().equals(ComponentType.RESERVOIR)) {
      SwingUtilities.invokeLater(new ResResultWindow(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    } else if (basin.getType().equals(ComponentType.DIVERSION)) {
      SwingUtilities.invokeLater(new DivResultWindow(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    } else if (basin.getType().equals(ComponentType.SINK)) {
      SwingUtilities.invokeLater(new SnkResultWindow(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    } else if (basin.getType().equals(ComponentType.SOURCE)) {
      SwingUtilities.invokeLater(new SourceResultsTask(this, identifier, subject, dummy, kindF, elementName, showToolbarF));
    }
  }

  public String getElementName() {
    // Requires element to be non-null.
    return element.getName();
  }

  public String getBasinName() {
    return basin.getName();
  }

}
