package hms.map;

import app.gui.ComponentEditor;

import javax.swing.JComponent;

/**
 * Requests focus for the first child component of an editor.
 */
class FocusFirstChildTaskCopy implements Runnable {

  final BasinMapGlyph glyph;
  private final ComponentEditor container;

  FocusFirstChildTaskCopy(BasinMapGlyph glyph, ComponentEditor container) {
    this.glyph = glyph;
    this.container = container;
  }

  /**
   * This assumes child 0 of the editor is a JComponent; otherwise the cast throws. The task is
   * meant to run after the editor is laid out.
   */
  @Override
  public void run() {
    ((JComponent) container.getComponent(0)).requestFocusInWindow();
  }
}
