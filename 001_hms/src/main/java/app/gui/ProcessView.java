/*
 * Shows a non-modal progress dialog for one optimization run of a scenario, with basin and met
 * names, a percentage bar and one button. start marks the owner as busy, or the dialog manager
 * when there is no owner, and opens the window. updateProgress, showFinished and showFailed queue
 * tasks on the event thread that move the bar and turn the button from cancel into close.
 * closeDialog releases the observers, clears the busy mark and disposes the window.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.model.data.DataManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ProcessView extends JDialog implements ActionListener
{
   protected MainFrame2 owner;

   protected String scenarioName, basinName, metName;
   protected JProgressBar progressBar;
   protected JButton cancelButton;
   protected JLabel basinLabel, metLabel;
   protected ViewProjectObserver progressNotifier;
   protected ViewErrorObserver worker;
   /**
    * running is set by start and cleared by OptimizationFinishedTask; cancelled comes from the
    * cancel command and failed from OptimizationFailedTask; the finished task and the close
    * listeners read them.
    */
   protected boolean running, failed, cancelled;
   /**
    * Milliseconds DelayedCloseTask2 sleeps before closing when auto-close is on.
    */
   int closeDelay = 1500;
   boolean beepOnFinish = true;

   // Constructor when called from GUI (standard process view with owner)
   public ProcessView(Frame parent, String scenarioName, String basinName, String metName, MainFrame2 owner)
   {
      super(parent, false);

      this.owner = owner;
      this.scenarioName = scenarioName;
      this.basinName = basinName;
      this.metName = metName;
      this.running = false;

      buildLayout();

      //Ignore close from system menu
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      // Because the system close is ignored, this listener decides what happens: it stops the
      // optimizer if one is running, otherwise it stops a computation whose bar is below its
      // maximum, and then it closes the dialog.
      addWindowListener(new OptimizationCloseListener(this));

      // Observer attached to the project's compute progress notifier; releaseTasks detaches it.
      progressNotifier = new ViewProjectObserver(DataManager.getProject().getComputeProgressNotifier(), this);
   }

   // Constructor when called as standalone dialog (no owner, uses HMSDialogManager)
   public ProcessView(String scenarioName, String basinName, String metName)
   {
      this.owner = null;
      this.scenarioName = scenarioName;
      this.basinName = basinName;
      this.metName = metName;
      this.running = false;

      setModal(false);
      setIconImage( IconResources.getIcon("PROG_16").getImage() );

      // Center on screen
      setLocationRelativeTo(null);

      buildLayout();

      //Ignore close from system menu
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      // Same close logic as the framed constructor, but busy state later goes through
      // Hms.hmsDialogManager() because owner is null.
      addWindowListener(new StandaloneCloseListener(this));

      progressNotifier = new ViewProjectObserver(DataManager.getProject().getComputeProgressNotifier(), this);
   }

   public void setBeepOnFinish(boolean beep)
   {
      this.beepOnFinish = beep;
   }

	protected void buildLayout()
	{
		setTitle(ResourceLoader.getString("OP_Optimizing_L") + " \"" + scenarioName + "\"");

		setSize(560, 400);
		setResizable(true);

      //Get screen center
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Point point = ge.getCenterPoint();
      // Centred for the 560 by 400 size set above: a screen centre of (960, 540) gives (680, 340).
      // The later pack() in start changes the size without recentring.
      int x = point.x - getSize().width / 2;
      int y = point.y - getSize().height / 2;

      setLocation(new Point(x, y));

		//
		// Component Panel
		//
		JPanel componentPanel = new JPanel(new GridBagLayout());

		basinLabel = new JLabel( ResourceLoader.getString("OP_Basin_L") + " " + basinName, SwingConstants.CENTER);
		metLabel = new JLabel( ResourceLoader.getString("OP_Met_L") + " " + metName, SwingConstants.CENTER);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;

		componentPanel.add( basinLabel, c );

		c.gridx = 1;
		componentPanel.add( Box.createHorizontalStrut(16), c );

		c.gridx = 2;
		componentPanel.add( metLabel, c );

		c.gridx = 3;
		componentPanel.add( Box.createHorizontalStrut(16), c );

		//
		// Progress Panel
		//
		JPanel progressPanel = new JPanel( new GridBagLayout() );

		progressBar = new JProgressBar();
		progressBar.setValue(0);
		progressBar.setStringPainted(true); // display % string

		progressBar.setPreferredSize( new Dimension(400, 24) );

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		progressPanel.add( Box.createHorizontalStrut(16), c );

		c.gridx = 1;
		progressPanel.add( progressBar, c );

		c.gridx = 2;
		progressPanel.add( Box.createHorizontalStrut(16), c );

      //
      // Bottom button panel
      //
      JPanel buttonPanel = new JPanel( new GridBagLayout() );

      cancelButton = new JButton( ResourceLoader.getString("OP_Cancel_L") );
      // The finished and failed tasks switch this command to "close", so the one button serves
      // both actions through actionPerformed.
      cancelButton.setActionCommand("cancel");
      cancelButton.addActionListener(this);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.CENTER;

      buttonPanel.add( cancelButton, c );

		//
		// Main panel
		//
		JPanel mainPanel = (JPanel) getContentPane();
		mainPanel.setLayout( new GridBagLayout() );

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;

		mainPanel.add( Box.createVerticalStrut(16), c );

		c.gridy = 1;
		mainPanel.add( componentPanel, c );

		c.gridy = 2;
		mainPanel.add( Box.createVerticalStrut(16), c );

		c.gridy = 3;
		c.fill = GridBagConstraints.NONE;
		mainPanel.add( progressPanel, c );

      c.gridy = 4;
      mainPanel.add( Box.createVerticalStrut(16), c );

      c.gridy = 5;
      mainPanel.add( buttonPanel, c );

		c.gridy = 6;
		mainPanel.add( Box.createVerticalStrut(16), c );
	}

   public void setCloseDelay(int delay)
   {
      this.closeDelay = delay;
   }

	/**
	 * Hides the window, releases the observers and clears one busy request to match the one start
	 * made, then disposes.
	 */
	public void closeDialog()
	{
      setVisible(false);

      releaseTasks();

      if ( owner != null )
         owner.setBusy(false);
      else
         Hms.hmsDialogManager().setBusy(false);

		dispose();
	}

   /**
    * Each reference is nulled after release, so a second call does nothing; the finished task and
    * closeDialog may both call this.
    */
   final void releaseTasks()
   {
      // Stop to listen to model
      if ( progressNotifier != null )
      {
         progressNotifier.detach();
         progressNotifier = null;
      }

      // Release worker
      if ( worker != null )
      {
         worker.releaseReferences();
         worker = null;
      }
   }

   public void start()
   {
      if ( owner != null )
         owner.setBusy(true);
      else
         Hms.hmsDialogManager().setBusy(true);

      // Flags are reset on every start so the finished task judges only this run.
      running = true;
      failed = false;
      cancelled = false;

      worker = new ViewErrorObserver(this, this);

      pack();
      setVisible(true);
   }

   protected void showFailed()
   {
      Runnable showFailedTask = new OptimizationFailedTask(this);
      SwingUtilities.invokeLater(showFailedTask);
   }


   public void showFinished()
   {
      Runnable showDoneTask = new OptimizationFinishedTask(this);
      SwingUtilities.invokeLater(showDoneTask);
   }

   public void actionPerformed(ActionEvent ev)
   {
      String command = ev.getActionCommand();
      if ( command == null ) return;

      if  ( command.compareTo("cancel") == 0 )
      {
         // cancelled is set before the stop request so the finished task shows the stopped title
         // and skips auto-close; the button stays disabled until that task re-enables it as close.
         cancelled = true;
         cancelButton.setEnabled(false);
         Hms.hmsFrame().optimizeBasin();
      }
      else if ( command.compareTo("close") == 0 )
      {
         closeDialog();
      }
   }

   public void updateProgress(final double value)
   {
      // Truncates the value and caps it at 100, and queues an update only when the result exceeds
      // the bar's current value: 42.9 gives 42, which is dropped if the bar already shows 50; 130
      // gives 100.
      int nint = Math.min(100, (int) value);
      if (nint > progressBar.getModel().getValue())
      {
         Runnable updateProgressTask = new SecondProgressValueTask(this, nint);
         SwingUtilities.invokeLater(updateProgressTask);
      }
   }

}
