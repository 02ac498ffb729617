/*
 * Runnable queued by the reload listener; it reaches the dialog through that listener and calls
 * its reload.
 */
package hec.admin;

class RmiAppReloadTask implements Runnable {
        
    final RmiAppReloadListener listener;
    RmiAppReloadTask ( RmiAppReloadListener listener )
    {
        this.listener = listener;
    }
        public void run() {
            listener.dialog.reload();
        }
    }
