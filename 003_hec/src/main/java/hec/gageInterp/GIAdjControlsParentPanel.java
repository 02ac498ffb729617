/*
 * Stacks a controls panel above an adjustments panel in one tab labelled "Interpolation", and
 * builds both around the same parent frame. fillPanel hands the same NamedType to both child
 * panels. savePanel asks both to save it and reports success only when both do.
 */
package hec.gageInterp;

import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;

import rma.swing.RmaInsets;

public class GIAdjControlsParentPanel extends EnableAwarePanel
{
	private GIControlsPanel _controlsPanel;
	private GIAdjustmentsPanel _adjPanel;
	private AbstractGIFrame _parent;

	public GIAdjControlsParentPanel(AbstractGIFrame parent)
	{
		super(new GridBagLayout());

		_parent = parent;

		buildControls();
	}

	protected void buildControls()
	{
		GridBagConstraints c;

		_controlsPanel = new GIControlsPanel(_parent);
		_controlsPanel.setBorder(BorderFactory.createTitledBorder("Controls"));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		add(_controlsPanel, c);

		_adjPanel = new GIAdjustmentsPanel(_parent);
		_adjPanel.setBorder(BorderFactory.createTitledBorder("Adjustments"));
		// The constraints object is reused and only gridy changes. Both rows keep weighty 1.0, so
		// the two panels split any extra height equally.
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		add(_adjPanel, c);
	}

	@Override
	public String getTabname()
	{
		return "Interpolation";
	}

	@Override
	public void fillPanel(NamedType type)
	{
		_controlsPanel.fillPanel(type);
		_adjPanel.fillPanel(type);
	}

	@Override
	public boolean savePanel(NamedType type)
	{
		// The non-short-circuit & makes the adjustments panel save even when the controls panel
		// returns false.
		return _controlsPanel.savePanel(type) & _adjPanel.savePanel(type);
	}
}
