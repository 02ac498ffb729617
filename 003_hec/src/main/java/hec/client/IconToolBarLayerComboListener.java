/*
 * Toggles a map layer when its entry is chosen in the toolbar's layer combo box, then repaints the
 * map.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class IconToolBarLayerComboListener implements ActionListener
{
	final IconToolBarImpl toolBar;
	
    protected IconToolBarLayerComboListener(IconToolBarImpl toolbarimpl)
    {
    	toolBar = toolbarimpl;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
         // Only combo selection changes whose selected item is a check-box menu item are handled;
         // other actions and item types are ignored.
         if(e.getActionCommand().
           equals("comboBoxChanged") && 
           (toolBar._layer.getSelectedItem() instanceof javax.swing.JCheckBoxMenuItem))
        {
            String s = 
            ((JCheckBoxMenuItem)toolBar._layer.getSelectedItem()).getText();                      
            // The item's text names the layer: an active layer is turned off and an inactive one
            // is turned on.
            if (toolBar.isLayerActive(s))
            {
            	toolBar.layerSelected(s, false);
            }
            else
            {
            	toolBar.layerSelected(s, true);
            }
            
            toolBar._clientFrame.getMapPanel().paintMap();
        }
    }
}
