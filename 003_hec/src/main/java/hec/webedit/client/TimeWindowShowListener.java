/*
 * Calls setOptionOf with true on the time window editor; it mirrors the hide listener, which
 * passes false.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowShowListener implements ActionListener {
final TimeWindowEditor editor;
TimeWindowShowListener(TimeWindowEditor editor) {
  this.editor = editor;
}
public void actionPerformed(ActionEvent e) {
  TimeWindowEditor.setOptionOf(editor, true);
}
}
