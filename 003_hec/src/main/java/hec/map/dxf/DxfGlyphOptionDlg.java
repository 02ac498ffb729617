/*
 * Dialog that edits the minimum and maximum display scales of a DxfGlyph through a
 * MapScaleEditorPanel set above an OK/Apply/Cancel button row. Apply and OK copy the panel's
 * scales into the glyph and clear the modified flag. OK then hides the dialog, and Cancel hides it
 * without copying anything. fillPanel loads the glyph's current scales into the panel.
 */
package hec.map.dxf;

import hec.map.MapScaleEditorPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelAdapter;
import rma.swing.CmdPanelEvent;
import rma.swing.RmaJDialog;

public class DxfGlyphOptionDlg
	extends RmaJDialog
{
	DxfGlyph m_glyph = null;
	private boolean _modified = false;

	/** True once the options were changed and not yet applied. */
	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	MapScaleEditorPanel m_mapScalePanel;

	public DxfGlyphOptionDlg(Frame parentFrame, boolean modal,
	DxfGlyph glyph)
	{
		super(parentFrame, "DXF Glyph Editor", modal);
		// Controls are built before the glyph is stored because m_mapScalePanel must exist before
		// setMapPanel is called below. A null glyph is accepted and only skips that call.
		buildControls();
		m_glyph = glyph;
		if (m_glyph != null)
			m_mapScalePanel.setMapPanel( m_glyph.getMapPanel() );
	}

	public void buildControls()
	{
		getContentPane().setLayout( new GridBagLayout() );
		m_mapScalePanel = new MapScaleEditorPanel();
		// The scale panel fills BOTH ways, so it takes the extra space; the buttons below fill
		// HORIZONTAL only.
		getContentPane().add( m_mapScalePanel,
			new GridBagConstraints( 0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
			5, 5, 0, 5), 0, 0) );
		ButtonCmdPanel dialogButtons= new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		getContentPane().add( dialogButtons,
			new GridBagConstraints( 0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
			5, 5, 5, 5), 0, 0) );
		// Each button id maps to one action, and ids not listed here are ignored.
		dialogButtons .addCmdPanelListener(new CmdPanelAdapter(){
		public void mouseClick(CmdPanelEvent e) {
			int tmpId = e.getID();
			if (tmpId == CmdPanelEvent.CMD_CANCEL)
				close();
			else if (tmpId == CmdPanelEvent.CMD_APPLY)
				applyScale();
			else if (tmpId == CmdPanelEvent.CMD_OK)
				applyAndClose();}
		});
		pack();
	}

	private void applyAndClose()
	{
		applyScale();
		setVisible(false);
	}

	private void close()
	{
		setVisible(false);
	}

	private void applyScale()
	{
		// With no glyph, as when the dialog is run through main, Apply and OK change nothing.
		if (m_glyph == null)
			return;
		m_glyph.setMaximumScale(m_mapScalePanel.getMaximumScale());
		m_glyph.setMinimumScale(m_mapScalePanel.getMinimumScale());
		setModified(false);
	}

	public void fillPanel()
	{
		// Call this before showing the dialog so the panel starts from the glyph's stored scales.
		// It needs a non-null glyph.
		m_mapScalePanel.setScale( m_glyph.getMinimumScale(),
			m_glyph.getMaximumScale());
		setModified(false);
	}

	public static void main(String args[]) {
	 DxfGlyphOptionDlg aAniOptionDlg= new DxfGlyphOptionDlg( new JFrame(), true, null);
	 aAniOptionDlg.setLocation(250,250);
	 aAniOptionDlg.setVisible(true);
	}
}
