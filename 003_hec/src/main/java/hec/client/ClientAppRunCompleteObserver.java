/*
 * Run observer that reports a finished run by printing the current workspace name to standard
 * output.
 */
package hec.client;

class ClientAppRunCompleteObserver implements RunObserver {
    final ClientApp app;

    ClientAppRunCompleteObserver(ClientApp app) {
        this.app = app;
    }

    @Override
    public void runComplete(Object object) {
        System.out.println("runComplete:workspace " + ClientApp.Workspace() + " opened.");
    }
}
