/*
 * Manages the project's meteorology models through a sorted list of names beside new, copy,
 * rename, delete and description buttons. Button listeners call back into newMet, openMet,
 * describeMet and deleteMet, which open a gage dialog on a model from the project or queue a
 * delete command. Selection changes enable the four item buttons only when project files can be
 * saved. Each constructor stores the project, creates the two watchers and then builds the list.
 * Closing through BusyDialog releases the watchers and tells the dialog manager.
 */
package hms.gui.deptharea;

import hec.heclib.util.booleanContainer;

import hms.ErrorProcessor;
import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.CopyGageDialog;
import app.gui.GageDescriptionDialog;
import app.gui.MainFrame2;
import app.gui.NewGageDialog;
import app.gui.RenameGageDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.BasinRefComparator;
import hms.util.NameUtil;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.DeleteGageCommand;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for managing meteorology models. There's a list of
 * meteorology models on the left along with buttons for
 * new, copy, rename, delete and description on the right.
 */
public class MetListDialog
extends BusyDialog
implements ListSelectionListener {


  /**
   * Constructs a new dialog.
   *
   * @param parent The owning frame to be used
   * @param project_ the current Project
   */
   public MetListDialog( Frame parent, Project project_ ) {

      // BusyDialog's private setup runs inside super and sets the icon and a 390x310 size. The
      // list is built later, by this class's setupWindow, once project is assigned.
      super( parent );

      this.project = project_;
      // Both watchers receive this dialog twice plus the object they watch; releaseResources
      // releases them when the dialog closes.
      this.projectWatcher = new MetCopyTask( this, this, this.project );
      this.engineWatcher = new MetDeleteTask( this, this, Hms.hmsEngine() );

      this.setTitle( ResourceLoader.getString("MMMD_Title") );
      this.setLocationRelativeTo( this.getParent() );
      // The relative placement above is replaced: the dialog goes 175 pixels right and 150 down
      // from the owner's top-left corner.
      Point pt = this.getParent().getLocation();
      this.setLocation( new Point( pt.x + 175, pt.y + 150 ) );

      // Must come after project is set, since buildMetListModel reads it.
      this.setupWindow();
   }


  /**
   * Constructs a new dialog.
   *
   * @param parent The owning dialog to be used
   * @param project_ the current Project
   */
   public MetListDialog( Dialog parent, Project project_ ) {

      // Same sequence as the frame constructor, with a dialog as the owner.
      super( parent );

      this.project = project_;
      this.projectWatcher = new MetCopyTask( this, this, this.project );
      this.engineWatcher = new MetDeleteTask( this, this, Hms.hmsEngine() );

      this.setTitle( ResourceLoader.getString("MMMD_Title") );
      this.setLocationRelativeTo( this.getParent() );
      Point pt = this.getParent().getLocation();
      this.setLocation( new Point( pt.x + 175, pt.y + 150 ) );

      this.setupWindow();
   }


  /**
   * Constructs a new dialog. This is a root dialog window.
   *
   * @param project_ the current Project
   */
   public MetListDialog( Project project_ ) {

      // No owner window here; BusyDialog's no-argument constructor has already sized the dialog to
      // 390x310.
      this.project = project_;
      this.projectWatcher = new MetCopyTask( this, this, this.project );
      this.engineWatcher = new MetDeleteTask( this, this, Hms.hmsEngine() );

      this.setTitle( ResourceLoader.getString("MMMD_Title") );

      MainFrame2 frame = Hms.hmsFrame();

      // Without a main frame the dialog is centred on the screen: for a screen centre of (960,
      // 540), the top-left becomes (960 - 195, 540 - 155) = (765, 385).
      if( frame == null ) {

         //  Without a main frame, center the dialog on the screen.

         this.setLocationRelativeTo(null);
         Point pt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

         this.setLocation( new Point(
            pt.x - this.getSize().width/2,
            pt.y - this.getSize().height/2 ) );
      }

      else {
         // With a main frame, the same 175/150 offset from the frame's corner is used as in the
         // other constructors.
         this.setLocationRelativeTo( frame );
         Point pt = Hms.hmsFrame().getLocation();
         this.setLocation( new Point( pt.x + 175, pt.y + 150 ) );
      }

      this.setupWindow();
   }



   @Override
   public void onClosed() {
      // Runs from BusyDialog.close after releaseResources, so the dialog manager learns the list
      // has closed.
      Hms.hmsDialogManager().metListClosed();
   }



   @Override
   public void releaseResources() {

      // A null watcher, as on a second call after the fields were cleared, throws
      // NullPointerException, which is swallowed. Each watcher has its own try, so trouble with
      // the first does not stop the second from being released.
      try {
         this.projectWatcher.release();
         this.projectWatcher = null;
      }
      catch( NullPointerException npe ) {
         // No op
      }

      try {
         this.engineWatcher.release();
         this.engineWatcher = null;
      }
      catch( NullPointerException npe ) {
         // No op
      }
   }


   /**
    * Lays out the name list on the left and a column of buttons on the right, inside a titled,
    * padded panel.
    */
   protected void setupWindow() {

      DefaultListModel dlm = this.buildMetListModel();
      this.metList = new JList( dlm );

      // Single selection limits every action to one model name, which the action methods read with
      // getSelectedValue.
      this.metList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      this.metList.setVisibleRowCount( 12 );
      this.metList.addListSelectionListener( this );

      JScrollPane metPane = new JScrollPane( this.metList );
      metPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      metPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

      JPanel buttonPane = new JPanel();
      JButton newButton = null;

      newButton = new JButton( ResourceLoader.getString("MMMD_New") );
      newButton.setToolTipText( ResourceLoader.getString("MMMD_New_TT") );
      newButton.addActionListener( new NewMetListener( this ) );

      // New models can only be created when project files can be saved.

      if( !ErrorProcessor.canProjectFilesBeSaved() ) {
         // With read-only project files the new button stays disabled; valueChanged never enables
         // it.
         newButton.setEnabled( false );
      }


      this.copyButton = new JButton( ResourceLoader.getString("MMMD_Copy") );
      this.copyButton.setToolTipText( ResourceLoader.getString("MMMD_Copy_TT") );
      // The four item buttons start disabled; valueChanged enables them once a name is selected.
      this.copyButton.setEnabled( false );
      this.copyButton.addActionListener( new CopyMetListener( this ) );

      this.renameButton = new JButton( ResourceLoader.getString("MMMD_Rename") );
      this.renameButton.setToolTipText( ResourceLoader.getString("MMMD_Rename_TT") );
      this.renameButton.setEnabled( false );
      this.renameButton.addActionListener( new RenameMetListener( this ) );

      this.deleteButton = new JButton( ResourceLoader.getString("MMMD_Delete") );
      this.deleteButton.setToolTipText( ResourceLoader.getString("MMMD_Delete_TT") );
      this.deleteButton.setEnabled( false );
      this.deleteButton.addActionListener( new DeleteMetListener( this ) );

      this.descriptionButton = new JButton( ResourceLoader.getString("MMMD_Description") );
      this.descriptionButton.setToolTipText( ResourceLoader.getString("MMMD_Description_TT") );
      this.descriptionButton.setEnabled( false );
      this.descriptionButton.addActionListener( new DescriptionMetListener( this ) );


      // Columns 0 and 2 hold 8-pixel spacer struts, and column 1 stacks the buttons with 4-pixel
      // struts between them.
      buttonPane.setLayout( new GridBagLayout() );

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridwidth = 1;
      gbc.gridheight = 7;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(0,0,0,0);
      gbc.ipadx = 8;
      gbc.ipady = 0;

      buttonPane.add( Box.createHorizontalStrut(8), gbc );

      gbc.gridheight = 1;
      gbc.gridx = 1;
      buttonPane.add( newButton, gbc );

      gbc.gridy = 1;
      buttonPane.add( Box.createVerticalStrut(4), gbc );

      gbc.gridy = 2;
      buttonPane.add( this.copyButton, gbc );

      gbc.gridy = 3;
      buttonPane.add( Box.createVerticalStrut(4), gbc );

      gbc.gridy = 4;
      buttonPane.add( this.renameButton, gbc );

      gbc.gridy = 5;
      buttonPane.add( Box.createVerticalStrut(4), gbc );

      gbc.gridy = 6;
      buttonPane.add( this.deleteButton, gbc );

      gbc.gridy = 7;
      buttonPane.add( Box.createVerticalStrut(4), gbc );

      gbc.gridy = 8;
      buttonPane.add( this.descriptionButton, gbc );

      gbc.gridheight = 7;
      gbc.gridx = 2;
      gbc.gridy = 0;
      buttonPane.add( Box.createHorizontalStrut(8), gbc );


      JPanel mainPanel = new JPanel();

      mainPanel.setBorder( BorderFactory.createCompoundBorder( new EmptyBorder( 10,10,10,10 ),
         javax.swing.BorderFactory.createTitledBorder(
            ResourceLoader.getString("MMMD_Current") ) ) );

      mainPanel.setLayout( new GridBagLayout() );

      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.gridx = 0;
      gbc2.gridy = 0;
      gbc2.gridwidth = 2;
      gbc2.gridheight = 2;
      // The weight and BOTH fill give the list all extra space when the dialog is resized.
      gbc2.weightx = 2.;
      gbc2.weighty = 2.;
      gbc2.insets = new Insets( 4, 4, 4, 0 );
      gbc2.anchor = GridBagConstraints.NORTH;
      gbc2.fill = GridBagConstraints.BOTH;
      mainPanel.add( metPane, gbc2 );

      GridBagConstraints gbc3 = new GridBagConstraints();
      gbc3.gridx = 2;
      gbc3.gridy = 0;
      gbc3.gridwidth = 1;
      gbc3.gridheight = 1;
      gbc3.weightx = 0;
      gbc3.weighty = 0;
      gbc3.insets = new Insets( 4, 0, 0, 0 );
      gbc3.anchor = GridBagConstraints.NORTH;
      // Zero weight, no fill and a north anchor keep the buttons at their natural size at the top.
      gbc3.fill = GridBagConstraints.NONE;
      mainPanel.add( buttonPane, gbc3 );

      this.getContentPane().add( mainPanel );
   }


   protected void newMet() {

      NewGageDialog ng = new NewGageDialog( this, NodeType.MET );
      ng.display();
   }


   /**
    * Called by the copy button's listener. It prompts for unsaved changes. Only if cancelStatus is
    * still true afterwards and the selected name has a reference in the project does it open that
    * model and show a CopyGageDialog on it.
    */
   protected void openMet() {

      // Reset the dialog manager's state before the copy dialog is opened.

      Hms.hmsDialogManager().setState( false );

      String metKey = (String)this.metList.getSelectedValue();

      BasinRef metReference = this.project.getMetInfo( metKey );

      // Starts true; confirmSaveMet receives the container, and its value after the prompt decides
      // whether to go on.
      booleanContainer cancelStatus = new booleanContainer( true );
      UnsavedChangesPrompt.confirmSaveMet( this, cancelStatus );

      if( metReference != null && cancelStatus.value ) {

         MeteorologyManager metMgr = this.project.openMet( metReference.getName() );

         CopyGageDialog cd = new CopyGageDialog( this, metMgr );
         cd.display();
      }
   }


   /**
    * Called by the rename button's listener. It opens the selected model and shows a
    * RenameGageDialog, without the unsaved-changes prompt that openMet uses. A name with no
    * reference does nothing.
    */
   protected void describeMet() {

      String metKey = (String) this.metList.getSelectedValue();
      BasinRef metReference = project.getMetInfo( metKey );

      if( metReference != null ) {

         MeteorologyManager metMgr = project.openMet( metReference.getName() );

         RenameGageDialog rd = new RenameGageDialog( this, metMgr );
         rd.display();
      }
   }


   /**
    * Asks for confirmation only when the view settings request it, and the name fills the message
    * pattern's first placeholder. Cancelling or closing the prompt stops the delete. The command
    * goes to TaskExecutor, and this method leaves the list itself untouched.
    */
   protected void deleteMet() {

      String metName = (String) this.metList.getSelectedValue();
      boolean proceed = true;

      if( DataManager.getViewSettings().isConfirmDelete() ) {

         String verifyMsg = ResourceLoader.getString( "PE1_DeleteMessage_Met"  );
         Object[] params = {metName};
         verifyMsg = MessageFormat.format( verifyMsg, params );

         int sel = JOptionPane.showConfirmDialog(
                                              this,
                                              verifyMsg,
                                              project.name(),
                                              JOptionPane.OK_CANCEL_OPTION,

                                              JOptionPane.QUESTION_MESSAGE );

         if( sel != JOptionPane.OK_OPTION )
            proceed = false;
      }

      if( proceed ) {
         DeleteGageCommand dc = new DeleteGageCommand( NodeType.MET, metName );
         TaskExecutor.execute( dc );
      }
   }


   /**
    * Shows a GageDescriptionDialog for the selected name. The open model is used directly when its
    * name matches under the project's name comparator. Otherwise the model is loaded from its file
    * under the project directory, and the dialog is told it came from that file.
    */
   protected void openSelectedMet() {

      String metKey = (String) this.metList.getSelectedValue();

      MeteorologyManager metMgr = this.project.met();

      if( metMgr != null && DataSettings.nameComparator().equals(metKey, metMgr.name() ) ) {
         try {
            GageDescriptionDialog gd = new GageDescriptionDialog( this, metMgr );
            gd.display();
         }
         catch( NullPointerException npe ) {
         }
      }

      else {

         // A NullPointerException anywhere in this block, for example when the name has no
         // reference, is swallowed and no dialog is shown.
         try {

            BasinRef metReference = this.project.getMetInfo( metKey );
            String filename = NameUtil.joinPath(
                                              this.project.projectDirectory(),
                                              metReference.getFileName() );

            metMgr = MeteorologyManager.load( filename, this.project, false );

            GageDescriptionDialog gd = new GageDescriptionDialog( this, metMgr );
            gd.setFromFile( true );
            gd.setFileName( filename );

            gd.display();
         }
         catch( NullPointerException npe ) {
         }
      }
   }


   protected void showInfo( String msg ) {
      SwingUtilities.invokeLater( new ShowInfoTask( this, msg ) );
   }


   protected void showWarning( String msg ) {
      // Queues RemoveMetFromList on the event thread, passing msg as the name to remove from the
      // list.
      SwingUtilities.invokeLater( new RemoveMetFromList( this, msg ) );
    }


   /**
    * Collections.sort reorders the list returned by metList itself, using BasinRefComparator. The
    * model then holds just the names, in that order, and an empty list gives an empty model.
    */
   private DefaultListModel buildMetListModel() {

      DefaultListModel listModel = new DefaultListModel();

      List metList = this.project.metList();
      Collections.sort( metList, new BasinRefComparator() );

      Iterator iter = metList.iterator();
      while( iter.hasNext() ) {

         BasinRef metRef = (BasinRef)iter.next();
         listModel.addElement( metRef.getName() );
      }

      return listModel;
   }


   @Override
   public void valueChanged( ListSelectionEvent e ) {

      // Adjusting events during a drag are ignored. The final event disables all four item buttons
      // and re-enables them only when there is a selection and project files can be saved, so an
      // empty selection always leaves them off.
      if( !e.getValueIsAdjusting() ) {

         this.copyButton.setEnabled( false );
         this.renameButton.setEnabled( false );
         this.deleteButton.setEnabled( false );
         this.descriptionButton.setEnabled( false );

         if( ErrorProcessor.canProjectFilesBeSaved() ) {

            JList theList = (JList)e.getSource();
            if( theList.getSelectedIndex() >= 0 ) {
               this.copyButton.setEnabled( true );
               this.renameButton.setEnabled( true );
               this.deleteButton.setEnabled( true );
               this.descriptionButton.setEnabled( true );
            }
         }
      }
   }



   private Project project;
   /**
    * Package-visible so RemoveMetFromList can reach the list model.
    */
   JList metList;

   private JButton copyButton;
   private JButton renameButton;
   private JButton deleteButton;
   private JButton descriptionButton;

   /**
    * Created in every constructor; released and cleared by releaseResources.
    */
   private MetCopyTask projectWatcher;
   private MetDeleteTask engineWatcher;


}
