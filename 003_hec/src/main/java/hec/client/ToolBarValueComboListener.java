/*
 * Applies the value chosen in the toolbar's value combo box and repaints the map to show it.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToolBarValueComboListener implements ActionListener
{

    final IconToolBarImpl toolBar;

    ToolBarValueComboListener(IconToolBarImpl toolbarimpl)
    {
        toolBar = toolbarimpl;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // Only combo selection changes whose item is a check-box menu item are acted on. Its text
        // is passed as the selected value, rather than toggled as in the layer combo.
        if(actionevent.getActionCommand().
           equals("comboBoxChanged") && 
           (toolBar._valueCombo.getSelectedItem() instanceof javax.swing.JCheckBoxMenuItem))
        {
            String s = 
            ((JCheckBoxMenuItem)toolBar._valueCombo.getSelectedItem()).getText();                      
            
            toolBar.setValueSelected(s);
            
            toolBar._clientFrame.getMapPanel().paintMap();
        }
    }
}
