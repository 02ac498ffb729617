/*
 * Shows a non-resizable dialog that reports an import's percent completion and lets the user
 * cancel it. The caller sets how many updates to expect with setNumProgressUpdates, then calls
 * incrementProgress once per step; each call turns the count into a percentage and hands it to the
 * Swing event thread. The Cancel button replaces the progress row with a red message and raises a
 * flag that the worker reads through isCanceled. Showing the dialog centers it over its owner and
 * sets a wait cursor; done sets the default cursor back after a pause.
 */
package hec.map.raster;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.swing.RmaJDialog;

public class RasterImportProgressIndicator extends RmaJDialog {

   Insets INSETS5555 = new Insets(5, 5, 5, 5);
   Insets INSETS5505 = new Insets(5, 5, 0, 5);
   Insets INSETS5500 = new Insets(5, 5, 0, 0);

   Window _parent;
   JProgressBar progressBar;
   int _numProgressUpdates = 1;
   int _incrementCount;
   /**
    * Volatile because the Cancel button sets it on the Swing event thread while the import thread
    * polls it through isCanceled.
    */
   volatile boolean _canceled = false;

   JPanel progressPanel = null;

   public RasterImportProgressIndicator(JFrame parent, String tag) {
      super(parent, false);
      _parent = parent;
      buildLayout(tag);
   }

   public RasterImportProgressIndicator(JDialog parent, String tag) {
      super(parent, false);
      _parent = parent;
      buildLayout(tag);
   }

   private void buildLayout(String tag) {
      setResizable(false);
      setTitle("Creating SMRMP Map: " + tag);

      GridBagLayout gbl = new GridBagLayout();
      getContentPane().setLayout(gbl);

      progressPanel = new JPanel(new GridBagLayout());
      GridBagConstraints progressPanelConstraints = new GridBagConstraints();
      progressPanelConstraints.gridx = 0;
      progressPanelConstraints.gridy = 2;
      progressPanelConstraints.gridwidth = 1;
      progressPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      progressPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
      progressPanelConstraints.insets = INSETS5505;
      getContentPane().add(progressPanel, progressPanelConstraints);

      JLabel percentComplete = new JLabel("Percent Completion");
      GridBagConstraints percentCompleteConstraints = new GridBagConstraints();
      percentCompleteConstraints.gridx = 0;
      percentCompleteConstraints.gridy = 2;
      percentCompleteConstraints.anchor = GridBagConstraints.NORTHWEST;
      percentCompleteConstraints.insets = INSETS5505;
      progressPanel.add(percentComplete, percentCompleteConstraints);

      progressBar = new JProgressBar();
      progressBar.setStringPainted(true);
      GridBagConstraints progressBarConstraints = new GridBagConstraints();
      progressBarConstraints.gridx = 1;
      progressBarConstraints.gridy = 2;
      progressBarConstraints.gridwidth = 2;
      progressBarConstraints.weightx = 1.0;
      progressBarConstraints.weighty = 1.5;
      progressBarConstraints.fill = GridBagConstraints.BOTH;
      progressBarConstraints.anchor = GridBagConstraints.NORTHWEST;
      progressBarConstraints.insets = INSETS5505;
      progressPanel.add(progressBar, progressBarConstraints);

      // The range 0 to 100 matches the percentages computed in incrementProgress, so the bar's
      // value is the percent itself.
      progressBar.setMaximum(100);

      JPanel buttonPanel = new JPanel(new GridBagLayout());
      GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
      buttonPanelConstraints.gridx = 0;
      buttonPanelConstraints.gridy = 3;
      buttonPanelConstraints.gridwidth = 3;
      buttonPanelConstraints.weightx = 1.0;
      buttonPanelConstraints.weighty = 0.0;
      buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      buttonPanelConstraints.anchor = GridBagConstraints.SOUTH;
      buttonPanelConstraints.insets = INSETS5555;
      getContentPane().add(buttonPanel, buttonPanelConstraints);
      JButton cancelButton = new JButton("Cancel");

      GridBagConstraints gridBagConstraints;
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      gridBagConstraints.anchor = GridBagConstraints.SOUTH;
      gridBagConstraints.insets = INSETS5555;
      buttonPanel.add(cancelButton, gridBagConstraints);
      cancelButton.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            showCancelMessage();
            // Sets the wait cursor on the dialog's container while cleanup runs; the cursor is
            // only set back in done.
            getParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
         }});
   }

   /**
    * Replaces the progress display with a cancel message and marks the import as canceled.
    */
   private void showCancelMessage() {
      JLabel cancelJLabel = new JLabel("Canceling Import.  Cleanup in progress");
      cancelJLabel.setForeground(Color.red);
      GridBagConstraints cancelMessageConstraints = new GridBagConstraints();
      cancelMessageConstraints.gridx = 0;
      cancelMessageConstraints.gridy = 0;
      cancelMessageConstraints.gridwidth = 1;
      cancelMessageConstraints.gridheight = 1;
      cancelMessageConstraints.weightx = 1.0;
      cancelMessageConstraints.weighty = 0.0;
      cancelMessageConstraints.anchor = GridBagConstraints.EAST;
      cancelMessageConstraints.fill = GridBagConstraints.NONE;
      // Removing every child takes out the label and the progress bar, so later progress updates
      // no longer show. Revalidate is needed after this change so the new label gets laid out.
      progressPanel.removeAll();
      progressPanel.add(cancelJLabel, cancelMessageConstraints);
      progressPanel.revalidate();
      progressPanel.repaint();

      _canceled = true;
   }

   public boolean isCanceled() {
      return _canceled;
   }

   public void setNumProgressUpdates(int updates) {
      // Values below 1 become 1, so the division in incrementProgress can never divide by zero.
      if (updates < 1) {
         updates = 1;
      }
      _numProgressUpdates = updates;
   }

   public void resetIncrementCount() {
      _incrementCount = 0;
   }

   public void incrementProgress() {
      _incrementCount++;
      // Multiplying before dividing keeps integer precision: with 3 updates the calls give 33, 66
      // and then 100.
      int percentComplete = _incrementCount * 100 / _numProgressUpdates;

      // Calls past the expected count would go above 100; for example, a fourth call with 3
      // updates gives 133, which is held at 100.
      if (percentComplete > 100) {
         percentComplete = 100;
      }

      // The percentage is computed on the calling thread and passed as a fixed value, so the bar
      // itself is only touched on the event thread.
      SwingUtilities.invokeLater(new IncrementProgress(percentComplete));
   }

   /**
    * When you become visible, position yourself directly over the window you were launched from.
    */
   @Override
   public void setVisible(boolean showMe) {
      if (showMe) {
         if (_parent != null) {
            // The wait cursor goes on the stored owner window; done puts the default cursor back
            // on the same window.
            _parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         }

         // center over parent
         Rectangle bounds = getParent().getBounds();
         Rectangle progressBounds = getBounds();
         // Offsets the dialog by half the size difference, e.g. an owner at x=100 with width 800
         // and a dialog 300 wide gives x = 100 + 250 = 350.
         int x = bounds.x + (bounds.width - progressBounds.width) / 2;
         int y = bounds.y + (bounds.height - progressBounds.height) / 2;
         setLocation(x, y);

         super.setVisible(true);
      } else {
         super.setVisible(false);
      }
   }

   public void done() {
      try {
         // Blocks the calling thread for five seconds before hiding, so the final bar value stays
         // on screen; an interrupt only ends the wait early.
         Thread.currentThread().sleep(5000);
      } catch (Exception e) {
      }

      try {
         setVisible(false);

         if (_parent != null) {
            _parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         }
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Carries one fixed percentage to the event thread, so values queued by later calls cannot
    * change what an earlier update shows.
    */
   class IncrementProgress implements Runnable {
      int percentComplete;

      IncrementProgress(int pc) {
         percentComplete = pc;
      }

      public void run() {
         progressBar.setValue(percentComplete);
      }
   }
}
