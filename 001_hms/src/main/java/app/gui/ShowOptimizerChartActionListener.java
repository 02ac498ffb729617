/*
 * Queues a ShowOptimizerChartTask with SwingUtilities.invokeLater, so the chart is shown on the
 * event dispatch thread after the click has been handled.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ShowOptimizerChartActionListener
implements ActionListener
{
	final MainFrame2	owner;

	ShowOptimizerChartActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		SwingUtilities.invokeLater( new ShowOptimizerChartTask( this ) );
	}
}
