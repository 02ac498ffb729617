package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotDialogCreator;

import java.awt.Frame;
import java.util.Vector;

/**
 * Plot dialog factory whose dialogs are always HecG2dDialog, with all arguments passed through
 * unchanged.
 */
public class HecPlotDialogCreator implements PlotDialogCreator {

	/**
	 * createPlotDialog 
	 * Create the HecG2dDialog for use to create plots
	 * @param
	 * parent parent dialog
	 * @param
	 * title name of dialog
	 * @param
	 * modal wheteher it is a modal dialog or not
	 * @param
	 * plotObjects PlotObejcts to show
	 * @return
	 * G2dDialog
	 */
	public G2dDialog createPlotDialog(
		Frame parent,
		String title,
		boolean modal,
		Vector plotObjects)
	{
		return new HecG2dDialog(parent, title, modal, plotObjects);
	}
}
