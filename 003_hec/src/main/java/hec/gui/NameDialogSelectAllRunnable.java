/*
 * Runnable that selects all the text in the NameDialog's label field when run.
 */
package hec.gui;

class NameDialogSelectAllRunnable implements Runnable {

    final NameDialog nameDialog;

    NameDialogSelectAllRunnable(NameDialog nameDialog) {
        this.nameDialog = nameDialog;
    }

    public void run() {
        this.nameDialog._labelTxt.selectAll();
    }

}
