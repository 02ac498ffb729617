/*
 * Shows messages as styled text in a length-bounded text pane, turning each message's colors and
 * bold and italic flags into an attribute set that is appended at the end of the document. Appends
 * made off the event thread are queued with invokeLater. On the event thread they are inserted at
 * once if the tab is visible; otherwise they are stored, and a one-shot component listener flushes
 * them, merged by equal attributes, the next time the tab is shown. A right-click menu offers
 * copy, clear, select all and an auto-scroll toggle, and beep plays a sound file through a Clip,
 * falling back to the toolkit beep.
 */
package com.ixnebex.message;

import com.ixnebex.editors.BoundedStyledDocument;
import com.ixnebex.ui.action.FindTextAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import rma.swing.RmaInsets;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A simple Message viewer.  Includes ability to change color, font styling,
 * and an audio alert.
 *
 */
public class SimpleMessagesTab
    extends MessageTab
    implements ActionListener
{
  public SimpleMessagesTab()
  {
    buildControls();
    addListeners();
  }

  protected void buildControls()
  {
    setLayout(new GridBagLayout());
    _textPane = new JTextPane();
    // The cap comes from the Integer system property "maxMessagesTabLength", which defaults to
    // 250000, and the pane's own document is wrapped in BoundedStyledDocument with that cap.
    Integer i = Integer.getInteger("maxMessagesTabLength", 250000);
    BoundedStyledDocument boundedDoc = new BoundedStyledDocument((StyledDocument) _textPane.getDocument(), i.intValue());
    _textPane.setDocument(boundedDoc);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0d;
    gbc.weighty = 0.5d;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    add(new JScrollPane(_textPane), gbc);
  }

  protected void addListeners()
  {
    // FindTextAction is given the pane, and the instance is not kept here.
    new FindTextAction(_textPane);
    _textPane.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // A right-click or popup trigger here opens the menu from mouseClicked.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
          displayPopupMenu(e);
        }
      }
    });
  }

  protected void displayPopupMenu(MouseEvent e)
  {
    // The menu is built on first use and then reused, so the auto-scroll check box keeps its state
    // between showings.
    if (_popupMenu == null) {
      createPopupMenu();
    }
    _popupMenu.show(_textPane, e.getX(), e.getY());
  }

  protected void createPopupMenu()
  {
    _popupMenu = new JPopupMenu();
    JMenuItem copyMenu = MessageI18n.getI18n(MessageConstants.MESSAGES_TAB_COPY_MENU).createMenuItem();
    copyMenu.setActionCommand("copy");
    copyMenu.addActionListener(this);
    _popupMenu.add(copyMenu);

    JMenuItem clearMenu = MessageI18n.getI18n(MessageConstants.MESSAGES_TAB_CLEAR_MENU).createMenuItem();
    clearMenu.setActionCommand("clear");
    clearMenu.addActionListener(this);
    _popupMenu.add(clearMenu);

    _popupMenu.addSeparator();
    JMenuItem selectAllMenu = MessageI18n.getI18n(MessageConstants.MESSAGES_TAB_SELECT_ALL_MENU).createMenuItem();
    selectAllMenu.setActionCommand("selectAll");
    selectAllMenu.addActionListener(this);
    _popupMenu.add(selectAllMenu);

    _popupMenu.addSeparator();
    JCheckBoxMenuItem scrollMenu = MessageI18n.getI18n(MessageConstants.CONSOLE_WINDOW_AUTOSCROLL_MENU).createCheckBoxMenuItem();
    // The check box starts from _autoScroll, and actionPerformed writes its selection back.
    scrollMenu.setActionCommand("autoScroll");
    scrollMenu.setSelected(_autoScroll);
    scrollMenu.addActionListener(this);
    _popupMenu.add(scrollMenu);
  }

  public void clearMessages()
  {
    _textPane.setText("");
  }

  public void addMessage(Message msg)
  {
    if (msg == null) {
      return;
    }
    final SimpleAttributeSet attrs = new SimpleAttributeSet();
    Color foreground = msg.getMessageForegroundColor();
    // Null colors fall back to the pane's own colors, so an unstyled message looks like plain
    // text.
    if (foreground == null) {
      foreground = _textPane.getForeground();
    }
    Color background = msg.getMessageBackgroundColor();
    if (background == null) {
      background = _textPane.getBackground();
    }
    StyleConstants.setForeground(attrs, foreground);
    StyleConstants.setBackground(attrs, background);
    StyleConstants.setBold(attrs, msg.isBold());
    StyleConstants.setItalic(attrs, msg.isItalic());
    displayMessage(msg.getMessageTxt(), msg.shouldBeep(), attrs);
  }

  protected void displayMessage(String m, final boolean beep, final SimpleAttributeSet attrs)
  {
    // The family and size come from the look and feel's text field font, one point larger. They
    // are written into the passed attribute set and override any font it held.
    Font f = UIManager.getFont("TextField.font");
    //add one to font size
    StyleConstants.setFontFamily(attrs, f.getFamily());
    StyleConstants.setFontSize(attrs, f.getSize() + 1);
    final AttributeSet sAttrs = attrs;
    // Each message is made to end in a newline: "abc" becomes "abc\n", "abc\n" stays unchanged,
    // and null or "" becomes "\n".
    if (m == null || m.length() == 0) {
      m = "\n";
    }
    else if (m.charAt(m.length() - 1) != '\n') {
      m = m + "\n";
    }
    final String sMsg = m;
    Runnable run = new Runnable()
    {
      public void run()
      {
        try {
          Document doc = _textPane.getDocument();
          int len = doc.getLength();
          // Appends at the current end. With auto-scroll on, the caret moves to the start of the
          // new text, which scrolls it into view.
          doc.insertString(len, sMsg, sAttrs);
          if (_autoScroll) {
            _textPane.setCaretPosition(len);
          }
        }
        catch (BadLocationException e) {
          // If the insert fails, the text goes to standard output instead.
          System.out.println(sMsg);
        }
        if (beep) {
          beep();
        }
      }
    };
    // Off the event thread the insert is queued and runs whether or not the tab is visible; only
    // calls made on the event thread check isVisible.
    if (SwingUtilities.isEventDispatchThread()) {
      if (isVisible()) {
        run.run();
      }
      else {
        // A new listener is added for each stored message. Each one removes itself when the tab is
        // shown and queues a flush; the first flush drains the list, and the later ones find it
        // empty.
        _compListener = new BCompListener();
        addComponentListener(_compListener);
        _storedMessages.add(new MessageStorage(sMsg, attrs));
      }
    }
    else {
      SwingUtilities.invokeLater(run);
    }
  }

  protected void beep()
  {
    // The audio stream is opened lazily. Once opening fails, _audioCreateError sends every later
    // call straight to the toolkit beep.
    if (_as == null && !_audioCreateError) {
      InputStream in;
      try {
        in = new FileInputStream(_notifyAudioFile);
      }
      catch (FileNotFoundException e) {
        Toolkit.getDefaultToolkit().beep();
        System.out.println("beep:failed to find " + e);
        _audioCreateError = true;
        return;
      }
      try {
        _as = AudioSystem.getAudioInputStream(new java.io.BufferedInputStream(in));
      }
      catch (IOException | UnsupportedAudioFileException e) {
        System.out.println("beep:failed to create audiostream " + e);
        try {
          in.close();
        }
        catch (IOException ex) {
          // ignore
        }
        Toolkit.getDefaultToolkit().beep();
        _audioCreateError = true;
        return;
      }
    }
    if (_as != null) {
      try {
        final Clip clip = AudioSystem.getClip();
        // The Clip closes itself on STOP through this listener, which frees the line after
        // playback.
        clip.addLineListener(new LineListener()
        {
          public void update(LineEvent event)
          {
            if (event.getType() == LineEvent.Type.STOP) {
              clip.close();
            }
          }
        });
        clip.open(_as);
        clip.start();
      }
      catch (LineUnavailableException | IOException e) {
        Toolkit.getDefaultToolkit().beep();
      }
      finally {
        try {
          // The stream is closed and cleared after each play, so the next beep reopens the file
          // from the start.
          _as.close();
        }
        catch (IOException e) {
          // ignore
        }
      }
      _as = null;
    }
    else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * A fixed preferred size of 300 by 50.
   */
  public Dimension getPreferredSize()
  {
    Dimension d = new Dimension();
    d.height = 50;
    d.width = 300;
    return d;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    // The check box is tested first because JCheckBoxMenuItem is itself a JMenuItem and would
    // otherwise fall into the other branch.
    if (obj instanceof JCheckBoxMenuItem) {
      JCheckBoxMenuItem menu = (JCheckBoxMenuItem) obj;
      if ("autoScroll".equals(menu.getActionCommand())) {
        _autoScroll = menu.isSelected();
      }
    }
    else if (obj instanceof JMenuItem) {
      JMenuItem menu = (JMenuItem) obj;
      if ("selectAll".equalsIgnoreCase(menu.getActionCommand())) {
        _textPane.selectAll();
      }
      else if ("copy".equalsIgnoreCase(menu.getActionCommand())) {
        _textPane.copy();
      }
      else if ("clear".equalsIgnoreCase(menu.getActionCommand())) {
        // Clear empties the pane, as clearMessages does.
        _textPane.setText("");
      }
    }
  }

  /**
   * A one-shot listener: on the first componentShown it unregisters itself and queues a flush of
   * _storedMessages on the event thread.
   */
  private class BCompListener
      extends ComponentAdapter
  {
    public void componentShown(ComponentEvent e)
    {
      Component comp = (Component) e.getSource();
      comp.removeComponentListener(this);
      Runnable run = new Runnable()
      {
        public void run()
        {
          // The list is copied and cleared before display. A displayMessage call made while the
          // tab is still hidden stores into _storedMessages again, which would otherwise change
          // the list being iterated.
          List<MessageStorage> tempList = new ArrayList<MessageStorage>();
          tempList.addAll(_storedMessages);
          _storedMessages.clear();
          Iterator<MessageStorage> iter = tempList.iterator();
          StringBuilder builder = new StringBuilder(tempList.size() * 80);
          SimpleAttributeSet attr = null;
          while (iter.hasNext()) {
            MessageStorage ms = iter.next();
            // Consecutive messages with equal attributes are joined into one insert, and a change
            // of attributes flushes the buffer with the old set. For example, A, A, B gives two
            // inserts, "a1a2" and then "b1"; stored texts already end in a newline, so
            // needsNewLine normally adds nothing.
            if (attr == null) {
              attr = ms.attr;
              builder.append(ms.msg);
              if (needsNewLine(ms.msg)) {
                builder.append("\n");
              }
            }
            else if (attr.equals(ms.attr)) {
              builder.append(ms.msg);
              if (needsNewLine(ms.msg)) {
                builder.append("\n");
              }
            }
            else { //displayit out, start new buffer
              displayMessage(builder.toString(), false, attr);
              attr = ms.attr;
              builder.delete(0, builder.length());
              builder.append(ms.msg);
            }
            // Removes entries only from the local copy.
            iter.remove();
          }
          if (builder.length() > 0) {
            // Shows the last run of same-styled messages after the loop.
            displayMessage(builder.toString(), false, attr);
          }
        }
      };
      SwingUtilities.invokeLater(run);
    }

    /**
     * True for null, for empty text, or for text that does not end in '\n'.
     */
    protected boolean needsNewLine(String msg)
    {
      if (msg == null || msg.length() == 0) {
        return true;
      }
      if (msg.charAt(msg.length() - 1) != '\n') {
        return true;
      }
      return false;
    }
  }

  /**
   * Pairs a stored message text with its attribute set until the tab is shown.
   */
  private class MessageStorage
  {
    public MessageStorage(String m, SimpleAttributeSet a)
    {
      msg = m;
      attr = a;
    }

    public String msg;
    public SimpleAttributeSet attr;
  }

  private JTextPane _textPane;
  private JPopupMenu _popupMenu;
  /**
   * Messages held while the tab was hidden, in arrival order.
   */
  private List<MessageStorage> _storedMessages = new ArrayList<MessageStorage>();
  private BCompListener _compListener;
  /**
   * Path of the notification sound. If it is missing, beep falls back to the system beep.
   */
  private String _notifyAudioFile = "C:\\windows\\media\\notify.wav";
  private AudioInputStream _as;
  private boolean _audioCreateError;
  /**
   * Starts on, so new text scrolls into view until it is turned off from the menu.
   */
  private boolean _autoScroll = true;
}
