/*
 * Switches the owner to map tool 1, but only while its map frame is active; otherwise the action
 * does nothing.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapToolActionListener
implements ActionListener
{
	final MainFrame2	owner;

	MapToolActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		if ( owner.isMapFrameActive() )
		{
			owner.setMapTool( 1 );
		}
	}
}
