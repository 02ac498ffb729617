/*
 * Edits a BevelBorder with two bevel-type radio buttons and four color buttons, one each for outer
 * and inner highlight and shadow. setValue copies an incoming border's type and colors into the
 * controls. A change to any color button calls borderChanged, which builds a new BevelBorder from
 * all the controls and passes it to the superclass to store and announce. The radio buttons share
 * one BevelOptionsActionListener built with this panel.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJColorButton;

public class BevelOptionsPanel extends BorderOptionsPanel {
	private JRadioButton raisedButton;
	private JRadioButton loweredButton;
	private RmaJColorButton outerHighlightButton;
	private RmaJColorButton outerShadowButton;
	private RmaJColorButton innerHighlightButton;
	private RmaJColorButton innerShadowButton;

	public BevelOptionsPanel() {
		// Layout must come first, because setValue writes into the buttons that buildLayout
		// creates.
		buildLayout();
		// A null value loads the default raised bevel, so a radio button and all four colors are
		// set before first display.
		setValue(null);
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());
		BevelOptionsActionListener actionListener = new BevelOptionsActionListener(
				this);

		GridLayout layout = new GridLayout(1, 2, 5, 5);
		JPanel panel = new JPanel(layout);
		panel.setBorder(new TitledBorder("Bevel Type"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(panel, gbc);
		// The group lets only one bevel type be selected at a time, and borderChanged treats
		// anything not Lowered as raised.
		ButtonGroup gp = new ButtonGroup();
		gp.add(raisedButton = new JRadioButton("Raised"));
		gp.add(loweredButton = new JRadioButton("Lowered"));
		raisedButton.addActionListener(actionListener);
		loweredButton.addActionListener(actionListener);

		panel.add(raisedButton);
		panel.add(loweredButton);

		layout = new GridLayout(1, 4, 5, 5);
		panel = new JPanel(layout);
		panel.setBorder(new TitledBorder("Outer Color"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(panel, gbc);

		panel.add(new JLabel("Highlight"));
		outerHighlightButton = new RmaJColorButton() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The base button's own action handling runs before the whole bevel is rebuilt
				// from all four color buttons.
				super.actionPerformed(ae);
				borderChanged();
			}
		};

		panel.add(outerHighlightButton);
		panel.add(new JLabel("Shadow"));
		outerShadowButton = new RmaJColorButton() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				super.actionPerformed(ae);
				borderChanged();
			}
		};
		panel.add(outerShadowButton);

		layout = new GridLayout(1, 4, 5, 5);
		panel = new JPanel(layout);
		panel.setBorder(new TitledBorder("Inner Color"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		// This last row takes the spare vertical space, which keeps the three rows packed at the
		// top under their NORTHWEST anchors.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(panel, gbc);

		panel.add(new JLabel("Highlight"));
		innerHighlightButton = new RmaJColorButton() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				super.actionPerformed(ae);
				borderChanged();
			}
		};

		panel.add(innerHighlightButton);
		panel.add(new JLabel("Shadow"));
		innerShadowButton = new RmaJColorButton() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				super.actionPerformed(ae);
				borderChanged();
			}
		};
		panel.add(innerShadowButton);
	}

	/**
	 * A new BevelBorder is built each time, not edited in place, and the colors are passed in the
	 * constructor's order: outer highlight, inner highlight, outer shadow, inner shadow.
	 */
	protected void borderChanged() {
		int type = BevelBorder.RAISED;
		if (loweredButton.isSelected()) {
			type = BevelBorder.LOWERED;
		}
		Color outerHighlightColor = outerHighlightButton.getColor();
		Color innerHighlightColor = innerHighlightButton.getColor();
		Color outerShadowColor = outerShadowButton.getColor();
		Color innerShadowColor = innerShadowButton.getColor();
		Border bevel = new BevelBorder(type, outerHighlightColor,
				innerHighlightColor, outerShadowColor, innerShadowColor);
		super.borderChanged(bevel);
	}

	@Override
	public void setValue(Object o) {
		// Any value other than a BevelBorder or null throws ClassCastException here. The null
		// default uses the three-argument constructor, so the outer highlight is LIGHT_GRAY
		// brightened and the inner shadow is DARK_GRAY brightened.
		BevelBorder b = (BevelBorder) o;
		if (b == null) {
			b = new BevelBorder(BevelBorder.RAISED, Color.LIGHT_GRAY, Color.DARK_GRAY);
		}
		// The border is stored directly and no property change is fired, so loading a value is not
		// reported as an edit.
		border = b;
		// Any bevel type other than RAISED selects Lowered.
		if (b.getBevelType() == BevelBorder.RAISED) {
			raisedButton.setSelected(true);
		} else {
			loweredButton.setSelected(true);
		}
		outerHighlightButton.setColor(b.getHighlightOuterColor());
		outerShadowButton.setColor(b.getShadowOuterColor());

		innerHighlightButton.setColor(b.getHighlightInnerColor());
		innerShadowButton.setColor(b.getShadowInnerColor());
	}
}
