/*
 * Runnable that reloads the history list of the dialog held by its owning history refresh action.
 */
package hec.admin;

class StatusRefreshTask implements Runnable {
        
    final HistoryRefreshAction owner;

    StatusRefreshTask ( HistoryRefreshAction owner )
    {
        this.owner = owner;
    }
        public void run() {
            owner.dialog.loadHistory();
        }
    }
