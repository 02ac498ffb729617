/*
 * Any action event from a source this is registered on makes the HecClientFrame call
 * refreshLayout. No data from the event is used.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HecClientFrameActionListener implements ActionListener
{
    final HecClientFrame frame;
    HecClientFrameActionListener(HecClientFrame adaptee) 
    {		
        frame = adaptee;
    }
    public void actionPerformed(ActionEvent actionEvent)
    {
        frame.refreshLayout();
    }
}
