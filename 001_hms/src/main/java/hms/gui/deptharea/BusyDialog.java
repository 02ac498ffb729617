package hms.gui.deptharea;

import app.gui.CopyGageDialog;
import app.gui.ExportDialog;
import app.gui.GageDescriptionDialog;
import app.gui.NewGageDialog;
import app.gui.RenameGageDialog;
import hms.gui.views.ChartDialog;
import hms.gui.views.ScattergramDialog;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * A dialog that can block its input with a busy glass pane
 * and that closes its owned windows when it is closed.
 */
public abstract class BusyDialog extends JDialog {

  /**
   * Constructs a new dialog.
   *
   * @param frame The owning frame to be used
   */
   public BusyDialog( Frame frame ) {

      // The dialog is created non-modal so its owner stays usable while it is open.
      super( frame, false );
      this.setupWindow();

      // Window events are handled in processWindowEvent.

      this.enableEvents( AWTEvent.WINDOW_EVENT_MASK );
   }




  /**
   * Constructs a new dialog.
   *
   * @param parent The owning dialog/frame to be used
   */
   public BusyDialog( Dialog parent ) {

      super( parent, false );
      this.setupWindow();

      // Window events are handled in processWindowEvent.

      this.enableEvents( AWTEvent.WINDOW_EVENT_MASK );
   }


  /**
   * Constructs a new dialog.
   */
   public BusyDialog() {

      this.setupWindow();

      // Window events are handled in processWindowEvent.

      this.enableEvents( AWTEvent.WINDOW_EVENT_MASK );
   }



   private void setupWindow() {

      this.setIconImage(
         hms.IconResources.getIcon( "PROG_16" ).getImage() );

      // Subclasses that lay out their own content may resize after this default of 390 by 310.
      this.setSize( 390, 310 );
      this.setResizable( true );
      this.setModal( false );
   }



   /** Brings owned windows to the front on activation and
    * closes the dialog on a window closing event. */
   @Override
   public void processWindowEvent( java.awt.event.WindowEvent we ) {

      // Activation brings this dialog and then its visible owned windows forward, so children
      // never drop behind their owner.
      if( we.getID() == java.awt.event.WindowEvent.WINDOW_ACTIVATED ) {

         // This enforces a Dialog's stacking order...
         // Make certain that this dialog that was just given
         // focus is brought to the front...

         this.toFront();

         // then make certain that the dialog's "owned"
         // windows are also brought to the front.
         // An owned window is one that was launched from
         // this dialog.

         Window[] dlgs = this.getOwnedWindows();

         if( dlgs.length > 0 ) {

            for( int ii = 0; ii < dlgs.length; ++ii ) {

               if( dlgs[ii].isVisible() )
                  dlgs[ii].toFront();
            }
         }

         // Activation still reaches the default handling after the stacking fix so focus listeners
         // see it.
         super.processWindowEvent( we );
      }

      else if( we.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING ) {
         // Closing is handled entirely by close(); the default closing handling is not run for
         // this event.
         this.close();
      }

      else {
         super.processWindowEvent( we );
      }
   }


   /**
    * Closes the dialog as the window manager asks it to: the same as close().
    */
   public void closeDialog() {
      this.close();
   }


   /**
    * Hides, releases observers, notifies the subclass, then closes known owned windows before
    * disposing this one.
    */
   public void close() {

         this.setVisible( false );
         // Observers are released before onClosed so no model event reaches a dialog that is
         // shutting down.
         this.releaseResources();

         this.onClosed();

         // Force close all the secondary windows (if any)...

         Window[] childList = this.getOwnedWindows();

         // Only the window types listed below are closed here; any other owned window is left to
         // dispose().
         for( int ii = 0; ii < childList.length; ++ii ) {

            Window child = childList[ii];

            if( child instanceof CopyGageDialog ) {
               CopyGageDialog copyDialog = (CopyGageDialog)child;
               copyDialog.close();
            }
 
            else if( child instanceof NewGageDialog ) {
               NewGageDialog newDialog = (NewGageDialog)child;
               newDialog.close();
            }
 
            else if( child instanceof GageDescriptionDialog ) {
               GageDescriptionDialog descDialog = (GageDescriptionDialog)child;
               descDialog.close();
            }
 
            else if( child instanceof RenameGageDialog ) {
               RenameGageDialog renameDialog = (RenameGageDialog)child;
               renameDialog.close();
            }


            else if( child instanceof MessageViewDialog ) {
               MessageViewDialog viewer = (MessageViewDialog)child;
               viewer.close();
            }


            else if( child instanceof TableViewDialog ) {
               TableViewDialog tableView = (TableViewDialog)child;
               tableView.close();
            }
            else if( child instanceof ErosionModel ) {
                ErosionModel erosionView = (ErosionModel)child;
                erosionView.close();
            }

            else if( ( child instanceof ExportDialog ) ) {
               ExportDialog exportDialog = (ExportDialog)child;
               exportDialog.close();
            }


            else if( child instanceof ChartDialog ) {
               ChartDialog chartView = (ChartDialog)child;
               chartView.close();
            }

            else if( child instanceof ScattergramDialog ) {
               ScattergramDialog scatterView = (ScattergramDialog)child;
               scatterView.close();
            }


            else if( child instanceof hms.gui.views.BrowserTreeDialog ) {
               hms.gui.views.BrowserTreeDialog browser = (hms.gui.views.BrowserTreeDialog)child;
               browser.close();
            }

            else if( child instanceof hms.gui.views.ComponentTreeDialog ) {
               hms.gui.views.ComponentTreeDialog bc = (hms.gui.views.ComponentTreeDialog)child;
               bc.close();
            }

            else if( child instanceof hms.gui.views.ResultsTreeDialog ) {
               hms.gui.views.ResultsTreeDialog rd = (hms.gui.views.ResultsTreeDialog)child;
               rd.close();
            }


            else if( child instanceof hms.gui.views.SummaryValidationDialog ) {

               hms.gui.views.SummaryValidationDialog sv = (hms.gui.views.SummaryValidationDialog)child;
               sv.close();
            }

            else if( child instanceof hms.gui.views.ValidationViewDialog ) {

               hms.gui.views.ValidationViewDialog vv = (hms.gui.views.ValidationViewDialog)child;
               vv.close();
            }
         }

      // Disposing last lets child close() calls still reach a live owner.
      this.dispose();
   }



   /**
    * Must tolerate being called once per close and drop listeners registered on model objects.
    */
   public abstract void releaseResources();

   public abstract void onClosed();


   /**
    * Calls nest: the glass pane shows on the first true and hides only when the count returns to
    * zero, so every true needs a matching false.
    */
   public synchronized void setBusy( boolean yes ) {

      if( yes ) {
         if( this.busyCount == 0 ) {
            // Glass pane changes are queued on the event thread because setBusy may be called from
            // worker threads.
            SwingUtilities.invokeLater( new ShowGlassPane( this ) );
         }

         ++ busyCount;
      }

      else {

         // An extra false drives the count below zero, after which the pane is never hidden again.
         -- busyCount;

         if( this.busyCount == 0 ) {
            SwingUtilities.invokeLater( new HideGlassPane( this ) );
         }
      }
   }



   private int busyCount = 0;
   ClickBeeper mouseBlocker = new ClickBeeper( this );
   BeepingKeyDispatcher keyBlocker = new BeepingKeyDispatcher( this );

}
