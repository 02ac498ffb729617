/*
 * Prints the task window's current result view when the print button is clicked, passing true as
 * the second argument to FeatureAccess.print.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Used only on the print button, which the task disables when printing is unsupported.
 */
class ShowSubResultPrintListener implements ActionListener
  {
  //========================================================================
  //--CONSTRUCTOR---------------------------------------------------------------
  ShowSubResultPrintListener( ShowSubResultTask aTask )
    {
    this.task = aTask;
    }

  //========================================================================
  //--Public Methods------------------------------------------------------------
  public void actionPerformed( ActionEvent e )
    {
    // resultView is fetched at click time, so it prints the SubbasinTimeSeriesPanel that the
    // latest run() installed.
    FeatureAccess.print( task.window.resultView, true );
    }

  //========================================================================
  //--Final Instance Variables--------------------------------------------------
  final ShowSubResultTask task;
  }
