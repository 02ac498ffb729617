/*
 * Error observer that reports any observed error to its progress dialog as a failure while it
 * holds the dialog. Once releaseReferences clears that reference, errors are ignored.
 */
package app.gui;

import hms.ErrorObserver;

class ComputeErrorObserver
    extends ErrorObserver {

    private ComputeProgressDialog dialog;

    final ComputeProgressDialog owner;

    public ComputeErrorObserver(ComputeProgressDialog owner, ComputeProgressDialog dlg) {
        super();
        this.owner = owner;
        dialog = dlg;
    }
    
    @Override
    public void releaseReferences() {
        super.releaseReferences();
        dialog = null;
    }

    @Override
    public void observeError(String errortext) {
        try {
            dialog.onFailure();
        } catch (NullPointerException npe) {
            // dialog is null once references are released
        }
    }
}
