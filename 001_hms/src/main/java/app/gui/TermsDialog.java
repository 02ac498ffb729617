/*
 * Shows the program's terms of use in a non-modal dialog and can print them. createContent appends
 * the text sections held in string fields, in a fixed order, to a read-only JTextPane and returns
 * the pane inside a scroll pane. display queues a LicenseInfoInit task that receives this dialog.
 * print slices the laid-out pane into strips one page high, so createContent must have run, and
 * the pane should have been laid out, before printing starts.
 */
package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class TermsDialog extends JDialog implements Printable {

  /**
   * Each section ends in newlines so the next insert starts on a new line. A heading ends with one
   * newline and its body text starts with another, which leaves a blank line under each heading.
   */
  private String termsTitle = "Terms and Conditions for Use of AWL-HMS\n";
  private String termsIntro = "\nThe Example Authority, Example Works Office, " +
                              "Acme Water Lab (\"AWL\") grants to the user the rights " +
                              "to install Hydrologic Modeling System (AWL-HMS) \"the Software\" " +
                              "(either from a disk copy obtained from AWL, a distributor " +
                              "or another user or by downloading it from a network) and to use, " +
                              "copy and/or distribute copies of the Software to other users, " +
                              "subject to the following Terms and Conditions of Use:\n\n";
  private String copyrightNotice = "All copies of the Software received or reproduced by or " +
                                    "for user pursuant to the authority of this Terms and Conditions " +
                                    "of Use will be and remain the property of AWL.\n\n";
  private String distributionNotice = "User may reproduce and distribute the Software provided that " +
                                      "the recipient agrees to the Terms and Conditions for Use noted herein.\n\n";
  private String disclaimerNotice = "AWL is solely responsible for the content of the Software.  The " +
                                    "Software may not be modified, abridged, decompiled, disassembled, " +
                                    "unobfuscated or reverse engineered.  The user is solely " +
                                    "responsible for the content, interactions, and effects of any and all " +
                                    "amendments, if present, whether they be extension modules, " +
                                    "language resource bundles, scripts or any other amendment.\n\n";
  private String nameUsageNotice = "The name \"AWL-HMS\" must not be used to endorse or promote " +
                                   "products derived from the Software.  Products derived from the " +
                                   "Software may not be called \"AWL-HMS\" nor may any part of the " +
                                   "\"AWL-HMS\" name appear within the name of derived products.\n\n";
  private String modificationNotice = "No part of this Terms and Conditions for Use may be " +
                                      "modified, deleted or obliterated from the Software.\n\n";
  private String exportNotice = "No part of the Software may be exported or re-exported in " +
                                "contravention of U.S. export laws or regulations.\n\n";
  /**
   * Headings are inserted with the title attribute set, and the texts that follow them with the
   * standard set.
   */
  private String warrantyHeading = "Waiver of Warranty\n";
  private String warrantyText = "\nTHE EXAMPLE AUTHORITY AND ITS AGENCIES, OFFICIALS, REPRESENTATIVES, " +
                                "AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS PROVIDE AWL-HMS " +
                                "\"AS IS,\" WITHOUT ANY WARRANTY OR CONDITION, EXPRESS, IMPLIED OR " +
                                "STATUTORY, AND SPECIFICALLY DISCLAIM ANY IMPLIED WARRANTIES OF " +
                                "TITLE, MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND " +
                                "NON-INFRINGEMENT.  Depending on state law, the foregoing disclaimer " +
                                "may not apply to you, and you may also have other legal rights that " +
                                "vary from state to state.\n\n";
  private String liabilityHeading = "Limitation of Liability\n";
  private String liabilityText = "\nIN NO EVENT SHALL THE EXAMPLE AUTHORITY AND ITS AGENCIES, " +
                                 "OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS " +
                                 "AND SUPPLIERS, BE LIABLE FOR LOST PROFITS OR ANY SPECIAL, INCIDENTAL OR " +
                                 "CONSEQUENTIAL DAMAGES ARISING OUT OF OR IN CONNECTION WITH USE OF " +
                                 "AWL-HMS REGARDLESS OF CAUSE, INCLUDING NEGLIGENCE.\n\n";
  private String liabilityLimitText = "THE EXAMPLE AUTHORITY\u2019S LIABILITY, AND THE " +
                                      "LIABILITY OF ITS AGENCIES, OFFICIALS, REPRESENTATIVES, " +
                                      "AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS, " +
                                      "TO YOU OR ANY THIRD PARTIES IN ANY CIRCUMSTANCE IS LIMITED " +
                                      "TO THE REPLACEMENT OF CERTIFIED COPIES OF AWL-HMS WITH " +
                                      "IDENTIFIED ERRORS CORRECTED.  Depending on state law, " +
                                      "the above limitation or exclusion may not apply to you.\n\n";
  private String indemnityHeading = "Indemnity\n";
  private String indemnityText = "\nAs a voluntary user of AWL-HMS you agree to indemnify and hold the " +
                                 "Example Authority, and its agencies, officials, representatives, " +
                                 "and employees, including its contractors and suppliers, harmless from " +
                                 "any claim or demand, including reasonable attorneys' fees," +
                                 " made by any third party due to or arising out of your use of AWL-HMS " +
                                 "or breach of this Agreement or your violation of any law or the rights " +
                                 "of a third party.\n\n";
  private String assentHeading = "Assent\n";
  private String assentText = "\nBy using this program you voluntarily accept these terms and " +
                              "conditions.  If you do not agree to these terms and conditions, " +
                              "uninstall the program and return any program materials to AWL " +
                              "(If you downloaded the program and do not have disk media, " +
                              "please delete all copies, and cease using the program).\n";
  /**
   * Null until createContent runs; getPageCount and print read it without a check.
   */
  protected JTextPane textPane;

  public TermsDialog(Frame frame) {
    // false makes the dialog non-modal, so it does not block input to the owner frame while it is
    // open.
    super(frame, false);
  }

  public void display() {
    // Building the dialog's content is deferred to the event dispatch thread; this dialog is
    // passed as both the first and the second argument.
    SwingUtilities.invokeLater(new LicenseInfoInit(this, this));
  }

  /**
   * Builds the text pane afresh on each call and returns it wrapped in a scroll pane for the
   * caller to place.
   */
  final Component createContent() {
    textPane = new JTextPane();
    textPane.setEditable(false);
    Document termsDocument = textPane.getDocument();
    // The font family comes from the look and feel's TextField.font so the terms match other text.
    // If that key has no font, getFont returns null and this line throws.
    String fontFamily = UIManager.getFont("TextField.font").getFamily();
    // The title and standard sets share the family, size 11 and black; the title set adds
    // underline and centre alignment.
    SimpleAttributeSet termsTitleAttributes = new SimpleAttributeSet();
    StyleConstants.setAlignment(termsTitleAttributes, StyleConstants.ALIGN_CENTER);
    StyleConstants.setFontFamily(termsTitleAttributes, fontFamily);
    StyleConstants.setFontSize(termsTitleAttributes, 11);
    StyleConstants.setUnderline(termsTitleAttributes, true);
    StyleConstants.setForeground(termsTitleAttributes, Color.black);
    SimpleAttributeSet standardAttributes = new SimpleAttributeSet();
    StyleConstants.setAlignment(standardAttributes, StyleConstants.ALIGN_LEFT);
    StyleConstants.setFontFamily(standardAttributes, fontFamily);
    StyleConstants.setFontSize(standardAttributes, 11);
    StyleConstants.setForeground(standardAttributes, Color.black);
    // Each insert appends at the current document length, which is always a valid offset, so
    // BadLocationException is not expected here.
    try {
      termsDocument.insertString(termsDocument.getLength(), termsTitle, termsTitleAttributes);
      termsDocument.insertString(termsDocument.getLength(), termsIntro, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), copyrightNotice, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), distributionNotice, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), disclaimerNotice, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), nameUsageNotice, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), modificationNotice, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), exportNotice, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), warrantyHeading, termsTitleAttributes);
      termsDocument.insertString(termsDocument.getLength(), warrantyText, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), liabilityHeading, termsTitleAttributes);
      termsDocument.insertString(termsDocument.getLength(), liabilityText, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), liabilityLimitText, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), indemnityHeading, termsTitleAttributes);
      termsDocument.insertString(termsDocument.getLength(), indemnityText, standardAttributes);
      termsDocument.insertString(termsDocument.getLength(), assentHeading, termsTitleAttributes);
      termsDocument.insertString(termsDocument.getLength(), assentText, standardAttributes);
    } catch (BadLocationException ex) {
      //Should never occur
    }
    // After the inserts the caret sits at the end; moving it to 0 keeps the scroll pane showing
    // the start of the text.
    textPane.setCaretPosition(0);
    JScrollPane scrollPane = new JScrollPane(textPane);
    // The scroll pane prefers 430x250, which lies between its 300x200 minimum and 450x400 maximum.
    // With no horizontal scroll bar the text wraps to the view width, and the vertical bar is
    // always shown.
    scrollPane.setMinimumSize(new Dimension(300, 200));
    scrollPane.setMaximumSize(new Dimension(450, 400));
    scrollPane.setPreferredSize(new Dimension(430, 250));
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    return scrollPane;
  }

  public int getPageCount(PageFormat pageFormat) {
    // Pane height over printable height, rounded up: a pane 1500 units tall on a 648-unit
    // imageable height gives 2.31, so 3 pages. getImageableHeight returns a double, so the
    // division is not truncated first. A pane of height 0 gives 0 pages.
    int pageCount = (int) Math.ceil(textPane.getHeight() / pageFormat.getImageableHeight());
    return pageCount;
  }

  @Override
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    // Valid indices run from 0 to count-1. For example, with 3 pages, index 3 returns
    // NO_SUCH_PAGE, which tells the print job there are no more pages.
    if (pageIndex > getPageCount(pageFormat) - 1) {
      return Printable.NO_SUCH_PAGE;
    }
    Graphics2D g2 = (Graphics2D) graphics;
    // Moves the origin to the imageable area and up by one page height per index. For page index 1
    // with a 648 height, the origin shifts up 648 and the page shows the pane from y 648 to 1296.
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY() - pageIndex * pageFormat.getImageableHeight());
    g2.setColor(Color.black);
    // graphics and g2 are the same object, so the translation applies here. The whole pane is
    // painted each time, and the page keeps only the strip inside its imageable area.
    textPane.paint(graphics);
    return Printable.PAGE_EXISTS;
  }
}
