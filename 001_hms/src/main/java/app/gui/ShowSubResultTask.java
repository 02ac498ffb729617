/*
 * Fills a TimeSeriesWindow2 with a SubbasinTimeSeriesPanel for one subject, project and period,
 * titled from SubTS_Title with the subject filled in. run() clears the content pane and adds the
 * panel. When printable, it also adds a print and close button row whose listeners reach back
 * through this task's window. It then packs the window, places it at its stored location or the
 * screen centre, and shows and focuses it.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.results.SubbasinTimeSeriesPanel;
import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Inputs are kept in final fields, so each run() rebuilds the same view; it modifies Swing
 * components and belongs on the event dispatch thread.
 */
class ShowSubResultTask implements Runnable
  {
  //========================================================================
  //--CONSTRUCTOR---------------------------------------------------------------
  ShowSubResultTask( TimeSeriesWindow2 aWindow, String aSubject, GraphData aProject, String aPeriodStart, String aPeriodEnd, boolean aPrintable )
    {
    // Package-visible so the print and close listeners can read resultView and call closeWindow on
    // this window.
    this.window = aWindow;
    this.subject = aSubject;
    this.project = aProject;
    this.periodStart = aPeriodStart;
    this.periodEnd = aPeriodEnd;
    this.printable = aPrintable;
    }

  //========================================================================
  //--Public Methods------------------------------------------------------------
  public void run()
    {
    //set title with subject (subbasin identifier)
    window.setTitle( MessageFormat.format( ResourceLoader.getString( "SubTS_Title" ), new Object[]{ subject } ) );
    
    //creates the base result frame
    Container pane = window.getContentPane();
    // Clearing first means a rerun on the same window swaps in the new panel and buttons rather
    // than adding a second set.
    pane.removeAll();
    
    //creates the panel to display the new data
    window.resultView = new SubbasinTimeSeriesPanel( project, 3, periodStart, periodEnd, subject );
    // Added with no constraint, which a BorderLayout pane places in the center, so SOUTH is left
    // for the buttons.
    pane.add( window.resultView );
    
    //creates the button panel
    if( printable )
      {
      // Only created when printable is true; otherwise the view fills the pane alone and no
      // default button is set.
      JPanel buttons = new JPanel();
      buttons.setLayout( new FlowLayout( FlowLayout.TRAILING ) );
      JButton printButton = new JButton( ResourceLoader.getString( "GenericResult_Print_L" ) );
      printButton.setToolTipText( ResourceLoader.getString( "GenericResult_Print_TT" ) );
      
      // If printing is unsupported the button is kept but disabled, so the row does not change
      // shape.
      if( !FeatureAccess.isPrintingSupported() ) printButton.setEnabled( false );
      
      printButton.addActionListener( new ShowSubResultPrintListener( this ) );
      JButton closeButton = new JButton( ResourceLoader.getString( "GenericResult_Close_L" ) );
      closeButton.setToolTipText( ResourceLoader.getString( "GenericResult_Close_TT" ) );
      
      closeButton.addActionListener( new ShowSubResultCloseListener( this ) );
      buttons.add( printButton );
      buttons.add( closeButton );
      // EmptyBorder takes top, left, bottom, right: 5 pixels under and 8 to the right of the
      // trailing-aligned buttons.
      buttons.setBorder( new EmptyBorder( 0, 0, 5, 8 ) );
      pane.add( buttons, BorderLayout.SOUTH );
      // Enter pressed anywhere in the window fires close.
      window.getRootPane().setDefaultButton( closeButton );
      }
    
    //Finalize the window
    window.pack();
    //focus on position where window was the last time or focus on the centerpoint of the screen
    if (window.location != null)
      window.setLocation( window.location );
    else
      {
      // Relies on the packed size: a screen center of (960, 540) and a 400 by 300 window give a
      // corner of (760, 390).
      window.setLocationRelativeTo( null );
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point windowPoint = new Point( centerPoint.x - window.getSize().width / 2, centerPoint.y - window.getSize().height / 2 );
      window.setLocation( windowPoint );
      }
    window.setVisible( true );
    // Requested after setVisible, since a window that is not showing cannot receive focus.
    window.requestFocusInWindow();
    }
  
  //========================================================================
  //--Final Instance Variables--------------------------------------------------
  final TimeSeriesWindow2 window;
  private final String subject;
  private final GraphData project;
  private final String periodStart;
  private final String periodEnd;
  private final boolean printable;
  }
