/*
 * Responds to an action by moving the frame to destination 3, but only when the frame currently
 * permits navigation.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Action3Listener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(frame.canNavigate())
            frame.navigateTo(3);
    }

    final MainFrame2 frame;

    Action3Listener(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
