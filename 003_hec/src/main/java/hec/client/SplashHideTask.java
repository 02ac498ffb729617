/*
 * Hides the splash window and then disposes it, which releases its native window resources.
 */
package hec.client;

class SplashHideTask
  implements Runnable
{

  SplashHideTask(SplashWindow window) {
    this.window = window;
  }

  public void run() {
    window.setVisible(false);
    window.dispose();
  }

  final SplashWindow window;
}
