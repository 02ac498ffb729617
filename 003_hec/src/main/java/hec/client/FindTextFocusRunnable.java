/*
 * Moves keyboard focus to the find text field of the dialog held by its host.
 */
package hec.client;

class FindTextFocusRunnable implements Runnable {
    final FindTextHost owner;

    FindTextFocusRunnable(FindTextHost host) {
        owner = host;
    }

    @Override
    public void run() {
        FindTextJDialog.getFindField(owner.dialog).requestFocus();
    }
}
