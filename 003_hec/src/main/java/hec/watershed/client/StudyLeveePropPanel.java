/*
 * Edits how levees are drawn on the study map: the line color, a width from 1 to 10, whether the
 * levee name is drawn, and the font of that name. The constructor first builds the controls and
 * then loads them from the data object through fillPanel. This order matters, because fillPanel
 * writes into controls that only exist after buildLayout. savePanel reads the controls back into
 * the same data object and then asks it to save itself.
 */
package hec.watershed.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFontButton;

public class StudyLeveePropPanel extends JPanel
{
	/**
	 * Shared by fillPanel and savePanel. It may be null, as it is when main runs, and fillPanel
	 * then leaves the controls at their defaults.
	 */
	StudyLeveeDPData _dpData;
	private RmaJColorComboBox fillColorCombo;
	private RmaJColorComboBox outlineColorCombo;
	private RmaJCheckBox drawNameCB;
	private RmaJComboBox leveeWidthCombo;
	private RmaJFontButton nameFontBtn;

  public StudyLeveePropPanel(StudyLeveeDPData data)
	{
		// A GridBagLayout is needed here because buildLayout adds every component to this panel
		// with GridBagConstraints.
		super(new GridBagLayout());
		_dpData = data;
		buildLayout();
		fillPanel();
		
  }

	/**
	 * The first row holds the color label, the color combo, the width label and the width combo in
	 * grid columns 0 to 3. The second row holds an etched sub-panel with the name check box and
	 * the font button.
	 */
	private void buildLayout()
	{
    JLabel label1 = new JLabel("Levee Line Color:");
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = RmaInsets.insets(5,5,0,0);

    this.add(label1, gridBagConstraints1);

    //Create as modifiable 
    fillColorCombo = new RmaJColorComboBox();
    fillColorCombo.setModifiable(true);
		label1.setLabelFor(fillColorCombo);

    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 1;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints3.fill = GridBagConstraints.NONE;
    gridBagConstraints3.weightx = 0;
		gridBagConstraints3.insets = RmaInsets.insets(5,5,0,5);

    this.add(fillColorCombo, gridBagConstraints3);


		JLabel label2 = new JLabel("Levee Width");
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.fill = GridBagConstraints.NONE;
		gridBagConstraints4.insets = RmaInsets.insets(5,5,0,5);

		this.add(label2, gridBagConstraints4);

		// Fills slots 0 to 9 with the values 1 to 10, because slot i-1 gets i. For example, i=1
		// goes to slot 0 and i=10 goes to slot 9.
		Integer[] leveeWidthArray = new Integer[10];
		for(int i=1; i<=10; i++)
			leveeWidthArray[i-1]=new Integer(i);
		// Using Integer objects lets fillPanel select an entry with setSelectedItem(new
		// Integer(width)), which matches by equals.
		leveeWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(leveeWidthArray));
		leveeWidthCombo.setModifiable(true);
		label2.setLabelFor(leveeWidthCombo);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 3;
		gridBagConstraints5.gridy = 0;
		// ipadx widens the width combo by 50 pixels, and weightx 1.0 makes this last column take
		// any extra horizontal space.
		gridBagConstraints5.ipadx = 50;
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = RmaInsets.insets(5,5,0,5);

		this.add(leveeWidthCombo, gridBagConstraints5);

		JPanel namePanel = new JPanel(new GridBagLayout());
		// The arguments are gridx 0, gridy 1, gridwidth 2, gridheight 1, weightx 0, weighty 1 and
		// ipadx 15. They place the name box under the color label and color combo, and let it take
		// the extra vertical space.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints(0,1,2,1,0d,1d,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,5,5,0),15,0);
		this.add(namePanel, gridBagConstraints2);

		namePanel.setBorder(BorderFactory.createEtchedBorder());

		drawNameCB = new RmaJCheckBox("Draw Levee Name");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		// The gridy of 1 belongs to namePanel's own grid, not this panel's grid, and it is the
		// only row there.
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = RmaInsets.insets(5,5,5,0);

		namePanel.add(drawNameCB, gridBagConstraints6);

		nameFontBtn = new RmaJFontButton("Font...");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.fill = GridBagConstraints.NONE;
		gridBagConstraints7.weightx = 0;
		gridBagConstraints7.insets = RmaInsets.insets(5,5,5,5);

		namePanel.add(nameFontBtn, gridBagConstraints7);

	}

	/**
	 * A standalone preview. Passing null exercises the null guard in fillPanel.
	 */
	public static void main(String[] args)
	{		
		JDialog dialog = new JDialog((Frame)null,true);

		StudyLeveePropPanel form = new StudyLeveePropPanel(null);

		dialog.getContentPane().add(form, BorderLayout.CENTER);

		dialog.pack();
		dialog.setLocation(300,300);

		dialog.setVisible(true);
	}

	public void fillPanel()
	{
		if(_dpData==null)
			return;

		fillColorCombo.setSelectedColor(_dpData.fillColor);
		// The int width is boxed so that it matches one of the Integer entries in the width combo.
		leveeWidthCombo.setSelectedItem(new Integer(_dpData.leveeWidth));
		drawNameCB.setSelected(_dpData.drawName);
		nameFontBtn.setFont(_dpData.nameFont);
	}

  /**
   * Copies every control into the data object and then persists it. This needs a non-null data
   * object.
   */
  public void savePanel()
  {
		_dpData.fillColor = fillColorCombo.getSelectedColor();
		_dpData.drawName = drawNameCB.isSelected();
		_dpData.leveeWidth = ((Integer)leveeWidthCombo.getSelectedItem()).intValue();
		_dpData.nameFont = nameFontBtn.getFont();
		_dpData.fillColor = fillColorCombo.getSelectedColor(); 
		// The outline and the fill both take the one color chosen in the line-color combo.
		_dpData.outlineColor = fillColorCombo.getSelectedColor(); 
		_dpData.save();
  }
}
