/*
 * Runnable that reloads the unknown-logins list of the dialog held by its owning refresh action.
 */
package hec.admin;

class RefreshTask implements Runnable {
        
    final UnknownLoginsRefreshAction owner;

    RefreshTask ( UnknownLoginsRefreshAction owner )
    {
        this.owner = owner;
    }
        public void run() {
            owner.dialog.loadUnknownLogins();
        }
    }
