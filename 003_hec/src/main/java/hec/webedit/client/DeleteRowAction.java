/*
 * Swing action that asks its WebEditTable to delete a row; with no table set, as after the
 * no-argument constructor, it does nothing.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * DeleteRowAction deletes a row from its WebEditTable.
 */
public class DeleteRowAction extends AbstractAction{

  WebEditTable parent = null;

  public DeleteRowAction() {
  }

  public DeleteRowAction( WebEditTable parent ){
    setWebEditTable( parent );
  }

  public void setWebEditTable( WebEditTable parent ){
    this.parent = parent;
  }

  public WebEditTable getWebEditTable(){
    return parent;
  }

  public void actionPerformed(ActionEvent e) {
    if( parent != null )
      parent.deleteRow();
  }



}
