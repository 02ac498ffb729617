package rma.swing.event;

/**
 * Receives the presses of a ButtonCmdPanel's buttons.
 */
public interface CmdPanelListener extends java.util.EventListener {

    public void cmdPanelEventOccurred(CmdPanelEvent evt);
}
