/*
 * Properties panel with a checkbox for drawing impact-area names and a font chooser button, both
 * bound to a StudyImpactAreaDPData object. fillPanel copies the data into the controls and
 * savePanel writes them back and persists them.
 */
package hec.watershed.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJFontButton;

public class StudyImpactAreaPropPanel extends JPanel
{
	RmaJCheckBox drawNameCB; 
	RmaJFontButton nameFontBtn;
	StudyImpactAreaDPData m_data = null;

	public StudyImpactAreaPropPanel(StudyImpactAreaDPData data)
	{
		super();
		m_data = data;
		layoutComponents();
		fillPanel();
	}

	private void layoutComponents()
	{
		setLayout(new GridBagLayout());
		JPanel p = new JPanel( new GridBagLayout() ); 
		p.setBorder( BorderFactory.createEtchedBorder() );
		// The etched inner panel stays in the top-left corner at its preferred size and does not
		// stretch.
		add(p, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			RmaInsets.INSETS5555, 0, 0));

		drawNameCB = new RmaJCheckBox("Draw Impact Area Name"); 
		p.add( drawNameCB, 
			new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			RmaInsets.INSETS5550, 0, 0));

		nameFontBtn = new RmaJFontButton("Font..."); 
		p.add( nameFontBtn, 
			new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			RmaInsets.INSETS5555, 0, 0));
	}

	/**
	 * With no data object the controls keep their defaults.
	 */
	public void fillPanel()
	{
		if( m_data == null )
			return;
		
		drawNameCB.setSelected( m_data.drawName ); 
		nameFontBtn.setFont( m_data.nameFont ); 
	}
	
	/**
	 * Writes the control values into the data object and then persists it.
	 */
	public void savePanel()
	{
		m_data.drawName = drawNameCB.isSelected();
		m_data.nameFont = nameFontBtn.getFont();
		m_data.save(); 
	}
}
