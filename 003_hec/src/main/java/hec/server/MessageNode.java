package hec.server;

import java.util.BitSet;
import java.util.Vector;

/**
 * Contains message name, message value, children MessageNodes and valid bits information.
 *<p>
 * <p>Title: MessageNode</p>
 *
 * A node of the hierarchical message structure
 *
 */
public class MessageNode implements Cloneable {
  /**
   * A new node has empty name and message, never null, since the setters below ignore null.
   */
  String name = new String();
  String message = new String();
  Vector children = new Vector();
  BitSet validBits = new BitSet(3);

  /**
   * constructor.
   */
  public MessageNode() {
     // validBits -- this object is NOT valid
    validBits.clear(2);
    // Bit 2 alone decides isValid; bits 0 and 1 are cleared here but never read in this class.
    validBits.clear(1);
    validBits.clear(0);
  }

  /**
   * clone MessageNode object
   * @return Object, message node object
   * @throws CloneNotSupportedException
   */
  public Object clone() throws CloneNotSupportedException
  {
     MessageNode thisObject = (MessageNode)super.clone();

     thisObject.name = name;
     thisObject.message = message;
     // The children list is copied but the child nodes are shared with the original, and validBits
     // is the same BitSet object in both.
     thisObject.children = (Vector)children.clone();

     return thisObject;
  }

  /**
   * set message node name.
   * @param name String, message name
   */
  public void setName( String name ) {
    // A null name is ignored, so the previous name stays.
    if (name == null)
      return;
    this.name = name;
  }

  /**
   * set message info, like command+parameters.
   *
   * @param message String, whole message
   */
  public void setMessage( String message ) {
    if (message == null)
      return;
    this.message = message;
  }

  /**
   * get message node name.
   * @return String, message node name
   */
  public String getName( ) {
    return name;
  }

  /**
   * get message info.
   * @return String, whole message
   */
  public String getMessage( ) {
    return message;
  }

  /**
   * Add message node into this hierarchical message structure
   * @param node MessageNode, message node to be added
   */
  public void addNode( MessageNode node ) {
    if (node == null)
      return;
    children.addElement(node);
  }


  /**
   * whether this node is valid.
   * @return boolean, true - valid, false - invalid
   */
  public boolean isValid()
  {
    if (validBits.get(2))
      return true;
    return false;
  }

  /**
   * manually set valid bits.
   * @param bits BitSet
   */
  public void setValidBits(BitSet bits)
  {
    // The given BitSet is stored, not copied; later changes to it change this node's validity.
    validBits = bits;
  }


}
