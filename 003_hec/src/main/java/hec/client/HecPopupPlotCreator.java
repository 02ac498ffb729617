/*
 * Builds a non-modal plot dialog from an embedded plot panel. It copies the panel's properties,
 * turns on a toolbar and carries over axis markers for viewports whose scale names match. If the
 * panel already sits inside a plot dialog, that dialog is returned instead of building a new one.
 */
package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PopupPlotCreator;
import hec.gfx2d.Viewport;

import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HecPopupPlotCreator implements PopupPlotCreator {

	/**
	 * createPopupPlot 
	 * Create the HecG2dDialog for use to show plots
	 * @param
	 * panel  panel to show
	 * @return
	 * G2dDialog
	 */
	public G2dDialog createPopupPlot(G2dPanel panel)
	{

		Window window =  SwingUtilities.windowForComponent(panel);
		if(window instanceof G2dDialog)
			return (G2dDialog)window;

		Vector plotObjects = panel.getPlotObjects();
		// A null or empty plot list shows a warning, anchored to the window or to the panel when
		// there is no window. It then returns null, so callers must handle a null dialog.
		if(plotObjects== null || plotObjects.size() == 0) {
			JOptionPane.showMessageDialog(window==null?panel:window,
				"There is no data to plot",
				"Warning!",
				JOptionPane.WARNING_MESSAGE);
			return null;

		}

		// The popup works on the clone returned by getClone, which gets default toolbar properties
		// and hasToolbar set. The popup therefore shows a toolbar whatever the panel had.
		G2dPanelProp prop = (G2dPanelProp)panel.getProperties().getClone();
		prop.toolbarProp = G2dPanel.createDefaultToolbarProperties();

		prop.hasToolbar = true;
		HecG2dDialog popup = new HecG2dDialog((Frame) null, "", false,
			plotObjects, prop);

		Viewport[] oldviews = panel.getViewports();
		Viewport[] newviews = popup.getPlotpanel().getViewports();
		// Each old viewport gives its axis markers to the first new viewport whose scale name
		// matches, ignoring case. For example, old "Flow" matches new "FLOW". Unmatched viewports
		// keep what the new dialog built.
		for(int i = 0; oldviews != null && i < oldviews.length; i++)
		{
			for(int j = 0; newviews != null && j < newviews.length; j++)
			{
				String key = newviews[j].getScale().getName();
				if(oldviews[i].getScale().getName().equalsIgnoreCase(key))
				{
					newviews[j].setAxisMarkers(oldviews[i].getAxisMarkers());
					break;
				}
			}
		}
		// A null window makes setLocationRelativeTo centre the popup on the screen.
		popup.setLocationRelativeTo(window);
		String title = panel.getTitle();
		if( title != null )
			popup.setTitle(title);

		return popup;

	}

}
