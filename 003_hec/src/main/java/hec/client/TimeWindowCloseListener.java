/*
 * Passes window-closing events to the time window editor's handler only when the event comes from
 * that editor, so closing events from other windows are ignored.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TimeWindowCloseListener extends WindowAdapter
{

  TimeWindowCloseListener(TimeWindowEditor editor) {
    super();
    this.editor = editor;
  }

  public void windowClosing(WindowEvent event) {
    Object source = event.getSource();
    if (source == editor)
      editor.handleWindowClosing(event);
  }

  final TimeWindowEditor editor;
}
