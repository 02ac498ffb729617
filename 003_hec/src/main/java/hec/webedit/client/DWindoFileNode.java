/*
 * Represents one forms file as a tree node whose children are one node per form read from that
 * file. read parses the file with a reused FormReader, then replaces every child and notifies the
 * tree. The popup menu offers closing this file or all files. closeFile asks the actions object to
 * close each child form before detaching this node from the tree model. The File serves both as
 * the node's data and as its key.
 */
package hec.webedit.client;

import hec.webedit.form.Form;
import hec.webedit.form.FormReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.swing.tree.RmaTreeModel;

public class DWindoFileNode
  extends WebEditNode
  implements IWebEditFileNode {

  private FormReader m_reader = new FormReader();
  private File m_file;

  /**
   * The user object is the file's bare name, e.g. a file named "flows.frm" shows as "flows.frm";
   * children are allowed so that read can add form nodes.
   */
  public DWindoFileNode(RmaTreeModel treemodel, File file){
    super(treemodel);
    m_file = file;
    this.setUserObject(file.getName());
    this.setAllowsChildren( true );
  }

  public void setFile(File file) {
    m_file = file;
  }
  
  public File getFile() {
    return m_file;
  }

  public Object getKey() {
    return m_file;
  }


  public String getTitle(){
    return m_file.getName();
  }



  protected void buildPopupMenu(JPopupMenu popupMenu, IWebEditNodeActions actions){
    JMenuItem titleItem = new JMenuItem( m_file.getName() );
    titleItem.setEnabled(false);
    popupMenu.add( titleItem );
    popupMenu.add( new JSeparator() );

    JMenuItem closeItem = new JMenuItem( "Close File" );
    closeItem.addActionListener( new CloseFileAction( this, actions ) );
    popupMenu.add( closeItem );

    JMenuItem closeAllItem = new JMenuItem( "Close All" );
    closeAllItem.addActionListener( new CloseAllAction( this, actions ) );
    popupMenu.add( closeAllItem );

  }

  public void closeFile( IWebEditNodeActions actions ){
    closeForms( actions );
    _treeModel.removeNodeFromParent( this );
  }

  /**
   * Every child is cast to a form node, which holds as long as children are only added by read.
   */
  private void closeForms( IWebEditNodeActions actions ){
    for( int i=0; i < this.getChildCount(); i++ ){
      DWindoFormNode formNode = (DWindoFormNode)this.getChildAt(i);
      actions.closeForm( formNode );
    }
   
  }

  public void read()
    throws IOException{

    File workingDir = m_file.getParentFile();

    // Parsing happens before the old children are removed, so an IOException from opening or
    // reading the file leaves the previous form nodes in place.
    FileInputStream fis = new FileInputStream( m_file );
    m_reader.readFile( workingDir , new BufferedInputStream( fis ) );

    // remove the nodes

    this.removeAllChildren();

    Form[] forms = m_reader.getForms();

    for( int i=0; i < forms.length; i++ ){
      add( new DWindoFormNode( _treeModel, forms[i] ) );
    }

    this.nodeChanged();
  }

}
