/*
 * Dispatches an RmaMessageBox's button presses by comparing the event source with each of its four
 * buttons by identity and calling the matching handler; presses from any other source are ignored.
 */
package rma.swing;

/**
 * Routes the presses of an RmaMessageBox's buttons to its handlers.
 */
class SymAction implements java.awt.event.ActionListener {
    final RmaMessageBox box;

    SymAction(RmaMessageBox b) {
        box = b;
    }

    public void actionPerformed(java.awt.event.ActionEvent event) {
        Object object = event.getSource();
        if (object == box.buttonNo) {
            box.handleNo(event);
        } else if (object == box.buttonYes) {
            box.handleYes(event);
        } else if (object == box.buttonOK) {
            box.handleOk(event);
        } else if (object == box.buttonCancel) {
            box.handleCancel(event);
        }
    }
}
