/*
 * Tree node for a single Form, placed under a file node; its key is the Form itself, it reports no
 * file of its own and ignores setFile. Its popup menu depends on whether the actions object
 * reports the form as visible: a visible form offers Close, Reload and Save, and a hidden one
 * offers only Open. buildPanel turns the form into its editing panel through FormComponentBuilder.
 */
package hec.webedit.client;

import hec.webedit.form.Form;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.swing.tree.RmaTreeModel;

public class DWindoFormNode
  extends FileWebEditNode {

  private Form m_form;
  private List m_asciiForm = new ArrayList();
  private List m_viewports = new ArrayList();


  public DWindoFormNode( RmaTreeModel treemodel, Form form ){
    super( treemodel );
    this.setUserObject( form.getName() );
    m_form = form;
  }

  public File getFile() {
    return null;
  }

  public void setFile(File file) {
  }
  
  public Object getKey() {
    return m_form;
  }

  public String getTitle(){
    return m_form.getName();
  }

  public Form getForm(){
    return m_form;
  }


  public WebEditComponentPanel buildPanel(){
    Form form = getForm();

    return FormComponentBuilder.buildForm( form );
  }


  protected void buildPopupMenu(JPopupMenu jPopupMenu, IWebEditNodeActions actions){

    JMenuItem titleItem = new JMenuItem( m_form.getName() );
    titleItem.setEnabled(false);

    jPopupMenu.add( titleItem );
    jPopupMenu.add( new JSeparator() );

    // The choice between the two sets of items is made when the menu is built, from the actions
    // object's view of this node at that moment.
    if( actions.isFormVisible( this ) ){
      JMenuItem closeFormItem = new JMenuItem( "Close" );
      closeFormItem.addActionListener( new CloseFormListener( this, actions ) );
      jPopupMenu.add( closeFormItem );

      JMenuItem reloadFormItem = new JMenuItem( "Reload" );
      reloadFormItem.addActionListener( new LoadTimeSeriesListener( this, actions ) );
      jPopupMenu.add( reloadFormItem );

      JMenuItem saveFormItem = new JMenuItem( "Save" );
      saveFormItem.addActionListener( new SaveFormNodeListener( this, actions ) );
      jPopupMenu.add( saveFormItem );


    } else {
      JMenuItem addFormItem = new JMenuItem( "Open" );
      addFormItem.addActionListener( new AddFormListener( this, actions ) );
      jPopupMenu.add( addFormItem );

    }

  }

}
