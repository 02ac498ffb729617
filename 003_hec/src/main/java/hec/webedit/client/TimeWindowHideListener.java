/*
 * Calls setOptionOf with false on the time window editor for each action event; the show listener
 * passes true.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowHideListener implements ActionListener {
final TimeWindowEditor editor;
TimeWindowHideListener(TimeWindowEditor editor) {
  this.editor = editor;
}
public void actionPerformed(ActionEvent e) {
  TimeWindowEditor.setOptionOf(editor, false);
}
}
