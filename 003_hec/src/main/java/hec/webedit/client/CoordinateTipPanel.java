/*
 * Panel whose tooltip text shows the mouse position in the panel's own coordinates as "(x,y)".
 */
package hec.webedit.client;

class CoordinateTipPanel extends javax.swing.JPanel
{
	
	public CoordinateTipPanel()
	{
		super();
	}

	/**
	 * A pointer at x 12, y 40 yields "(12,40)".
	 */
	public String getToolTipText(java.awt.event.MouseEvent mouseEvent)
	{
		java.awt.Point mousePoint = mouseEvent.getPoint();
		StringBuffer tipText = new StringBuffer();
		tipText.append("(");
		tipText.append(mousePoint.x);
		tipText.append(",");
		tipText.append(mousePoint.y);
		tipText.append(")");
		return tipText.toString();
	}
}
