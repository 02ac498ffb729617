/*
 * On each action event, calls TimeWindowEditor.cancelOf on its editor, the same call the Cancel
 * button makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowSaveListener implements ActionListener {
final TimeWindowEditor editor;
TimeWindowSaveListener(TimeWindowEditor editor) {
  this.editor = editor;
}
public void actionPerformed(ActionEvent e) {
  TimeWindowEditor.cancelOf(editor);
}
}
