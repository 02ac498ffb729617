/*
 * Builds a separate, non-modal G2dDialog that shows a panel's plot objects. createPopupPlot
 * returns the enclosing dialog if the panel already sits in one. If the panel has no plot objects
 * it shows a warning and returns null. Otherwise it builds the dialog from line styles when
 * getLineStyles gives some, or else from the panel's cloned properties with a default toolbar. It
 * then copies axis markers across viewports whose scale names match. getPlotObjects and
 * getLineStyles are protected hooks that subclasses can replace.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DefaultPopupPlotCreator implements PopupPlotCreator
{

    public DefaultPopupPlotCreator()
    {

    }

    /**
     * True only for a non-null, non-empty list from the panel itself, even when a subclass
     * overrides getPlotObjects.
     */
    public boolean isValidDataToPlot(G2dPanel panel)
    {
        Vector plotObjects = panel.getPlotObjects();
        if (plotObjects != null && plotObjects.size() > 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public G2dDialog createPopupPlot(G2dPanel panel)
    {
        Window parent = SwingUtilities.windowForComponent(panel);
        if (parent instanceof G2dDialog)
        {
            //We are already a dialog...no need to pop up
            return (G2dDialog) parent;
        }

        //check for valid plot data...abort if invalid
        if (!isValidDataToPlot(panel))
        {
            // The warning is placed over the parent window, or over the panel when it has no
            // window.
            JOptionPane.showMessageDialog( (parent == null ? (Component) panel :
                (Component) parent), "There are no data to plot.", "Message",
                                          JOptionPane.WARNING_MESSAGE);
            return null;
        }

        Vector lines = getLineStyles();
        G2dPanelProp props = null;
        G2dDialog dialog = null;
        Vector plotObjects = getPlotObjects(panel);

        // With line styles, the panel's own properties and toolbar are not used at all.
        if (lines != null)
        {
            dialog = new G2dDialog( (Frame) null, "", //Title
                                    false,
                                    plotObjects,
                                    lines);
        }
        else
        {
            // The toolbar properties are set on the copy returned by getClone, so the popup gets a
            // toolbar whatever the panel shows.
            props = (G2dPanelProp) panel.getProperties().getClone();
            props.toolbarProp = G2dPanel.createDefaultToolbarProperties();
            props.hasToolbar = true;

            //Create the dialog
            dialog = new G2dDialog( (Frame) null, "", //Title
                                    false,
                                    plotObjects,
                                    props);
        }

        // Copy axis markers to the viewports with matching scale names
		Viewport theViewports[] = panel.getViewports();
		Viewport newVs[] = dialog.getPlotpanel().getViewports();

		// Each old viewport gives its markers to the first new viewport whose scale name matches
		// ignoring case, for example "Flow" and "FLOW"; break stops at that first match.
		for(int i = 0; theViewports != null && i < theViewports.length; i++)
		{
			for(int j = 0; newVs != null && j < newVs.length; j ++)
			{

				String cmpName = newVs[j].getScale().getName();				

				if(theViewports[i].getScale().getName().equalsIgnoreCase(cmpName))
				{
					newVs[j].setAxisMarkers(theViewports[i].getAxisMarkers());
					break;
				}
			}

		}

        dialog.setLocationRelativeTo(parent);
        String title = panel.getTitle();
        // A null panel title leaves the dialog with the empty title passed to its constructor.
        if (null != title)
        {
            dialog.setTitle(title);
        }


        return dialog;
    }

    protected Vector getPlotObjects(G2dPanel panel)
    {
        return panel.getPlotObjects();
    }

    protected Vector getLineStyles()
    {
        return null; //subclass may override
    }
}
