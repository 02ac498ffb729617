/*
 * Clears the frame's project name using selectedElementName. When that name is null or has zero
 * length, it passes an empty string instead.
 */
package app.gui;

class ProjectNameClearTask implements Runnable {
    final ProjectNameClearListener listener;

    ProjectNameClearTask (ProjectNameClearListener listener) {
        this.listener = listener;
    }

    public void run () {
        if (listener.frame.selectedElementName != null && listener.frame.selectedElementName.length () > 0) {
            listener.frame.clearProjectName (listener.frame.selectedElementName);
        }
        else {
            listener.frame.clearProjectName ("");
        }
    }
}
