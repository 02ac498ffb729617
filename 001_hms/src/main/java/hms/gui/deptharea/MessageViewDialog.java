/*
 * Shows run messages in a modal, read-only text viewer, colouring each line by its ERROR, WARNING
 * or NOTE prefix. display queues BuildMessageView on the event thread, which creates textPane and
 * then calls buildText. buildText sets up the three styles and appends the matching messages one
 * per line. The mode and metName fields feed the window title, and close hides and disposes the
 * window.
 */
package hms.gui.deptharea;

import hms.model.ViewSettings;
import hms.model.data.DataManager;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This is a simple text viewer for WARNING, ERROR
 * and NOTE messages.
 */
public class MessageViewDialog extends JDialog {

   public MessageViewDialog( Dialog parent_,
                             int mode_,
                             String metName_,
                             List ml_ ) {

      // Passing true makes the dialog modal from construction.
      super( parent_, true );

      this.mode = mode_;
      this.metName = metName_;
      this.messages = ml_;
   }



   /** Handle any dispose processing. */
   public void close() {
      this.setVisible( false );
      this.dispose();
   }



   /**
    * Returns at once; the window is built and shown later on the event thread.
    */
   public void display() {
      SwingUtilities.invokeLater( new BuildMessageView( this ) );
   }


   /**
    * Requires textPane to be set already. Each element is cast to String, and the prefix check is
    * case-sensitive, so a message such as "Warning: x", or one with no known prefix, is skipped.
    */
   final void buildText() {

      this.textPane.setEditable( false );
      this.document = this.textPane.getDocument();

      this.initStyles();
      int length = this.messages.size();

      // An empty list leaves the pane blank.
      if(length > 0) {

         Iterator list_it = this.messages.iterator();

         while(list_it.hasNext()) {

            String item = (String)list_it.next();

            if(item.startsWith("ERROR")) {
               appendError(item);
            }
            else if(item.startsWith("WARNING")) {
               appendWarning(item);
            }
            else if(item.startsWith("NOTE")) {
               appendNote(item);
            }
         }
      }
   }


   private void appendNote(String s) {

      try {
         // Inserting at getLength appends at the end, so the offset lies within the document.
         document.insertString(document.getLength(), s + "\n", noteStyle);
      }
      catch(BadLocationException ble) {
         // No op
      }
   }


   private void appendWarning(String s) {

      try {
         document.insertString(document.getLength(), s + "\n", warningStyle);
      }
      catch(BadLocationException ble) {
         // No op
      }
   }


   private void appendError(String s) {

      try {
         document.insertString(document.getLength(), s + "\n", errorStyle);
      }
      catch(BadLocationException ble) {
         // No op
      }
   }



   /**
    * Every style uses the UI text field font family at size 11 with left alignment; only the
    * colour differs.
    */
   private void initStyles() {

      Font fontUI = UIManager.getFont("TextField.font");
      String fontName = fontUI.getFamily();

      // With project data loaded, colours come from the view settings; otherwise notes and
      // warnings are black and errors red.
      if( DataManager.getCurrentData() != null ) {

         ViewSettings vw = DataManager.getViewSettings();

         noteStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(noteStyle, StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(noteStyle, fontName);
         StyleConstants.setFontSize(noteStyle, 11);
         StyleConstants.setForeground(noteStyle, vw.getNoteColor());

         warningStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(warningStyle, StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(warningStyle, fontName);
         StyleConstants.setFontSize(warningStyle, 11);
         StyleConstants.setForeground(warningStyle, vw.getWarningColor());

         errorStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(errorStyle, StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(errorStyle, fontName);
         StyleConstants.setFontSize(errorStyle, 11);
         StyleConstants.setForeground(errorStyle, vw.getErrorColor());
      }

      else {

         noteStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(noteStyle, StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(noteStyle, fontName);
         StyleConstants.setFontSize(noteStyle, 11);
         StyleConstants.setForeground(noteStyle, Color.BLACK);

         warningStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(warningStyle, StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(warningStyle, fontName);
         StyleConstants.setFontSize(warningStyle, 11);
         StyleConstants.setForeground(warningStyle, Color.BLACK);

         errorStyle = new SimpleAttributeSet();
         StyleConstants.setAlignment(errorStyle, StyleConstants.ALIGN_LEFT);
         StyleConstants.setFontFamily(errorStyle, fontName);
         StyleConstants.setFontSize(errorStyle, 11);
         StyleConstants.setForeground(errorStyle, Color.RED);
      }
   }



   /**
    * Created by BuildMessageView before buildText runs; document is the pane's document, cached by
    * buildText for the append methods.
    */
   protected JTextPane textPane;
   protected Document document;
   protected SimpleAttributeSet noteStyle;
   protected SimpleAttributeSet warningStyle;
   protected SimpleAttributeSet errorStyle;


   /**
    * BuildMessageView uses mode to pick one of four title resource strings for values 0 to 3; any
    * other value leaves the title unset.
    */
   int mode;
   String metName;
   /**
    * Strings to display, read in order by buildText.
    */
   private List messages;

}
