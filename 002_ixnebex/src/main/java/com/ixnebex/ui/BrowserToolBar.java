/*
 * Lays out ToolBarGroups as ToolbarPanels side by side in a GridBagLayout toolbar, and finds them
 * later by comparing the group's name with each panel's component name. Adding a panel gives it a
 * small weight and takes the weight from the previous last one. When the last of several panels is
 * removed or its visibility changes, the weight moves to or from the nearest visible panel on its
 * left, so the panels before it stay packed to the left.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import rma.swing.RmaInsets;

public class BrowserToolBar
    extends JToolBar
{
  public BrowserToolBar()
  {
    super();
    setLayout(new GridBagLayout());
  }

  /**
   * Child components that are not ToolbarPanels are skipped.
   */
  public List<ToolbarPanel> getToolBarPanels()
  {
    int cnt = getComponentCount();
    List<ToolbarPanel> toolgroups = new ArrayList<ToolbarPanel>(cnt);
    for(int i = 0; i < cnt; i++)
    {
      Component c = getComponent(i);
      if(c instanceof ToolbarPanel)
      {
        toolgroups.add((ToolbarPanel)c);
      }
    }
    return toolgroups;
  }

  /**
   * Groups come back in component order, one per ToolbarPanel.
   */
  public List<ToolBarGroup> getToolBarGroups()
  {
    List<ToolbarPanel> toolbarPanels = getToolBarPanels();
    List<ToolBarGroup> toolbarGroups = new ArrayList<ToolBarGroup>();
    for(int i = 0; i < toolbarPanels.size(); i++)
    {
      ToolbarPanel panel = toolbarPanels.get(i);
      ToolBarGroup group = panel.getToolBarGroup();
      toolbarGroups.add(group);
    }
    return toolbarGroups;
  }

  public void removeToolBarGroup(ToolBarGroup group)
  {
    if(group == null) return;    
    int cnt = getComponentCount();
    String name = group.getName();
    // Only the first matching JPanel found from the end is removed. If it is the last of several,
    // its weight moves first to the nearest visible panel on its left.
    for(int i = cnt -1; i >= 0; i--)
    {
      Component comp = getComponent(i);
      if(name.equals(comp.getName()) && (comp instanceof JPanel))
      {
        if(i == cnt-1 && cnt > 1)
        {
          updateLastVisiblePanel(i, false);
        }
        remove(comp);       
        break;
      }
    }
  }

  public void addToolBarGroup(ToolBarGroup group)
  {
    if(group == null) return;
    JPanel panel = new ToolbarPanel(group);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    GridBagLayout layout = (GridBagLayout)getLayout();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    
    // The new panel goes in the column after the current last component, which then gives up its
    // weight. For example, with panels in columns 0 and 1, the new one lands in column 2 and the
    // panel in column 1 drops to weight 0.
    int cnt = getComponentCount();
    if(cnt > 0)
    {
      Component c = getComponent(cnt-1);
      GridBagConstraints lastConstraints = layout.getConstraints(c);
      gbc.gridx = lastConstraints.gridx + 1;     
      lastConstraints.weighty = 0;
      lastConstraints.weightx = 0;
      layout.setConstraints(c, lastConstraints);
    }
    // The newest panel takes the weight, so it absorbs the spare space.
    gbc.weighty = .01;
    gbc.weightx = .01;
    add(panel, gbc);
    
    // A help string, when present, is attached through JavaHelp's CSH as the panel's context help
    // ID.
    String help = group.getHelpString();
    if(help != null)
      CSH.setHelpIDString(panel, help);
  }

  public void setToolBarGroupVisible(String name, boolean visible)
  {
    int cnt = getComponentCount();
    for(int i = 0; i < cnt; i++)
    {
      Component c = getComponent(i);
      if(c instanceof JPanel)
      {
        if(name.equals(c.getName()))
        {
          // Only the last of several panels shifts the weight when its visibility changes.
          if(i == cnt -1 && cnt > 1)
          {
            updateLastVisiblePanel(i, visible);       
          }
          c.setVisible(visible);
          break;
        }
      }
    }
  }

  /**
   * Moves the trailing weight to or from the nearest visible panel left of startIdx.
   */
  private void updateLastVisiblePanel(int startIdx, boolean visible)
  {
    // For example, if panels P0, P1 and P2 are present with P1 hidden, hiding P2 gives the weight
    // to P0, and showing P2 again sets P0 back to 0.
    for (int j = startIdx - 1; j >= 0; j--)
    {
      Component candidate = getComponent(j);
      if (candidate.isVisible())
      {
        GridBagLayout layout = (GridBagLayout) getLayout();
        GridBagConstraints gbc = layout.getConstraints(candidate);
        if (!visible)
        {
          gbc.weightx = .01;
          gbc.weighty = .01;
          layout.setConstraints(candidate, gbc);
        }
        else
        {
          gbc.weightx = 0;
          gbc.weighty = 0;
          layout.setConstraints(candidate, gbc);

        }
        break;
      }
    }
  }

  public boolean hasToolbarGroup(ToolBarGroup group)
  {
    // Any JPanel child with the group's name counts, whether it is shown or hidden.
    if(group == null) return false;    
    String name = group.getName();
    int cnt = getComponentCount();
    for(int i = 0; i < cnt; i++)
    {
      Component c = getComponent(i);
      if(c instanceof JPanel)
      {
        if(name.equals(c.getName()))
          return true;
      }
    }
    return false;
  }
}
