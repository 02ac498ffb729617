/*
 * Lays out splash or About content in a padded BorderLayout: the bold 16-point title at the top,
 * the image in the centre when a path is given, the version at the bottom when there is one. The
 * panel's preferred size comes from the info's width and height.
 */
package com.ixnebex.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The application's image (when there is one) above its name and version.
 */
public class SplashPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public SplashPanel(SplashInformation info)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// A null info leaves an empty padded panel with no preferred size set.
		if (info == null) {
			return;
		}
		if (info.imagePath != null) {
			add(new JLabel(new ImageIcon(info.imagePath)), BorderLayout.CENTER);
		}
		JLabel title = new JLabel(info.title, SwingConstants.CENTER);
		title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
		add(title, BorderLayout.NORTH);
		if (info.version != null) {
			add(new JLabel(info.version, SwingConstants.CENTER), BorderLayout.SOUTH);
		}
		setPreferredSize(new Dimension(info.width, info.height));
	}
}
