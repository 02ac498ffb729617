/*
 * Replaces an elements dialog's field list model with a freshly built one. It is meant to run as a
 * Runnable on the event thread.
 */
package hms.gui.basin;

import javax.swing.DefaultListModel;

class FieldListRefresher
  implements Runnable
{
  FieldListRefresher(ElementsDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    DefaultListModel model = this.owner.buildFieldModel();
    
    this.owner.fieldList.setModel(model);
  }
  
  final ElementsDialog owner;
}
