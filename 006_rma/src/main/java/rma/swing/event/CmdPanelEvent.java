/*
 * Carries a ButtonCmdPanel press as an ActionEvent whose id is the pressed button's flag.
 * Listeners compare getID() with the ACTION constants below, which take their values from
 * ButtonCmdPanel's flags.
 */
package rma.swing.event;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;

/**
 * The press of a ButtonCmdPanel button; its id is the button's flag.
 */
public class CmdPanelEvent extends ActionEvent {

    public static final int ACTION_HELP = ButtonCmdPanel.HELP_BUTTON;
    public static final int ACTION_APPLY = ButtonCmdPanel.APPLY_BUTTON;
    public static final int ACTION_CANCEL = ButtonCmdPanel.CANCEL_BUTTON;
    public static final int ACTION_OK = ButtonCmdPanel.OK_BUTTON;
    public static final int ACTION_CLOSE = ButtonCmdPanel.CLOSE_BUTTON;

    public CmdPanelEvent(Object source, int id, String command) {
        super(source, id, command);
    }
}
