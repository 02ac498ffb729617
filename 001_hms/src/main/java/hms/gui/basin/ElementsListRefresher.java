package hms.gui.basin;

import javax.swing.DefaultListModel;

/**
 * Swaps in a freshly built element list model.
 */
class ElementsListRefresher
  implements Runnable
{
  ElementsListRefresher(ElementsDialog paramElementsDialog)
  {
    this.owner = paramElementsDialog;
  }
  
  @Override
  public void run()
  {
    DefaultListModel localDefaultListModel = this.owner.buildElementModel();
    
    this.owner.elementList.setModel(localDefaultListModel);
  }
  
  final ElementsDialog owner;
}
