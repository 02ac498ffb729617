/*
 * Menu action that sets the owner's sediment route method to the linear reservoir method; the
 * sibling listeners differ only in the constant passed.
 */
package app.gui;

import hms.model.basin.sediment.SedimentRouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinearReservoirSedimentActionListener
implements ActionListener
{
	final MainFrame2	owner;

	LinearReservoirSedimentActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		this.owner.changeSedimentRouteMethod( SedimentRouteMethod.LINEAR_RESERVOIR );
	}
}
