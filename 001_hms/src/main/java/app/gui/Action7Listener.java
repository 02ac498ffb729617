/*
 * Responds to an action by moving the frame to destination 7, but only when the frame currently
 * permits navigation.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Action7Listener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(frame.canNavigate())
            frame.navigateTo(7);
    }

    final MainFrame2 frame;

    Action7Listener(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
