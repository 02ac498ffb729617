package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

/**
 * Makes the dialog a program plots data objects in.
 */
public interface PlotDialogCreator
{
	G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector plotObjects);
}
