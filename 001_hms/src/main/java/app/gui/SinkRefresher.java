package app.gui;

/**
 * A sink has no method tabs: its editor's title follows the sink's current name, on the event
 * dispatch thread.
 */
class SinkRefresher implements Runnable {
  final ComponentEditor editor;

  SinkRefresher(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    this.editor.updateComponentTitle();
  }
}
