/*
 * Runnable that writes a prepared coefficient string into the Priestley Taylor editor's field, and
 * does nothing once that editor is disposed.
 */
package hms.gui.cloud;

class CoefficientFieldUpdater implements Runnable {

  final PriestTaylorEtEditor editor;
  private final String text;

  CoefficientFieldUpdater(PriestTaylorEtEditor editor, String text) {
    this.editor = editor;
    this.text = text;
  }

  @Override
  public void run() {
    if (editor.disposed)
      return;
    editor.coefficientField.resetText(text);
  }
}
