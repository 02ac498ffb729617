/*
 * Internal frame that hosts a WebEditComponentPanel for a form node and passes time window, data
 * loading, row edits and saving on to it. The panel fills the content pane's single GridBag cell,
 * and a WebEditInternalFrameContainer is installed as the glass pane.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.JInternalFrame;

public class WebEditInternalFrame extends JInternalFrame {

	/**
	 * Static flag read as the resizable setting by each frame when it is built, so changing it
	 * affects only frames created afterwards.
	 */
	public static boolean EDITABLE = false;
	WebEditNode m_formNode;
	WebEditComponentPanel m_componentPanel;

	public WebEditInternalFrame(WebEditNode node, String title, WebEditComponentPanel componentPanel) {
		// Arguments are resizable (EDITABLE), closable, not maximizable, iconifiable.
		super(title, EDITABLE, true, false, true);
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		m_formNode = node;
		getContentPane().setLayout(new GridBagLayout());
		setWebEditComponentPanel(componentPanel);
		setGlassPane(new WebEditInternalFrameContainer(this));
	}

	public WebEditNode getFormNode() {
		return m_formNode;
	}

	public void setTimeWindow(Date startTime, Date endTime) {
		m_componentPanel.setTimeWindow(startTime, endTime);
	}

	public void loadTimeSeriesData() {
		m_componentPanel.loadTimeSeriesData();
	}

	public void setWebEditComponentPanel(WebEditComponentPanel componentPanel) {
		m_componentPanel = componentPanel;

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = c.NORTHWEST;
		c.fill = c.BOTH;
		getContentPane().add(componentPanel, c);
	}

	public WebEditComponentPanel getWebEditComponentPanel() {
		return m_componentPanel;
	}

	// Inserts a row into the component panel.
	public void insertRowIntoCurrent() {
		m_componentPanel.insertRow();
	}

	// Deletes the current row of the component panel.
	public void deleteRowFromCurrent() {
		m_componentPanel.deleteCurrentRow();
	}

	public void saveForm() {
		// A frame with no panel set saves nothing.
		if (m_componentPanel != null) {
			m_componentPanel.savePanel();
		}
	}
}
