/*
 * Abstract editor panel base that adds no members to AbstractEditorPanel.
 */
package hec.client;

import hec.gui.AbstractEditorPanel;

public abstract class EditorPanelBase extends AbstractEditorPanel
{

  public EditorPanelBase() {
  }
}
