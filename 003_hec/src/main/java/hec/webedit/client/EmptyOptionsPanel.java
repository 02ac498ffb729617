/*
 * Edits an EmptyBorder through four combo boxes for the top, left, right and bottom insets, each
 * offering 0 to 10. A change in any combo goes to one shared EmptyOptionsBorderListener, and
 * borderChanged builds a new EmptyBorder from the four selections and passes it to the superclass.
 * setValue works in the other direction, storing the border and selecting the matching values in
 * the combos.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import rma.swing.RmaInsets;

public class EmptyOptionsPanel extends BorderOptionsPanel {

  private JComboBox topInsetCombo;
  private JComboBox leftInsetCombo;
  private JComboBox rightInsetCombo;
  private JComboBox bottomInsetCombo;

  public EmptyOptionsPanel() {
    super();
    // initComponents must run first because setValue selects items in the combos it creates; a
    // null value starts the panel at 5 on every side.
    initComponents();
    setValue(null);
  }

  private void initComponents(){

    GridBagLayout outer = new GridBagLayout();
    this.setLayout(outer);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.weightx = 1.0;

    JLabel topLabel = new JLabel("top");
    // The labels and combos form a cross on a 5 by 5 grid: the top label is at column 2 row 0
    // above its combo at row 1; the left label and combo are at columns 0 and 1 of row 2; the
    // right combo and label are at columns 3 and 4; the bottom combo is at row 3 above its label
    // at row 4.
    GridBagConstraints radioGbc = new GridBagConstraints();
    radioGbc.gridx = 2;
    radioGbc.gridy = 0;
    radioGbc.insets = RmaInsets.INSETS5500;
    // One constraints object is reused for every component, which works because GridBagLayout
    // keeps a copy of the constraints on each add.
    this.add(topLabel, radioGbc);

    JLabel leftLabel = new JLabel("left");
    radioGbc.gridx = 0;
    radioGbc.gridy = 2;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add(leftLabel, radioGbc);

    JLabel rightLabel = new JLabel("right");
    radioGbc.gridx = 4;
    radioGbc.gridy = 2;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add(rightLabel, radioGbc);

    JLabel bottomLabel = new JLabel("bottom");
    radioGbc.gridx = 2;
    radioGbc.gridy = 4;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add(bottomLabel, radioGbc);

    // Each combo gets its own model because a combo box model holds the selection, so a shared
    // model would force all four insets to the same value.
    DefaultComboBoxModel topModel = new DefaultComboBoxModel(new Object[]{
                                  new Integer( 0 ),
                                  new Integer( 1 ),
                                  new Integer( 2 ),
                                  new Integer( 3 ),
                                  new Integer( 4 ),
                                  new Integer( 5 ),
                                  new Integer( 6 ),
                                  new Integer( 7 ),
                                  new Integer( 8 ),
                                  new Integer( 9 ),
                                  new Integer( 10 )} );
    topInsetCombo = new JComboBox( topModel );

    radioGbc.gridx = 2;
    radioGbc.gridy = 1;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add(topInsetCombo, radioGbc);

    DefaultComboBoxModel leftModel = new DefaultComboBoxModel(new Object[]{
                                  new Integer( 0 ),
                                  new Integer( 1 ),
                                  new Integer( 2 ),
                                  new Integer( 3 ),
                                  new Integer( 4 ),
                                  new Integer( 5 ),
                                  new Integer( 6 ),
                                  new Integer( 7 ),
                                  new Integer( 8 ),
                                  new Integer( 9 ),
                                  new Integer( 10 )} );
    leftInsetCombo = new JComboBox( leftModel );

    radioGbc.gridx = 1;
    radioGbc.gridy = 2;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add( leftInsetCombo, radioGbc);

    DefaultComboBoxModel rightModel = new DefaultComboBoxModel(new Object[]{
                                  new Integer( 0 ),
                                  new Integer( 1 ),
                                  new Integer( 2 ),
                                  new Integer( 3 ),
                                  new Integer( 4 ),
                                  new Integer( 5 ),
                                  new Integer( 6 ),
                                  new Integer( 7 ),
                                  new Integer( 8 ),
                                  new Integer( 9 ),
                                  new Integer( 10 )} );
    rightInsetCombo = new JComboBox( rightModel );

    radioGbc.gridx = 3;
    radioGbc.gridy = 2;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add(rightInsetCombo, radioGbc);


    DefaultComboBoxModel bottomModel = new DefaultComboBoxModel(new Object[]{
                                  new Integer( 0 ),
                                  new Integer( 1 ),
                                  new Integer( 2 ),
                                  new Integer( 3 ),
                                  new Integer( 4 ),
                                  new Integer( 5 ),
                                  new Integer( 6 ),
                                  new Integer( 7 ),
                                  new Integer( 8 ),
                                  new Integer( 9 ),
                                  new Integer( 10 )} );
    bottomInsetCombo = new JComboBox( bottomModel);

    radioGbc.gridx = 2;
    radioGbc.gridy = 3;
    radioGbc.insets = RmaInsets.INSETS5500;
    this.add(bottomInsetCombo, radioGbc);

    EmptyOptionsBorderListener cl = new EmptyOptionsBorderListener(this);
    topInsetCombo.addActionListener(cl);
    leftInsetCombo.addActionListener(cl);
    bottomInsetCombo.addActionListener(cl);
    rightInsetCombo.addActionListener(cl);
  }

  protected void borderChanged(){
    // The casts hold because every list entry is an Integer and the combos are not editable.
    Integer i = (Integer)topInsetCombo.getSelectedItem();
    int top = i.intValue();
    i = (Integer)leftInsetCombo.getSelectedItem();
    int left = i.intValue();
    i = (Integer)bottomInsetCombo.getSelectedItem();
    int bottom = i.intValue();
    i = (Integer)rightInsetCombo.getSelectedItem();
    int right = i.intValue();
    // EmptyBorder takes its arguments as top, left, bottom, right, so selections of 2, 4, 6 and 8
    // in that order give insets of 2 top, 4 left, 6 bottom and 8 right.
    super.borderChanged(new EmptyBorder(top, left, bottom, right));
  }

  public void setValue(Object o){

    // The value must be an EmptyBorder or null; any other border type fails the cast.
    EmptyBorder eb = (EmptyBorder)o;
    if( eb == null ){
      eb = new EmptyBorder(5,5,5,5);
    }

    border = eb;

    Insets i = eb.getBorderInsets();
    Integer insetVal = new Integer( i.top );
    // Selection matches by Integer equality, so a fresh Integer finds its list entry. An inset
    // outside 0 to 10, such as 12, is not in a non-editable combo's list, so that combo keeps its
    // previous selection.
    topInsetCombo.setSelectedItem(insetVal);

    insetVal = new Integer( i.left );
    leftInsetCombo.setSelectedItem(insetVal);

    insetVal = new Integer( i.bottom );
    bottomInsetCombo.setSelectedItem(insetVal);

    insetVal = new Integer( i.right );
    rightInsetCombo.setSelectedItem(insetVal);

  }


}
