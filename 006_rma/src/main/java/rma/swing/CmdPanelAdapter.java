/*
 * Routes each command panel press, by its event id, to one empty hook per button that a subclass
 * overrides.
 */
package rma.swing;

/**
 * A CmdPanelListener whose presses go through cmdPerformed and mouseClick to
 * okPressed, applyPressed, cancelPressed, closePressed and helpPressed.
 */
public abstract class CmdPanelAdapter extends CmdPanelListener {

    /**
     * Overrides the superclass switch, so the onOK-style methods of CmdPanelListener are not
     * reached from here; a subclass that overrides cmdPerformed or mouseClick takes over every
     * button at once.
     */
    public void commandRequested(CmdPanelEvent e) {
        cmdPerformed(e);
    }

    public void cmdPerformed(CmdPanelEvent e) {
        mouseClick(e);
    }

    public void mouseClick(CmdPanelEvent e) {
        switch (e.getID()) {
            case CmdPanelEvent.CMD_OK:
                okPressed();
                break;
            case CmdPanelEvent.CMD_APPLY:
                applyPressed();
                break;
            case CmdPanelEvent.CMD_CANCEL:
                cancelPressed();
                break;
            case CmdPanelEvent.CMD_CLOSE:
                closePressed();
                break;
            case CmdPanelEvent.CMD_HELP:
                helpPressed();
                break;
            // Ids that match no button are dropped.
            default:
                break;
        }
    }

    public void okPressed() {
    }

    public void applyPressed() {
    }

    public void cancelPressed() {
    }

    public void closePressed() {
    }

    public void helpPressed() {
    }
}
