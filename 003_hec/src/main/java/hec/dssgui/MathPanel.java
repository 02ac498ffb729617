package hec.dssgui;

import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the math functions window's tabs: an operation drop-down over a card per operation.
 * The math objects are shared by the tab's operations; each compute loads a data set into them.
 */
public abstract class MathPanel extends JPanel
{
	protected MathFrame2 _parent;
	protected JComboBox _opCombo;
	protected JPanel _cardPanel;
	protected TimeSeriesMath _tsmath;
	protected PairedDataMath _pdmath;

	public MathPanel(MathFrame2 parent)
	{
		super(new BorderLayout());
		_parent = parent;
		_tsmath = new TimeSeriesMath();
		_pdmath = new PairedDataMath();
		buildPanel();
	}

	/** Builds the operation drop-down and the empty card panel; a tab adds its cards. */
	protected void buildPanel()
	{
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel("Operator:");
		label.setDisplayedMnemonic('O');
		_opCombo = new JComboBox();
		label.setLabelFor(_opCombo);
		top.add(label);
		top.add(_opCombo);
		add(top, BorderLayout.NORTH);
		_cardPanel = new JPanel(new CardLayout());
		add(_cardPanel, BorderLayout.CENTER);
	}

	public MathFrame2 getMathFrame()
	{
		return _parent;
	}

	/** The card shown, or null. */
	protected Component getVisibleCard()
	{
		Component[] cards = _cardPanel.getComponents();
		for (int i = 0; i < cards.length; i++)
		{
			if (cards[i].isVisible())
				return cards[i];
		}
		return null;
	}

	/** The data sets selected in the window's list. */
	public Vector getSelectedDataSets()
	{
		return _parent.getSelectedDataSets();
	}

	/** Their places in the window's list. */
	public int[] getSelectedIndices()
	{
		return _parent.getSelectedIndices();
	}

	/** The shown card decides; a tab with no computable card cannot compute. */
	public boolean isComputable()
	{
		Component card = getVisibleCard();
		return card instanceof ComputablePanel && ((ComputablePanel) card).isComputable();
	}
}
