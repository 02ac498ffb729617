/*
 * Edits a TextDimension, which is a text with a size, in a panel showing a label and a
 * blue-bordered text area. setValue fills the area's text and preferred size from the value.
 * action builds a new TextDimension from the area's current text and actual on-screen size, stores
 * it and notifies listeners through support. The focus and resize listeners made in the
 * constructor are each given this editor.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;

public class TextDimensionEditor extends WebEditCustomEditor implements PropertyEditor {
  private TextDimension textDimension;
  private RmaJTextArea textArea;


  public TextDimensionEditor () {
    resizeable = true;
    setLayout(new GridBagLayout());
        
    TextDimensionEditorFocusListener focusListener = new TextDimensionEditorFocusListener(this);
    TextDimensionResizeListener componentListener = new TextDimensionResizeListener(this);


    JLabel label = new JLabel("Text:");
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.insets = RmaInsets.INSETS5555;
    c.anchor = GridBagConstraints.NORTHWEST;
    add(label, c);

    textArea = new RmaJTextArea() {
    };
    textArea.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
    textArea.addFocusListener(focusListener);
    textArea.addComponentListener(componentListener);
        
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    // The text area takes all extra space in both directions, so resizing the editor resizes the
    // area, and action records that size.
    c.weightx = 1;
    c.weighty = 1;
    c.insets = RmaInsets.INSETS5555;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    add(textArea, c);

  }


  public void setValue(Object object) {
    // The value must be a TextDimension, since anything else fails this cast; a null passes the
    // cast but fails on getText below.
    textDimension = (TextDimension)object;
    setTextDimension(textDimension);
    textArea.setText(textDimension.getText());
    textArea.setPreferredSize(textDimension.getSize());
  }
    
  private void setTextDimension(TextDimension textDimension) {
    this.textDimension = textDimension;
  }

  public void action() {
    // A new object is built rather than changing the stored one, so a TextDimension handed out
    // earlier by getValue keeps its old text and size.
    TextDimension td = new TextDimension();
    String s = textArea.getText();
    Dimension d = textArea.getSize();
    td.setText(s);
    td.setSize(d);
    setTextDimension(td);
    // The event carries an empty name and no values, so listeners must call getValue to read the
    // new TextDimension.
    support.firePropertyChange("", null, null);
  }
    
  public Object getValue() {
    return textDimension;
  }
    
  public String getJavaInitializationString() {
    return null;
  }

  public String getAsText() {
    return textDimension.getText();
  }

}
