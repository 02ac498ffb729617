/*
 * Rebuilds an elements dialog's combo box model and keeps the earlier selection when the new model
 * still contains it.
 */
package hms.gui.basin;

import javax.swing.DefaultComboBoxModel;

class ComboBoxRefresher
  implements Runnable
{
  ComboBoxRefresher(ElementsDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    String selected = (String)this.owner.comboBox.getSelectedItem();
    
    DefaultComboBoxModel model = this.owner.buildComboModel();
    
    this.owner.comboBox.setModel(model);
    
    this.owner.comboBox.setSelectedItem(selected);
    // If the old selection is null or missing from the new model, the index is -1 and the first
    // entry is chosen, so the model needs at least one entry.
    if (this.owner.comboBox.getSelectedIndex() < 0) {
      this.owner.comboBox.setSelectedIndex(0);
    }
    this.owner.updateSelection();
  }
  
  final ElementsDialog owner;
}
