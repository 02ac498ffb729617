/*
 * Menu action that switches the owner's channel loss method to the percolation method through
 * changeChannelLossMethod.
 */
package app.gui;

import hms.model.basin.gainloss.ChannelLossMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PercolationLossActionListener
implements ActionListener
{
	final MainFrame2	owner;

	PercolationLossActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		this.owner.changeChannelLossMethod( ChannelLossMethod.PERCOLATION );
	}
}
