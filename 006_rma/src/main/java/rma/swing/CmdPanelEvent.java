/*
 * Wraps a ButtonCmdPanel press as an ActionEvent whose id is the button's flag, so listeners can
 * switch on the constants below.
 */
package rma.swing;

import java.awt.event.ActionEvent;

/**
 * The press of a ButtonCmdPanel button: its id is the button's flag and its
 * command the button's command string ("OK", "Apply", "Cancel" ...).
 */
public class CmdPanelEvent extends ActionEvent {

    /**
     * Each id equals a ButtonCmdPanel flag, so a switch on getID() matches the pressed button
     * directly; the COMMAND_ID names below are aliases of the same values.
     */
    public static final int CMD_HELP = ButtonCmdPanel.HELP_BUTTON;
    public static final int CMD_APPLY = ButtonCmdPanel.APPLY_BUTTON;
    public static final int CMD_CANCEL = ButtonCmdPanel.CANCEL_BUTTON;
    public static final int CMD_OK = ButtonCmdPanel.OK_BUTTON;
    public static final int CMD_CLOSE = ButtonCmdPanel.CLOSE_BUTTON;

    public static final int HELP_COMMAND_ID = CMD_HELP;
    public static final int APPLY_COMMAND_ID = CMD_APPLY;
    public static final int CANCEL_COMMAND_ID = CMD_CANCEL;
    public static final int OK_COMMAND_ID = CMD_OK;
    public static final int CLOSE_COMMAND_ID = CMD_CLOSE;

    public CmdPanelEvent(Object source, int id, String command) {
        super(source, id, command);
    }

    /**
     * Copies source, id and command of a plain ActionEvent, as CmdPanelListener does for each
     * press.
     */
    public CmdPanelEvent(ActionEvent e) {
        this(e.getSource(), e.getID(), e.getActionCommand());
    }

    /**
     * Returns the same value as getID().
     */
    public int getCmdID() {
        return getID();
    }

    public String getCommand() {
        return getActionCommand();
    }
}
