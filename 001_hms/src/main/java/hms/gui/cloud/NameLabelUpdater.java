/*
 * Runnable that sets the Priestley Taylor editor's name label text, unless the editor has been
 * disposed.
 */
package hms.gui.cloud;

class NameLabelUpdater implements Runnable {

  final PriestTaylorEtEditor editor;
  private final String text;

  NameLabelUpdater(PriestTaylorEtEditor editor, String text) {
    this.editor = editor;
    this.text = text;
  }

  @Override
  public void run() {
    if (editor.disposed) return;
    editor.nameLabel.setText(text);
  }
}
