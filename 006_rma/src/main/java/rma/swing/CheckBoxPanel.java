/*
 * Builds a panel that acts as a menu-style check item: a check box in the left column and a label
 * in the right column, laid out with GridBagLayout. Clicks on the label or on the panel itself are
 * forwarded to the check box with doClick, so the check box owns the selection state and fires
 * every action. Mouse enter and exit on any of the three components switch all three backgrounds
 * between the look-and-feel colors for a selected and a normal menu item. The optional object
 * shown as the label text is kept alongside the check box.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This is a class for displaying JPanel objects with a JCheckBox 
 * and a JLabel.
 * <p>
 * The panel is constructed with another component (String, Icon, 
 * etc.), and both are displayed based on placement of the component 
 * and GridBagLayout.
 *
 */
public class CheckBoxPanel extends JPanel {
  /**
   * Holds the only selection state; setSelected, isSelected, doClick and the action listener
   * methods all delegate to it.
   */
  private JCheckBox _checkBox;
  private JLabel _label;
  /**
   * Kept only for getObject; when it is non-null, its toString() supplies the label text.
   */
  private Object _obj;

  /**
   * Every other constructor chains here first, so both child components and their listeners exist
   * before setText, setSelected or setIcon dereference them.
   */
  public CheckBoxPanel() {
    super(new GridBagLayout());
    initComponents();
    addListeners();
  }

  public CheckBoxPanel(String text) {
    this();
    setText(text);
  }

  /**
   * A null obj leaves the label text empty, because setObject skips setText for null.
   */
  public CheckBoxPanel(Object obj, boolean selected) {
    this();
    setObject(obj);
    setSelected(selected);
  }

  public CheckBoxPanel(String text, boolean selected) {
    this(text);
    setSelected(selected);
  }

  public CheckBoxPanel(String text, Icon icon) {
    this(text);
    setIcon(icon);
  }

  public CheckBoxPanel(String text, Icon icon, boolean selected) {
    this(text, selected);
    setIcon(icon);
  }


  /**
   * Column 0 holds the check box with zero weight and no fill, so it keeps its preferred size.
   */
  private void initComponents() {
    _checkBox = new JCheckBox();
    GridBagConstraints c = new GridBagConstraints();
    c.gridx=0;
    c.gridy=0;
    c.weightx=0;
    c.weighty=0;
    c.anchor = GridBagConstraints.NORTHWEST; 
    c.fill = GridBagConstraints.NONE;
    c.insets = RmaInsets.INSETS0000; 
    add(_checkBox, c);

    _label = new JLabel();
    // Uses the look-and-feel menu item font so the text matches ordinary menu entries.
    _label.setFont(UIManager.getFont("MenuItem.font"));
    // Without opacity the label would not paint the hover background set by the listeners.
    _label.setOpaque(true);
    _label.setRequestFocusEnabled(true);
    _label.setFocusable(true);
    // Reusing c is fine because GridBagLayout copies the constraints when a component is added.
    c.gridx=1;
    c.gridy=0;
    // Only the label has nonzero weight and horizontal fill, so it takes all spare width to the
    // right of the check box.
    c.weightx=.01;
    c.weighty=.01;
    c.anchor = GridBagConstraints.NORTHWEST; 
    c.fill = GridBagConstraints.HORIZONTAL;
    add(_label, c);
  }

  private void addListeners() {
    _label.addMouseListener( new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // doClick(0) toggles the check box with no press delay and fires the action listeners
        // added through addActionListener.
        getCheckBox(CheckBoxPanel.this).doClick(0);
      }

      public void mouseEntered(MouseEvent e) {
        Container parent = CheckBoxPanel.this.getParent();
        // Only the label's enter handler checks for a JMenu parent; in that case it copies the
        // menu's background instead of the selection color.
        if ( parent instanceof JMenu ) {
	  Color parentBG = ((JMenu)parent).getBackground();
          CheckBoxPanel.this.setBackground(parentBG);
          getLabel(CheckBoxPanel.this).setBackground(parentBG);
          getCheckBox(CheckBoxPanel.this).setBackground(parentBG);
	} else {
          CheckBoxPanel.this.
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
          getLabel(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
          getCheckBox(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
        }
      }

      // Restores all three backgrounds to the normal menu item color, whichever branch
      // mouseEntered took.
      public void mouseExited(MouseEvent e) {
        CheckBoxPanel.this.
            setBackground(UIManager.getColor("MenuItem.background"));
        getLabel(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.background"));
        getCheckBox(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.background"));
      }
    });

    // No mouseClicked here, because the check box toggles itself when clicked directly.
    _checkBox.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        CheckBoxPanel.this.
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
        getLabel(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
        getCheckBox(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
      }

      public void mouseExited(MouseEvent e) {
        CheckBoxPanel.this.
            setBackground(UIManager.getColor("MenuItem.background"));
        getLabel(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.background"));
        getCheckBox(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.background"));
      }
    });

    // Covers clicks and hover on the panel area outside both child components.
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        getCheckBox(CheckBoxPanel.this).doClick(0);
      }

      public void mouseEntered(MouseEvent e) {
        CheckBoxPanel.this.
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
        getLabel(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
        getCheckBox(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.selectionBackground"));
      }

      public void mouseExited(MouseEvent e) {
        CheckBoxPanel.this.
            setBackground(UIManager.getColor("MenuItem.background"));
        getLabel(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.background"));
        getCheckBox(CheckBoxPanel.this).
            setBackground(UIManager.getColor("MenuItem.background"));
      }
    });
  }

  /**
   * Attaching to the check box means listeners fire both for direct clicks and for clicks
   * forwarded from the label or panel.
   */
  public void addActionListener(ActionListener l) {
    _checkBox.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
    _checkBox.removeActionListener(l);
  }

  /**
   * With null the object is cleared, but the previous label text stays.
   */
  public void setObject(Object obj) {
    _obj = obj;
    if ( _obj != null )
      setText(_obj.toString());
  }
  public Object getObject() { return _obj; }

  public void setSelected(boolean b) { _checkBox.setSelected(b); }
  public boolean isSelected() { return _checkBox.isSelected(); }
  public void doClick() { _checkBox.doClick(); }
  public void doClick(int pressTime) { _checkBox.doClick(pressTime); }

  public void setText(String s) { _label.setText(s); }
  public String getText() { return _label.getText(); }

  public void setIcon(Icon icon) { _label.setIcon(icon); }
  public Icon getIcon() { return _label.getIcon(); }

  /**
   * @return JCheckBox component.
   */
  static JCheckBox getCheckBox(CheckBoxPanel p) { return p._checkBox; }

  /**
   * @return JLabel component.
   */
  static JLabel getLabel(CheckBoxPanel p) { return p._label; }
}
