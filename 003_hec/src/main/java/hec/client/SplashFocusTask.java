/*
 * Brings its SplashFocusListener's window to the front, then repaints it.
 */
package hec.client;

class SplashFocusTask implements Runnable {
    final SplashFocusListener holder;
    SplashFocusTask(SplashFocusListener adaptee) {
        this.holder = adaptee;
    }
    public void run() {
        holder.window.toFront();
        holder.window.repaint();
    }
}
