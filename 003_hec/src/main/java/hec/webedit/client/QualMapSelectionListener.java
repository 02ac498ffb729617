/*
 * When a quality map is picked in the combo, passes its name to the quality time-series table
 * model, then reloads quality settings.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QualMapSelectionListener implements ActionListener
{
  final WebEditTableEditor editor;
  QualMapSelectionListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      String s = (String) (WebEditTableEditor.getQualModelsCombo(editor).getSelectedItem());
      // A null model skips the name update, but loadQualSettingsOf still runs.
      if (WebEditTableEditor.getQualTimeSeriesTableModel(editor) != null)
		WebEditTableEditor.getQualTimeSeriesTableModel(editor).setQualMapName(s);
      WebEditTableEditor.loadQualSettingsOf(editor);
  }
}
