package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.GraphPanel3;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Window-style frame displaying the Results graphs.
 */

public class GraphFrame extends JFrame implements GraphData,
  DialogCloseListener
{
   private String graphName;

   private String sourceName;

   private BasinElement3 component;

   Point location = null;

   GraphPanel3 resultsPanel;

   public GraphFrame(String gName, String sName,
                     BasinElement3 basElem, Point loc)
   {
      setIconImage(IconResources.getIcon("EX_Graph").getImage());
      setResizable(true);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      // The frame itself does nothing on close, so closing goes only through processWindowEvent
      // and closeResults.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      graphName = gName;
      sourceName = sName;
      component = basElem;
      location = loc;
   } // end of constructor

   /**
    * Closes the results when the window is closing.
    */
   @Override
   public void processWindowEvent(WindowEvent e)
   {
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         closeResults();
      }

      else
      {
         super.processWindowEvent(e);
      }
   }

   /**
    * Closes the window without releasing the results panel and unregisters it from the dialog
    * manager.
    */
   @Override
   public void close()
   {
      // Unlike closeResults, this does not call release() on the results panel before dropping it.
      setVisible(false);
      resultsPanel = null;
      Hms.hmsDialogManager().unregister((DialogCloseListener) this);
      dispose();
   }

   /**
    * Releases the results panel, closes the window and unregisters it from the dialog manager.
    */
   public void closeResults()
   {
      setVisible(false);
      // Requires a non-null resultsPanel, so the frame must have been populated first and can pass
      // through here only once.
      resultsPanel.release();
      resultsPanel = null;
      Hms.hmsDialogManager().unregister((DialogCloseListener) this);
      dispose();
   }

   /**
    * Picks the graph initializer from the element's component type. Any other type schedules
    * nothing, and the frame is never shown.
    */
   public void showComponentDialog(boolean parentVisibility)
   {
      String compName = graphName;
      String componentName = sourceName;
      GraphFrame gframe;
      String parName = component.getBasinName();
      gframe = this;

      if (component.getComponentType().equals(ComponentType.
        JUNCTION))
      {
         SwingUtilities.invokeLater(new ElementGraphInitializer(this,
           parName, gframe, compName, componentName, parentVisibility));
      }

      else if (component.getComponentType().equals(ComponentType.SUB_BASIN))
      {
         SwingUtilities.invokeLater(new SubGraphFrameInitializer(
           this, parName, gframe, compName, componentName,
           parentVisibility));
      }

      else if (component.getComponentType().equals(ComponentType.REACH))
      {
         SwingUtilities.invokeLater(new ReachGraphInit(this,
           parName, gframe, compName, componentName, parentVisibility));
      }

      else if (component.getComponentType().equals(ComponentType.RESERVOIR))
      {
         SwingUtilities.invokeLater(new ResultGraphInit(this, parName,
           gframe, compName, componentName, parentVisibility));
      }

      else if (component.getComponentType().equals(ComponentType.DIVERSION))
      {
         SwingUtilities.invokeLater(new DivGraphWindowSetup(this,
           parName, gframe, compName, componentName, parentVisibility));
      }

      else if (component.getComponentType().equals(ComponentType.SINK))
      {
         SwingUtilities.invokeLater(new SnkGraphWindowSetup(
           this, parName, gframe, compName, componentName,
           parentVisibility));
      }

      else if (component.getComponentType().equals(ComponentType.SOURCE))
      {
         SwingUtilities.invokeLater(new SrcGraphWindowSetup(
           this, parName, gframe, compName, componentName,
           parentVisibility));
      }

   } // end of showComponentDialog()

   public int getResultCount()
   {
      // Returns the panel's kind. It requires resultsPanel to be set and not yet cleared by a
      // close.
      return resultsPanel.getKind();
   }

   /**
    * Returns the name of the associated graph.
    *
    * @return String The graph name.
    */
   public String getComponentName()
   {
      return graphName;
   }

   /**
    * Returns the name of the associated schematic element or report.
    *
    * @return String The schematic element or report name.
    */
   public String getSourceName()
   {
      return sourceName;
   }

   /**
    * Returns the name of the associated basin.
    *
    * @return String The basin name.
    */
   public String getBasinName()
   {
      return component.getBasinName();
   }
}
