package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Rebuilds the editor's main layout when focus is lost for good.
 */
class WebEditTableEditorFocusListener extends FocusAdapter {
  final WebEditTableEditor webEditTableEditor;

  WebEditTableEditorFocusListener(final WebEditTableEditor webEditTableEditor) {
    this.webEditTableEditor = webEditTableEditor;
  }

  @Override
  public void focusLost(final FocusEvent e) {
    // Temporary losses, such as a window switch or popup, leave the layout unchanged.
    if (e.isTemporary()) {
      return;
    }
    WebEditTableEditor.initMainLayout(this.webEditTableEditor);
  }
}
