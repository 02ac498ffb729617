/*
 * A tabbed panel that routes messages to one tab per view. Every addMessage overload ends in
 * addMessage(view, Message), which finds or creates the tab through getMessageView and
 * MessageTabFactory and then selects it on the event thread. _tabMap keys tabs by title alongside
 * the tab pane. A double-clicked tab is detached into a MessagesWindow but stays in the map, which
 * addTabBack relies on to put it back. A right-click offers to close tabs other than the default
 * one, and a dropped string becomes a message in a new time-stamped view; when the last tab
 * leaves, an enclosing split pane is collapsed and its divider is restored later.
 */
package com.ixnebex.message;

import rma.util.ConfigurationManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.help.CSH;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

public class MessagesArea
    extends JPanel
    implements MessageTaker, DropTargetListener
{
  /**
   * The localized title of the standard view. It is both the default view name and the key under
   * which that tab is stored in _tabMap.
   */
  public static final String MESSAGES_VIEW = MessageI18n.getI18n(MessageConstants.MESSAGES_AREA_MESSAGES_TAB).getText();

  public MessagesArea()
  {
    // Passing null keeps the field's initial help id, because the other constructor overrides it
    // only for a non-empty id.
    this(null);
  }

  public MessagesArea(String helpId)
  {
    super(new GridBagLayout());
    if (helpId != null && helpId.length() > 0) {
      _helpFileId = helpId;
    }
    // buildControls must run first, since addListeners attaches to the _tabPane that buildControls
    // creates.
    buildControls();
    addListeners();
  }

  /**
   * Only stores the id; the tab pane received its help id in buildControls, which runs from the
   * constructor.
   */
  public void setHelpFileID(String id)
  {
    _helpFileId = id;
  }

  protected void buildControls()
  {
    _tabPane = new JTabbedPane();
    // The "MessageArea.TabPlacement" setting is compared case-insensitively: "top", "left" and
    // "right" map to those sides, and any other value or no value gives BOTTOM.
    String s = ConfigurationManager.getString("MessageArea.TabPlacement");
    if (s != null) {
      if ("top".equalsIgnoreCase(s)) {
        _tabPane.setTabPlacement(JTabbedPane.TOP);
      }
      else if ("left".equalsIgnoreCase(s)) {
        _tabPane.setTabPlacement(JTabbedPane.LEFT);
      }
      else if ("right".equalsIgnoreCase(s)) {
        _tabPane.setTabPlacement(JTabbedPane.RIGHT);
      }
      else {
        _tabPane.setTabPlacement(JTabbedPane.BOTTOM);
      }
    }
    else {
      _tabPane.setTabPlacement(JTabbedPane.BOTTOM);
    }
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0d;
    gbc.weighty = 0.5d;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);

    add(_tabPane, gbc);
    CSH.setHelpIDString(_tabPane, _helpFileId);
    // Registers this panel as its own drop target, so drags over it reach dragEnter and drop.
    new DropTarget(this, this);
  }

  protected void addListeners()
  {
    _tabPane.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        // A right-click or popup trigger opens the close menu, while a double-click detaches the
        // tab under the pointer.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
          displayPopupMenu(e.getPoint());
        }
        else if (e.getClickCount() == 2) {
          detachTab(e.getPoint());
        }
      }
    });
  }

  /**
   * Removes the clicked tab from the pane but keeps it in _tabMap and marks it detached. It then
   * hands the tab to a new MessagesWindow with its title, this area and its former index; the
   * owner window is treated as a JDialog unless it is a JFrame.
   */
  protected void detachTab(final Point clickPoint)
  {
    //find which tab page to move
    final MessageTab tab;
    // indexAtLocation gives -1 when the point is not on a tab header, so such clicks do nothing.
    int idx = _tabPane.indexAtLocation(clickPoint.x, clickPoint.y);
    if (idx > -1) {
      Component obj = _tabPane.getComponentAt(idx);
      if (obj instanceof MessageTab) {
        tab = (MessageTab) obj;
        final String title = _tabPane.getTitleAt(idx);
        _tabPane.removeTabAt(idx);
        // Marking the tab detached makes getMessageView return it as is, instead of treating its
        // absence from the pane as a closed tab and creating a replacement.
        tab.setDetached(true);
        Window w = SwingUtilities.windowForComponent(this);
        MessagesWindow window;
        if (w instanceof javax.swing.JFrame) {
          window = new MessagesWindow((JFrame) w, tab, title, this, idx);
        }
        else {
          window = new MessagesWindow((JDialog) w, tab, title, this, idx);
        }
        window.setVisible(true);
        // With no tabs left the panel would be empty, so the enclosing split pane is collapsed
        // toward this side.
        if (_tabPane.getTabCount() == 0) {
          fixParentSplitPane();
        }
      }
    }
  }

  /**
   * Saves the current divider location in _divLoc. It then moves the divider to 0.0 when this area
   * lies in the left component, or to 1.0 otherwise, so the other component fills the split.
   */
  private void fixParentSplitPane()
  {
    //determine whether we are on left, move divider loc 0 or 1
    JSplitPane sp = (JSplitPane) SwingUtilities.getAncestorOfClass(javax.swing.JSplitPane.class, this);
    if (sp == null) {
      return;
    }
    _divLoc = sp.getDividerLocation();
    Component c = sp.getLeftComponent();
    if (SwingUtilities.isDescendingFrom(this, c)) {
      sp.setDividerLocation(0.0d);
    }
    else {
      sp.setDividerLocation(1.0d);
    }
  }

  private void resetDividerLocation()
  {
    // Acts only while the pane is still empty, meaning the returning tab is the first one back,
    // and only if a location was saved (-1 means none).
    if (_tabPane.getTabCount() == 0 && _divLoc > -1) {
      JSplitPane sp = (JSplitPane) SwingUtilities.getAncestorOfClass(javax.swing.JSplitPane.class, this);
      if (sp == null) {
        return;
      }
      sp.setDividerLocation(_divLoc);
    }
  }

  protected void displayPopupMenu(Point p)
  {
    //determine if the click point is over a tab, which component then, is it the default tab?
    final int idx = _tabPane.indexAtLocation((int) p.getX(), (int) p.getY());
    if (idx < 0) {
      return;
    }
    Component c = _tabPane.getComponentAt(idx);
    if (c instanceof MessageTab) {
      final MessageTab tab = (MessageTab) c;
      // The default tab cannot be closed, so no menu is shown for it.
      if (tab.isDefaultTab()) {
        return;
      }
    }

    JPopupMenu popup = new JPopupMenu();
    JMenuItem menuItem = MessageI18n.getI18n(MessageConstants.MESSAGES_AREA_CLOSE_TAB_MENU).createMenuItem();
    menuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // idx is captured when the menu opens. Dropping the map entry means the next message for
        // that view creates a fresh tab.
        String title = _tabPane.getTitleAt(idx);
        _tabMap.remove(title);
        _tabPane.removeTabAt(idx);
      }
    });
    popup.add(menuItem);

    popup.show(_tabPane, (int) p.getX(), (int) p.getY());
  }

  public void addMessage(String args)
  {
    // The shorthand overloads wrap the text in a Message and/or use MESSAGES_VIEW, so all of them
    // reach addMessage(String, Message).
    addMessage(MESSAGES_VIEW, new Message(args));
  }

  public void addMessage(Message args)
  {
    addMessage(MESSAGES_VIEW, args);
  }

  public void addMessage(String view, String args)
  {
    addMessage(view, new Message(args));
  }

  public void addMessage(String view, final Message msg)
  {
    // A null Message is ignored, and a null view falls back to the default view.
    if (msg == null) {
      return;
    }
    final String finalViewName;
    if (view == null) {
      finalViewName = MESSAGES_VIEW;
    }
    else {
      finalViewName = view;
    }
    // Tabs are created on demand, so the first message for a new view name adds a closable tab.
    final MessageTab tab = getMessageView(finalViewName);
    System.out.println("addMessage:view:" + finalViewName + " message:" + msg);
    if (tab != null) {
      tab.addMessage(msg);
      // Selection is deferred to the event thread, where the tab is looked up again. A detached
      // tab stays in its own window and is not selected in this pane.
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          MessageTab tab = getMessageView(finalViewName);
          if (tab.isDetached()) {
            return;
          }
          _tabPane.setSelectedComponent(tab);
          setVisible(true);
          revalidate();
        }
      });
    }
  }

  /**
   * Returns the tab for a view, creating and adding it to the pane when it is unknown or not
   * currently in the pane. A detached tab is returned as it is, in its window.
   */
  public synchronized MessageTab getMessageView(String view)
  {
    MessageTab tab = null;
    tab = _tabMap.get(view);
    // The size is read before any insertion, so the default view is flagged as the default tab
    // only when the map was empty.
    int cnt = _tabMap.size();
    // A mapped tab that is neither detached nor in the pane is replaced, just as if the view were
    // unknown.
    boolean notInTabPane = tab != null && !tab.isDetached() && _tabPane.indexOfComponent(tab) < 0;
    if (tab == null || notInTabPane) {
      // Returns the tab registered for this view, or else a new SimpleMessagesTab; it returns null
      // only for a null view.
      tab = MessageTabFactory.createMessageTab(view);
      if (tab == null) {
        System.out.println("getMessageView:no MessageTab for view " + view);
        return null;
      }
      // The default view matches case-insensitively, goes first at index 0 and gets no
      // close-button header.
      if (MESSAGES_VIEW.equalsIgnoreCase(view)) {
        if (cnt == 0) {
          tab.setDefaultTab(true);
        }
        _tabPane.insertTab(MESSAGES_VIEW, null, tab, null, 0);
        _tabMap.put(MESSAGES_VIEW, tab);
      }
      else {
        _tabMap.put(view, tab);
        // Other views are appended with a ButtonTabComponent header built from the view name and
        // the pane.
        _tabPane.addTab(view, tab);
        int idx = _tabPane.indexOfComponent(tab);
        ButtonTabComponent bct = new ButtonTabComponent(view, _tabPane);
        _tabPane.setTabComponentAt(idx, bct);
      }
    }
    return tab;
  }

  public void dragEnter(DropTargetDragEvent e)
  {
    // Only string data is accepted, as a link; any other flavor is rejected.
    if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      e.acceptDrag(DnDConstants.ACTION_LINK);
    }
    else {
      e.rejectDrag();
    }
  }

  public void dragExit(DropTargetEvent e)
  {
  }

  public void dragOver(DropTargetDragEvent e)
  {
  }

  public void drop(DropTargetDropEvent e)
  {
    Transferable trans = e.getTransferable();
    if (trans.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      e.acceptDrop(e.getDropAction());
      try {
        Object obj = trans.getTransferData(DataFlavor.stringFlavor);
        if (obj != null) {
          Date dt = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
          // Each drop goes to a view named by the default title plus the current "HH:mm", such as
          // the title + " 14:05". Drops within the same minute share a tab, and later drops open a
          // new one.
          addMessage(MESSAGES_VIEW + " " + sdf.format(dt), obj.toString());
          e.dropComplete(true);
        }
      }
      catch (UnsupportedFlavorException e1) {
        // If the data cannot be read, the drop is reported as not completed.
        e.dropComplete(false);
      }
      catch (IOException e1) {
        e.dropComplete(false);
      }
    }
  }

  public void dropActionChanged(DropTargetDragEvent e)
  {
  }

  /**
   * Puts a detached tab back under its title and clears its detached flag; nothing happens unless
   * the title is still in _tabMap.
   */
  void addTabBack(String title, int tabIndex)
  {
    if (title == null) {
      return;
    }
    MessageTab tab = _tabMap.get(title);
    if (tab == null) {
      return;
    }
    tab.setDetached(false);
    int cnt = _tabPane.getTabCount();
    // With 2 tabs in the pane, a tabIndex of 5 appends the tab, while a tabIndex of 0 to 2 inserts
    // it at that index.
    if (tabIndex > cnt && tabIndex != 0) {
      // Must come before adding the tab, because resetDividerLocation acts only while the pane is
      // empty.
      resetDividerLocation();
      _tabPane.addTab(title, tab);
    }
    else {
      resetDividerLocation();
      _tabPane.insertTab(title, null, tab, null, tabIndex);
    }
    // Non-default tabs need their close-button header again, since removeTabAt dropped the
    // component for that slot.
    if (!MESSAGES_VIEW.equals(title)) {
      int idx = _tabPane.indexOfComponent(tab);
      ButtonTabComponent bct = new ButtonTabComponent(title, _tabPane);
      _tabPane.setTabComponentAt(idx, bct);
    }
  }

  private JTabbedPane _tabPane;
  String _helpFileId = "message_pane_htm";
  /**
   * Maps title to tab. Entries stay while a tab is detached and are removed only by the close
   * menu.
   */
  private Map<String, MessageTab> _tabMap = new HashMap<String, MessageTab>();
  /**
   * The divider location saved when the split pane was collapsed; -1 means none was saved.
   */
  private int _divLoc = -1;
}
