/*
 * Calls action on the LocationEditor whenever its source loses focus, temporary losses included;
 * other focus events do nothing.
 */
package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LocationEditorFocusListener extends FocusAdapter
{
  final LocationEditor locationEditor;

  LocationEditorFocusListener(LocationEditor locationEditor) {
    this.locationEditor = locationEditor;
  }

  @Override
  public void focusLost(final FocusEvent event) {
    this.locationEditor.action();
  }
}
