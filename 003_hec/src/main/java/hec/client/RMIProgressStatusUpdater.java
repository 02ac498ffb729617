/*
 * Runnable that writes a fixed status string into the progress dialog's status field when it runs.
 * This lets the update be queued on the Swing event thread.
 */
package hec.client;

class RMIProgressStatusUpdater implements java.lang.Runnable {
  
  final String            status;
  final RMIProgressDialog progressDialog;
  
  RMIProgressStatusUpdater( RMIProgressDialog dialog, String statusText )
  {
    progressDialog = dialog;
    status         = statusText;
  }
  
  public void run()
  {
    progressDialog._textFieldStatus.setText(status);
  }
  
}
