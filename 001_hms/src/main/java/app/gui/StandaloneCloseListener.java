package app.gui;

import hms.Hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/**
 * Window-close handler for the standalone dialog: stops whatever is still running, then closes it.
 */
class StandaloneCloseListener extends WindowAdapter
{
   final ProcessView dialog;

   StandaloneCloseListener(ProcessView dialog)
   {
      this.dialog = dialog;
   }

   public void windowClosing(WindowEvent ev)
   {
      // Stop engine if optimizer is running
      if( dialog.running == true )
      {
         Hms.hmsFrame().optimizeBasin();
      }
      else
      {
         // If not running optimization, check if simulation engine should be stopped
         BoundedRangeModel model = dialog.progressBar.getModel();
         // A value below maximum means the run did not complete, so the computation is told to
         // stop.
         int current = model.getValue();
         int maximum = model.getMaximum();

         // If progress has not reached the maximum, the simulation was not complete
         // In this case, request the simulation engine to stop
         if ( current < maximum )
            Hms.hmsFrame().stopComputation();
      }

      // Close optimization dialog
      dialog.closeDialog();
   }
}
