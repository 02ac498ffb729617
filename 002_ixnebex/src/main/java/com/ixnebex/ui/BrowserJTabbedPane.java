/*
 * Lets each tab be hidden and shown again from its own checkbox item in the browser frame's
 * view-tabs menu, and carries a modified flag. insertTab records each title in _tabNames and
 * registers the menu item. Toggling the item removes the tab, or puts it back at a position worked
 * out from _tabNames, so a tab that is shown again returns to its original order.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class BrowserJTabbedPane
    extends JTabbedPane
    implements Modifiable
{
  /**
   * Titles are kept in insertion order and stay here when a tab is hidden, which preserves the
   * order used to put it back.
   */
  private List<String> _tabNames = new ArrayList<String>();
  private boolean _ignoreModifiedEvents;
  private boolean _modified;
  
  public BrowserJTabbedPane()
  {
    super();
    // A non-null tooltip registers the pane with the tooltip manager, so
    // getToolTipText(MouseEvent) gets called.
    setToolTipText("");
  }
  
  public void insertTab(String title, Icon icon, Component component, String tip, int index)
  {
    super.insertTab(title, icon, component, tip, index);
    _tabNames.add(index, title);
    buildTabMenuAction(component, title, index);
  }
  
  public String getToolTipText(MouseEvent e)
  {
    // With Alt, Control and Shift held, the tooltip names the class of the tab's component.
    if (e.isAltDown() && e.isControlDown() && e.isShiftDown())
    {
      Point p = e.getPoint();
      int idx = indexAtLocation(p.x, p.y);
      if (idx > -1)
      {
        Component component = getComponentAt(idx);
        if (component != null)
          return "Tab is a " + component.getClass().getName();
      }
    }

    return super.getToolTipText(e);
  }

  
  /**
   * A menu item whose text equals the title is reused and made visible instead of being added
   * again. A new item goes at the tab's index when that index is non-negative.
   */
  private void buildTabMenuAction(Component component, String tabTitle, int idx)
  {
    if (component == null || tabTitle == null || tabTitle.isEmpty())
      return;
    
    JMenu menu = Browser.getBrowserFrame().getViewTabsMenu();
    if (menu == null)
      return;
    Component[] comps = menu.getMenuComponents();
    
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] instanceof JMenuItem)
      {
        JMenuItem menuItem = (JMenuItem)comps[i];
        if (menuItem.getText().equals(tabTitle))
        {
          menuItem.setVisible(true);
          return;
        }
      }
    }
    
    final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("" + tabTitle, true);
    menuItem.addActionListener(new ActionListener()
    {        
      public void actionPerformed(ActionEvent e)
      {
        setTabVisible(menuItem.isSelected(), component, tabTitle);
      }
    });
    if (idx > -1)
      menu.insert(menuItem, idx);
    else
      menu.add(menuItem);

  }

  protected void setTabVisible(boolean visible, Component component, String tabTitle)
  {
    if (!visible)
    {
      int cnt = getTabCount();
      for (int i = 0; i < cnt; i++)
      {
        Component comp = getComponentAt(i);
        if (comp == component)
        {
          remove(i);
          break;
        }
      }

      return;
    }
    int idx = findInsertIndex(tabTitle);
    // This calls the superclass directly, so showing a tab again adds no duplicate title or menu
    // item.
    super.insertTab(tabTitle, null, component, null, idx);
    
  }

  /**
   * Walks _tabNames back from the title's own position to the nearest title still shown, and
   * returns the slot after it, or 0 if none is shown. For example, with names [A, B, C], C hidden
   * and B at tab index 1, the result is 2. Showing A checks only A and returns 0.
   */
  private int findInsertIndex(String tabTitle)
  {
    if (tabTitle == null)
      return 0;
    int size = _tabNames.size();
    int index = size;
    int i;
    for (i = 0; i < size; i++)
    {
      if (tabTitle.equalsIgnoreCase(_tabNames.get(i)))
      {
        index = i;
        break;
      }
    }
    if(index >= 0)
    {
      for(i = index; i >= 0; i--)
      {
        String title = _tabNames.get(i);
        Component tab = getTabForTitle(title);
        if(tab != null)
          return indexOfComponent(tab)+1;
      }
      return 0;
    }
    return 0;
  }
  
  public Component getTabForTitle(String titleToFind)
  {
    if(titleToFind == null)
      return null;
    int cnt = getTabCount();
    for(int i = 0; i < cnt; i++)
    {
       String title = getTitleAt(i);
       if(titleToFind.equalsIgnoreCase(title))
         return getComponentAt(i);
    }
    return null;
  }

 public void setIgnoreModifiedEvents(boolean ignore)
 {
   _ignoreModifiedEvents = ignore;
 }

 public boolean isIgnoreModifiedEvents()
 {
   return _ignoreModifiedEvents;
 }
 
 
 public boolean isModified()
 {
   return _modified;
 }

 public void setModified(boolean modified)
 {
   // While the ignore flag is set, nothing changes. Clearing the flag also asks RMAUtil to mark
   // the children unmodified.
   if(_ignoreModifiedEvents)
     return;
   
   _modified = modified;
   if(!modified)
   {
     //If we are not modified then chances are
     //that none of our children are modified
     RMAUtil.setChildrenUnmodified(this);
   }
 }
 
 public void save()
 {
   
 }
 
}
