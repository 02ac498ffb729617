/*
 * Requests keyboard focus for its SplashWindow each time it is run.
 */
package hec.client;

class SplashFocusRunnable implements Runnable {
    final SplashWindow window;
    SplashFocusRunnable(SplashWindow adaptee) {
        this.window = adaptee;
    }
    public void run() {
        window.requestFocus();
    }
}
