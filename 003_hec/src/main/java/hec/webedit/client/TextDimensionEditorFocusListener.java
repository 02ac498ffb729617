/*
 * Calls action on the TextDimensionEditor on every focus loss, temporary ones included; focus
 * gains are left to FocusAdapter's empty handler.
 */
package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextDimensionEditorFocusListener extends FocusAdapter
{
  final TextDimensionEditor textDimensionEditor;

  TextDimensionEditorFocusListener(TextDimensionEditor textDimensionEditor) {
    this.textDimensionEditor = textDimensionEditor;
  }

  @Override
  public void focusLost(final FocusEvent event) {
    this.textDimensionEditor.action();
  }
}
