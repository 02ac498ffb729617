/*
 * Refreshes the frame's project name using selectedElementName. When that name is null or has zero
 * length, it passes an empty string instead.
 */
package app.gui;

class ProjectNameRefreshTask implements Runnable {
    final ProjectNameRefreshListener listener;

    ProjectNameRefreshTask (ProjectNameRefreshListener listener) {
        this.listener = listener;
    }

    public void run () {
        if (listener.frame.selectedElementName != null && listener.frame.selectedElementName.length () > 0) {
            listener.frame.refreshProjectName (listener.frame.selectedElementName);
        }
        else {
            listener.frame.refreshProjectName ("");
        }
    }
}
