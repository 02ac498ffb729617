/*
 * Opens the line properties editor for the popup listener's component, owned by that component's
 * window, and repaints the component when the editor reports OK.
 */
package hec.webedit.client;

class LinePropertiesListener implements java.awt.event.ActionListener
{
	final G2dLineComponentPopupListener panel;
	
	LinePropertiesListener(G2dLineComponentPopupListener panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// If the component has no line, the action does nothing.
		if(G2dLineComponent.getLine(panel.component) != null)
		{
			RepaintAfterEditListener l = new RepaintAfterEditListener(this);
			
			G2dLineComponent.getLine(panel.component).editLineProperties(javax.swing.SwingUtilities.getWindowAncestor(panel.component)).addOKListener(l);
		}		
	}
}
