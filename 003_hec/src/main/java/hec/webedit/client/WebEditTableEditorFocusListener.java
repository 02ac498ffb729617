package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the numeric series when one of its fields loses focus for good.
 */
class WebEditTableEditorFocusListener extends FocusAdapter {
  final WebEditTableEditor webEditTableEditor;

  WebEditTableEditorFocusListener(final WebEditTableEditor webEditTableEditor) {
    this.webEditTableEditor = webEditTableEditor;
  }

  @Override
  public void focusLost(final FocusEvent e) {
    // Temporary losses, such as a window switch or popup, commit nothing.
    if (e.isTemporary()) {
      return;
    }
    WebEditTableEditor.commitNumericSeriesOf(this.webEditTableEditor);
  }
}
