/*
 * Frame that shows the graph of one basin element's results. The constructor only stores the run
 * log entry, the element and a location. showEditorForComponent then works out which kind of
 * source the results come from and that source's name, and queues the graph initializer that suits
 * the element's type on the Swing event thread. Closing from the title bar goes through
 * processWindowEvent to closeAndDisposeResults, which releases the graph panel, removes the window
 * from the application's dialog manager and disposes the frame.
 */
package app.gui;

import hms.Hms;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

public class GraphWindow
  extends javax.swing.JFrame
  implements GraphData, DialogCloseListener
{
  private hms.model.project.RunLogEntry project;
  private hms.model.project.optimizer.OptimizerTrial optimizerModel;
  private hms.model.project.compute.AlternativeElement assetModel;
  private hms.model.project.compute.BasinRunner paramSet;
  private ForecastAlternative forecast;
  private BasinElement3 component;
  Point location;
  /**
   * Set outside this class; both close methods set it to null, and closeAndDisposeResults needs it
   * non-null.
   */
  hms.gui.results.GraphPanel3 panel;
  
  static
  {
    // Runs once, when the class is first loaded, before any window is built.
    hms.util.UnsavedChangesPrompt.initLookAndFeel();
  }
  

  public GraphWindow(hms.model.project.RunLogEntry proj, BasinElement3 comp, Point loc)
  {
    setIconImage(hms.IconResources.getIcon("EX_Graph").getImage());
    setResizable(true);
    // With window events on and no default close action, closing runs through
    // processWindowEvent instead of the frame hiding itself.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    this.project = proj;
    
    // Only project and component come from the arguments; the optimizer, alternative, runner and
    // forecast fields start null, so sourceKind falls to 0 when proj is null.
    this.optimizerModel = null;
    this.assetModel = null;
    this.paramSet = null;
    this.forecast = null;
    this.component = comp;
    this.location = loc;
  }
  
  public void processWindowEvent(WindowEvent e) {
    // Only WINDOW_CLOSING is taken over; every other window event gets the superclass's normal
    // handling.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeAndDisposeResults();
    } else {
      super.processWindowEvent(e);
    }
  }
  


  /**
   * This differs from closeAndDisposeResults only in dropping panel without calling
   * release() on it.
   */
  public void close()
  {
    setVisible(false);
    this.panel = null;
    

    Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
    dispose();
  }
  


  public void closeAndDisposeResults()
  {
    setVisible(false);
    // panel must be non-null here. Both close methods set it to null, so calling this a
    // second time throws.
    this.panel.release();
    this.panel = null;
    

    Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
    dispose();
  }
  

  public void showEditorForComponent(boolean newTab)
  {
    boolean newInstance = newTab;
    // The first non-null source sets both the code and the name: project 1, optimizer trial 2,
    // alternative element 3, forecast 4, none 0. For example, with only a forecast set, p is 4 and
    // proj is the forecast's key; with none set, p is 0 and proj stays empty.
    int sourceKind = 0;
    if (this.project != null) {
      sourceKind = 1;
    } else if (this.optimizerModel != null) {
      sourceKind = 2;
    } else if (this.assetModel != null) {
      sourceKind = 3;
    } else if (this.forecast != null) {
        sourceKind = 4;
      }
    final int p = sourceKind;
    
    String projName = "";
    
    if (this.project != null) {
      projName = this.project.getName();
    } else if (this.optimizerModel != null) {
      projName = this.optimizerModel.getTrialName();
    } else if (this.assetModel != null) {
      projName = this.assetModel.getName();
    } else if (this.forecast != null) {
        projName = this.forecast.getKey();
      }
    final String proj = projName;
    
    // rb stays empty unless a runner is set; bName below requires component to be non-null.
    String rbName = "";
    
    if (this.paramSet != null) {
      rbName = this.paramSet.getName();
    }
    final String rb = rbName;
    
    final String bName = this.component.getName();
    final GraphWindow rs = this;
    
    // Element types not listed in this chain queue nothing, so this call gives the window no panel
    // for them.
    if (this.component.getComponentType().equals(ComponentType.JUNCTION)) {
      SwingUtilities.invokeLater(new JunctionGraphInitializer(this, bName, rb, rs, p, proj, newInstance));
    }
    else if (this.component.getComponentType().equals(ComponentType.SUB_BASIN)) {
      SwingUtilities.invokeLater(new SubGraphInitializer(this, bName, rb, rs, p, proj, newInstance));
    }
    else if (this.component.getComponentType().equals(ComponentType.REACH)) {
      SwingUtilities.invokeLater(new RchGraphInitializer(this, bName, rb, rs, p, proj, newInstance));
    }
    else if (this.component.getComponentType().equals(ComponentType.RESERVOIR)) {
      SwingUtilities.invokeLater(new ResGraphInitializer(this, bName, rb, rs, p, proj, newInstance));
    }
    else if (this.component.getComponentType().equals(ComponentType.DIVERSION)) {
      SwingUtilities.invokeLater(new DivGraphInitializer(this, bName, rb, rs, p, proj, newInstance));
    }
    else if (this.component.getComponentType().equals(ComponentType.SINK)) {
      SwingUtilities.invokeLater(new ResultsWindowSetup(this, bName, rb, rs, p, proj, newInstance));
    }
    else if (this.component.getComponentType().equals(ComponentType.SOURCE)) {
      SwingUtilities.invokeLater(new SourceGraphWindowInit(this, bName, rb, rs, p, proj, newInstance));
    }
  }
  
  public String getProjectName() {
    // Throws NullPointerException if the window was built with a null run log entry.
    return this.project.getName();
  }
  
  public String getComponentName() {
    return this.component.getName();
  }
}
