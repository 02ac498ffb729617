/*
 * Maps the frame's four icon-size check-box menu items to setIconSize codes: Small 0, Medium 1,
 * Large 2, Default -1, always with false as the second argument. Only selection counts, and
 * deselection events change nothing.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class HecClientFrameIconSizeListener
    implements ItemListener
{
    final HecClientFrame frame;
    public HecClientFrameIconSizeListener (HecClientFrame adaptee) 
    {		
        frame = adaptee;
    }
    public void itemStateChanged(ItemEvent event)
    {
        Object source = event.getSource();
        if (source == frame.cbmitemSmall && frame.cbmitemSmall.isSelected())
        {
            frame.setIconSize(0,false);
        }
        else if (source == frame.cbmitemMedium &&
                frame.cbmitemMedium.isSelected())
        {
            frame.setIconSize(1,false);
        }
        // These are separate ifs rather than else-if. Because a source equals at most one item, at
        // most one setIconSize call happens per event.
        if (source == frame.cbmitemLarge && frame.cbmitemLarge.isSelected())
        {
            frame.setIconSize(2,false);
        }
        if (source == frame.cbmitemDefault && frame.cbmitemDefault.isSelected())
        {
            frame.setIconSize(-1,false);
        }
    }
}
