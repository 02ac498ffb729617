/*
 * Edits a java.awt.Rectangle property through four integer fields on a two-row grid: X and Y on
 * the top row, Width and Height below. setValue loads a Rectangle into the fields. action reads
 * the fields back into a new Rectangle. Both go through updateBounds, which stores the rectangle
 * and fires a property change on the inherited support object. getAsText and
 * getJavaInitializationString both render the current bounds as four comma-separated numbers.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

public class BoundsEditor extends WebEditCustomEditor
    implements PropertyEditor {

  /////////////////////////////////////////////////////////////////////////////
  // private members                                                         //
  /////////////////////////////////////////////////////////////////////////////

  private Rectangle bounds;
  /**
   * Each field is built in the constructor and filled by setValue; action reads all four at once.
   */
  private RmaJIntegerField xtextField;
  private RmaJIntegerField ytextField;
  private RmaJIntegerField wtextField;
  private RmaJIntegerField htextField;

  /////////////////////////////////////////////////////////////////////////////
  // constructor                                                             //
  /////////////////////////////////////////////////////////////////////////////

  public BoundsEditor()
  {      
    this.setLayout(new GridBagLayout());
    // One focus listener and one Enter-key listener, each given this editor, are shared by all
    // four fields.
    BoundsEditorFocusListener listener = new BoundsEditorFocusListener(this);
    BoundsEditorEnterKeyAdapter keylistener = new BoundsEditorEnterKeyAdapter(this);
    
    JLabel xlabel = new JLabel("X:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(xlabel, gbc);
    xtextField = new RmaJIntegerField();
    xtextField.addFocusListener(listener);
    xtextField.addKeyListener(keylistener);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    // Only the field columns (1 and 3) carry horizontal weight, so extra width goes to the fields
    // and the labels in columns 0 and 2 stay at their preferred width.
    gbc.weightx = 1.0;
    // ipadx pads each field to at least its minimum width plus 50 pixels, so an empty integer
    // field is still wide enough to type in.
    gbc.ipadx = 50;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.fill =  GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(xtextField, gbc);
    
    JLabel ylabel = new JLabel("Y:");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(ylabel, gbc);
    ytextField = new RmaJIntegerField();
    ytextField.addFocusListener(listener);
    ytextField.addKeyListener(keylistener);
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill =  GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(ytextField, gbc);

    JLabel wlabel = new JLabel("Width:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(wlabel, gbc);
    wtextField = new RmaJIntegerField();
    wtextField.addFocusListener(listener);
    wtextField.addKeyListener(keylistener);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.fill =  GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(wtextField, gbc);
    
    JLabel hlabel = new JLabel("Height:");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(hlabel, gbc);
    htextField = new RmaJIntegerField();
    htextField.addFocusListener(listener);
    htextField.addKeyListener(keylistener);
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    // Only this last field has vertical weight, so extra height goes to row 1 and the NORTHWEST
    // anchor keeps the fields pinned to the top.
    gbc.weighty = 1.0;
    gbc.ipadx = 50;
    gbc.insets = RmaInsets.INSETS5555;
    gbc.fill =  GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    this.add(htextField, gbc);

  }

  /////////////////////////////////////////////////////////////////////////////
  // setValue                                                                //
  /////////////////////////////////////////////////////////////////////////////

  public void setValue(Object value)
  {
    // A value that is not a Rectangle fails this cast. A null passes the cast but then fails at
    // bounds.x.
    bounds = (Rectangle)value;
    // The change event fires here, before the fields below are refreshed, so a listener that reads
    // the fields at that moment sees the previous numbers.
    updateBounds(bounds);
    xtextField.setValue(bounds.x);
    ytextField.setValue(bounds.y);
    wtextField.setValue(bounds.width);
    htextField.setValue(bounds.height);
  }

  private void updateBounds(Rectangle bounds) {
	this.bounds = bounds;
	// With both old and new values null, PropertyChangeSupport does not treat them as equal, so
	// the event fires on every call even when the bounds did not change.
	support.firePropertyChange("", null, null);
  }

  public void action()
  {
	  int x = xtextField.getValue();
	  int y = ytextField.getValue();
	  int w = wtextField.getValue();
	  int h = htextField.getValue();
	  // A fresh Rectangle is built rather than changing the stored one, so a Rectangle handed out
	  // earlier by getValue keeps its old numbers.
	  updateBounds(new Rectangle(x, y, w, h));
  }
  
  /////////////////////////////////////////////////////////////////////////////
  // getValue                                                                //
  /////////////////////////////////////////////////////////////////////////////

  public Object getValue()
  {
    // Returns the stored instance itself, or null before setValue has been called.
    return bounds;
  }


  public String getJavaInitializationString() {
      // For bounds x 10, y 20, width 300, height 40 this yields "new java.awt.Rectangle(10, 20,
      // 300, 40)".
      StringBuffer sb = new StringBuffer("new java.awt.Rectangle(");
      sb.append(getAsText());
      sb.append(")");
	return sb.toString();
  }
 
  /////////////////////////////////////////////////////////////////////////////
  // getAsText                                                               //
  /////////////////////////////////////////////////////////////////////////////

  public String getAsText()
  {
    // Produces the order x, y, width, height, matching the Rectangle constructor, for example "10,
    // 20, 300, 40". It fails if no bounds have been set yet.
    StringBuffer sb = new StringBuffer();
    sb.append(bounds.x);
    sb.append(", ");
    sb.append(bounds.y);
    sb.append(", ");
    sb.append(bounds.width);
    sb.append(", ");
    sb.append(bounds.height);
    return sb.toString();
  }
}
