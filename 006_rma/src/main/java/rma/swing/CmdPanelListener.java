package rma.swing;

/**
 * Receives the presses of a ButtonCmdPanel's buttons. Each press comes to
 * cmdPanelAction, which hands it to commandRequested, which calls the method
 * of the pressed button (onOK, onApply, onCancel, onClose, onHelp); a
 * listener overrides the level it needs.
 */
public abstract class CmdPanelListener implements ButtonCmdPanelListener {

    public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
        cmdPanelAction(new CmdPanelEvent(e));
    }

    public void cmdPanelAction(CmdPanelEvent e) {
        commandRequested(e);
    }

    public void commandRequested(CmdPanelEvent e) {
        switch (e.getID()) {
            case CmdPanelEvent.CMD_OK:
                onOK();
                break;
            case CmdPanelEvent.CMD_APPLY:
                onApply();
                break;
            case CmdPanelEvent.CMD_CANCEL:
                onCancel();
                break;
            case CmdPanelEvent.CMD_CLOSE:
                onClose();
                break;
            case CmdPanelEvent.CMD_HELP:
                onHelp();
                break;
            default:
                break;
        }
    }

    public void onOK() {
    }

    public void onApply() {
    }

    public void onCancel() {
    }

    public void onClose() {
    }

    public void onHelp() {
    }
}
