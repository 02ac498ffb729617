/*
 * Runnable that sets a fixed title on the editor frame, so the change can be posted to the event
 * thread.
 */
package app.gui;

class TitleSetter implements Runnable {
  final DepthAreaEditorFrame owner;
  private final String title;

  TitleSetter(DepthAreaEditorFrame owner, String title) {
    this.owner = owner;
    this.title = title;
  }

  @Override
  public void run() {
    owner.setTitle(title);
  }
}
