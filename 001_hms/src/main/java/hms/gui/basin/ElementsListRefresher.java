/*
 * Replaces an elements dialog's element list model with a freshly built one. It is meant to run as
 * a Runnable on the event thread.
 */
package hms.gui.basin;

import javax.swing.DefaultListModel;

class ElementsListRefresher
  implements Runnable
{
  ElementsListRefresher(ElementsDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    DefaultListModel model = this.owner.buildElementModel();
    
    this.owner.elementList.setModel(model);
  }
  
  final ElementsDialog owner;
}
