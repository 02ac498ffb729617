/*
 * When the analysis progress dialog is closed, stops or cancels the compute as needed and then
 * closes the dialog.
 */
package app.gui;

import hms.Hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class ProgressWindowListener extends WindowAdapter
{
	final AnalysisDialog dialog;
	ProgressWindowListener(AnalysisDialog dialog) {
		super();
		this.dialog = dialog;
	}
	public void windowClosing(WindowEvent e) {
	 
			// A running compute is stopped; otherwise a bar short of its maximum, such as 40 of
			// 100, cancels it, while 100 of 100 calls neither.
			if (dialog.running) {
				Hms.hmsFrame().stopCompute();
			}
			else{
				BoundedRangeModel model = dialog.progressBar.getModel();
				if (model.getValue() < model.getMaximum()) {
						Hms.hmsFrame().cancelCompute();
				}
			} 
			dialog.close();
	
	}
}
