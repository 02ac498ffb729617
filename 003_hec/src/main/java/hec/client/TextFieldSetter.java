/*
 * Runnable that sets a text field's text when it runs, and skips the call if either the field or
 * the text is null.
 */
package hec.client;

import javax.swing.JTextField;

public class TextFieldSetter implements java.lang.Runnable {

  JTextField textField = null;
  String text = null;

  TextFieldSetter( JTextField field, String value )
  {
    textField  = field;
    text       = value;
  }

  public void run()
  { 
    if( textField != null && text != null )
      textField.setText(text);
  }

}
