/*
 * Builds and shows a MessageViewDialog on the event thread. It sets the title from the dialog's
 * mode and name, creates the text pane, and has the dialog fill it. It then sizes, centres and
 * shows the modal window. A mode outside 0 to 3 leaves the title unset.
 */
package hms.gui.deptharea;

import hms.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

class BuildMessageView implements Runnable {

   BuildMessageView( MessageViewDialog dialog_ ) {
      this.dialog = dialog_;
   }

   @Override
   public void run() {

      // The title depends on the kind of run the messages came from.
      if( this.dialog.mode == 0 )

         this.dialog.setTitle( ResourceLoader.getString("MssgView_run") + " ["+this.dialog.metName+"]" );

      else if( this.dialog.mode == 1 )

              this.dialog.setTitle( ResourceLoader.getString("MssgView_trial") + " ["+this.dialog.metName+"]" );
      else if( this.dialog.mode == 2 )

              this.dialog.setTitle( ResourceLoader.getString("MssgView_daa") + " ["+this.dialog.metName+"]" );
      else if( this.dialog.mode == 3 )

          this.dialog.setTitle( ResourceLoader.getString("MssgView_fore")+ " ["+this.dialog.metName+"]" );

      // The pane must exist before buildText runs, because buildText reads textPane and its
      // document.
      this.dialog.textPane = new JTextPane();
      this.dialog.textPane.setMinimumSize( new Dimension(250,100) );
      this.dialog.textPane.setMaximumSize( new Dimension(1000,600) );
      this.dialog.textPane.setPreferredSize(new Dimension(529,329));

      this.dialog.buildText();

      JScrollPane scr = new JScrollPane( this.dialog.textPane );
      scr.setBorder( new EmptyBorder(10,10,11,11) );

      Container contentPane = this.dialog.getContentPane();
      contentPane.setLayout( new BorderLayout() );
      contentPane.add( scr, BorderLayout.CENTER );

      this.dialog.setSize( 550, 350 );
      this.dialog.setModal( true );
      this.dialog.setResizable( true );

      this.dialog.setLocationRelativeTo(
         this.dialog.getParent() );

      // The dialog is modal, so this call blocks inside run until the window is closed while Swing
      // keeps pumping events.
      this.dialog.setVisible( true );
   }

   final MessageViewDialog dialog;

}
