package hec.client;

import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Non-modal dialog that previews a map: the map panel above a Repaint button, which redraws the
 * map, and a Close button, which hides the dialog so it can be shown again.
 */
public class PreviewDialog extends JDialog
{
	private MapPanel _mapPanel;

	public PreviewDialog(Frame parent, String title)
	{
		super(parent, title, false);
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		_mapPanel = new MapPanel();
		getContentPane().add(_mapPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton repaintButton = new JButton("Repaint");
		repaintButton.addActionListener(new PreviewDialogRepaintListener(this));
		buttonPanel.add(repaintButton);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new PreviewDialogCloseListener(this));
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * @return the panel that draws the previewed map
	 */
	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}
}
