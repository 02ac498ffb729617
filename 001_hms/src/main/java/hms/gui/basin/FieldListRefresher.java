package hms.gui.basin;

import javax.swing.DefaultListModel;

/**
 * Swaps in a freshly built field list model.
 */
class FieldListRefresher
  implements Runnable
{
  FieldListRefresher(ElementsDialog paramElementsDialog)
  {
    this.owner = paramElementsDialog;
  }
  
  @Override
  public void run()
  {
    DefaultListModel localDefaultListModel = this.owner.buildFieldModel();
    
    this.owner.fieldList.setModel(localDefaultListModel);
  }
  
  final ElementsDialog owner;
}
