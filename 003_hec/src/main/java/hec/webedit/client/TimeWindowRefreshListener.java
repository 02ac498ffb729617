/*
 * Applies the time window again by calling TimeWindowEditor.applyOf, the same call the OK button
 * makes.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowRefreshListener implements ActionListener {
final TimeWindowEditor editor;
TimeWindowRefreshListener(TimeWindowEditor e) {
  editor = e;
}
public void actionPerformed(ActionEvent e) {
    TimeWindowEditor.applyOf(editor);
}
}
