/*
 * A dialog for editing a map from control strings to values of the form "substitute:width", one
 * row per key in a three-column table. setControlCharMap splits each value on ":" into the row's
 * cells. getControlCharMap commits any pending edit and joins the columns back together, so
 * "abc:12" goes to a row (key, "abc", "12") and back to "abc:12". OK and Cancel from the button
 * panel go to a listener given this dialog, and callers read the result through isCanceled.
 */
package hec.webedit.client;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJTable;

public class ControlCharEditDialog extends JDialog {

  //////////////////////////////////////////////////////////
  // members                                              //
  /////////////////////////////////////////////////////////
  
  boolean m_canceled = false;
  RmaJTable m_table = null;

  //////////////////////////////////////////////////////////
  // constructor                                          //
  //////////////////////////////////////////////////////////
  
  public ControlCharEditDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    buildLayout();    
  }

  public ControlCharEditDialog() {
    this((Frame) null, "", false);
  }
  
  /////////////////////////////////////////////////////////////////////////////
  // buildLayout                                                             //
  /////////////////////////////////////////////////////////////////////////////
  
  void buildLayout()
  {
    Container cPane = getContentPane();
    GridBagLayout g = new GridBagLayout();
    cPane.setLayout(g);
    RmaGridBagConstraints cs = new RmaGridBagConstraints();
    
    String [] columnNames = new String[] {"Control String", "Substitute String", "String Width"};
    m_table = new RmaJTable(this, columnNames);
    m_table.setPreferredScrollableViewportSize(new Dimension(350, 170));
    m_table.setHorizontalAlignment(SwingConstants.CENTER, 0);
    m_table.setPrecision(0);
    m_table.setDoubleCellEditor(2, true);
    m_table.setColumnEnabled(false, 0);

    JScrollPane scrollpane = new JScrollPane(m_table);
    // The table in row 0 takes all extra width and height. The buttons in row 1 have no vertical
    // weight, so they stay their own height at the bottom.
    cs.set(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
                 GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
    g.setConstraints(scrollpane, cs);
    cPane.add(scrollpane);

    cs.set(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, 
                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
    ButtonCmdPanel bPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    g.setConstraints(bPanel, cs);
    cPane.add(bPanel);
    bPanel.addCmdPanelListener(new ControlCharEditDialogButtonListener(this));
    pack();
  }
  
  /////////////////////////////////////////////////////////////////////////////
  // isCanceled                                                              //
  /////////////////////////////////////////////////////////////////////////////
  
  public boolean isCanceled()
  {
    return m_canceled;
  }
  
  /////////////////////////////////////////////////////////////////////////////
  // setControlCharMap                                                       //
  /////////////////////////////////////////////////////////////////////////////
  
  public void setControlCharMap(Map controlCharMap)
  {
    // Existing rows are cleared first. A null map leaves the table empty.
    m_table.deleteCells();
    m_table.setNumRows(0);
    if(controlCharMap == null)
      return;
    Iterator iter = controlCharMap.keySet().iterator();
    while(iter.hasNext()) {
      Object key = iter.next();
      Object value = controlCharMap.get(key);
      if(value == null)
        value = "";
      // The capacity of 2 is only a starting size; a value with more ":" parts adds more cells to
      // the row.
      Vector rowData = new Vector(2);
      rowData.add(key);
      if(value != null) {
        // The value is split on ":"; for example "abc:12" fills substitute "abc" and width "12".
        // An empty substitute is kept, so ":12" fills substitute "" and width "12", and extra tokens
        // add further cells to the row.
        if(value.toString().startsWith(":"))
          rowData.add("");
        // StringTokenizer drops empty tokens. "abc:" gives only "abc", leaving the width cell
        // unfilled, and "a::5" gives "a" and "5".
        StringTokenizer strTok = new StringTokenizer(value.toString(), ":", false);
        while(strTok.hasMoreElements() ) {
          rowData.add(strTok.nextToken());
        }
      }
      else {
        rowData.add("");
        rowData.add("");
      }
      m_table.appendRow(rowData);
    }

  }
  
  /////////////////////////////////////////////////////////////////////////////
  // getControlCharMap                                                       //
  /////////////////////////////////////////////////////////////////////////////

  public Map getControlCharMap()
  {
    // Commits a cell still being typed into, so its text is included in the map.
    m_table.commitEdit(true);
    Map controlCharMap = new HashMap();
    for(int i = 0; i < m_table.getNumRows(); i++) {
      Object key = m_table.getValueAt(i, 0);
      // Rows without a key are left out of the map.
      if(key == null)
        continue;
      Object value = m_table.getValueAt(i, 1);
      if(value == null)
        value = "";
      value = value.toString() + ":";
      Object width = m_table.getValueAt(i, 2);
      // A missing substitute or width becomes an empty string around the ":", so a row with only
      // width 12 gives ":12" and a row with neither gives ":".
      value = value.toString() + (width == null ? "" : width.toString());
      // This is a HashMap, so row order is not kept, and a later row with the same key replaces
      // the earlier one.
      controlCharMap.put(key, value);
    }
    return controlCharMap;
  }
  
  /////////////////////////////////////////////////////////////////////////////
  // main                                                                    //
  /////////////////////////////////////////////////////////////////////////////
  
  public static void main(String[] args) {
    // Shows the dialog on its own as a modal window with no owner.
    ControlCharEditDialog thisClass = new ControlCharEditDialog((Frame) null, "", true);
    thisClass.setLocation(300, 300);
    thisClass.pack();
    thisClass.setVisible(true);
  }

}
