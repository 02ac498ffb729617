/*
 * Rebuilds the owner's compute queue menu from the forecast alternative selected in the open
 * project. For each of the loss rate, transform and baseflow zones that has a zone name, the
 * methods used by the forecast's components are collected and the none entry is dropped. Each
 * remaining method becomes one menu item, added in sorted order. Every item sends the same action
 * command to the main frame, and its enabled state comes from the forecast's zone state check for
 * its group.
 */
package app.gui;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.ForecastAlternative;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

class BuildForecastMenuTask
implements Runnable
{
	final MainFrame2	owner;

	BuildForecastMenuTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		// The menu is emptied first, so each run replaces the items rather than adding to them. If
		// there is no project, no forecast manager or no selected forecast, the menu stays empty
		// and its enabled state is left as it was.
		owner.computeQueueMenu.removeAll();
		if ( ( owner.getProject() != null ) && ( owner.getProject().getForecastManager() != null ) )
		{
			final ForecastAlternative forecast = owner.getProject().getForecastManager().getSelected();
			if ( forecast != null )
			{
				// Loss Rate
				List lossRates = new ArrayList();
				final String zoneName1 = forecast.getLossRateZoneName();
				// A null or empty zone name leaves this list empty, so no loss rate items appear
				// even if the components use loss rate methods.
				if ( zoneName1 != null && zoneName1.length() > 0 )
				{
					lossRates = Basin.collectLossRateMethods( forecast.getComponents() );
					// The none entry is taken out so that it does not produce a menu item.
					lossRates.remove( LossRateMethod.LOSS_RATE_NONE );
				}
				// Transform
				List transforms = new ArrayList();
				final String zoneName2 = forecast.getTransformZoneName();
				if ( zoneName2 != null && zoneName2.length() > 0 )
				{
					transforms = Basin.collectTransformMethods( forecast.getComponents() );
					transforms.remove( TransformMethod.TRANSFORM_NONE );
				}
				// Baseflow
				List baseflows = new ArrayList();
				final String zoneName3 = forecast.getBaseflowZoneName();
				if ( zoneName3 != null && zoneName3.length() > 0 )
				{
					baseflows = Basin.collectBaseflowMethods( forecast.getComponents() );
					baseflows.remove( BaseflowMethod.BASEFLOW_NONE );
				}
				// The menu is enabled only when at least one group yields an item. For example, a
				// forecast with only a transform zone name, whose components use two transform
				// methods, gets two items and an enabled menu.
				if ( ( lossRates.size() > 0 ) || ( transforms.size() > 0 ) || ( baseflows.size() > 0 ) )
				{
					JMenuItem item;
					String menuLabel;
					// Groups are added in a fixed order: loss rate, then transform, then baseflow.
					// Each group is sorted by its own method class.
					List methods = LossRateMethod.sortMethods( lossRates );
					for ( int i = 0; i < methods.size(); i++ )
					{
						menuLabel = ResourceLoader.getString( "CO_ForecastSetParameters_Loss" );
						// The label is the localized group prefix, a space, and the method's
						// display string.
						menuLabel = menuLabel.concat( " " + ( (LossRateMethod)methods.get( i ) ).getDisplayString() );
						item = new JMenuItem( menuLabel );
						// All items share one action command and the main frame as their listener,
						// so the command alone does not tell the items apart.
						item.setActionCommand( "forecast_set_parameters" );
						item.addActionListener( Hms.hmsFrame() );
						// Every item in a group gets the result of the same zone state check on
						// the forecast.
						if ( forecast.refreshLossRateZoneState( false ) )
						{
							item.setEnabled( true );
						}
						else
						{
							item.setEnabled( false );
						}
						owner.computeQueueMenu.add( item );
					}
					methods = TransformMethod.sortMethods( transforms );
					for ( int i = 0; i < methods.size(); i++ )
					{
						menuLabel = ResourceLoader.getString( "CO_ForecastSetParameters_Transform" );
						menuLabel = menuLabel.concat( " " + ( (TransformMethod)methods.get( i ) ).getDisplayString() );
						item = new JMenuItem( menuLabel );
						item.setActionCommand( "forecast_set_parameters" );
						item.addActionListener( Hms.hmsFrame() );
						if ( forecast.refreshTransformZoneState( false ) )
						{
							item.setEnabled( true );
						}
						else
						{
							item.setEnabled( false );
						}
						owner.computeQueueMenu.add( item );
					}
					methods = BaseflowMethod.sortMethods( baseflows );
					for ( int i = 0; i < methods.size(); i++ )
					{
						menuLabel = ResourceLoader.getString( "CO_ForecastSetParameters_Baseflow" );
						menuLabel = menuLabel.concat( " " + ( (BaseflowMethod)methods.get( i ) ).getDisplayString() );
						item = new JMenuItem( menuLabel );
						item.setActionCommand( "forecast_set_parameters" );
						item.addActionListener( Hms.hmsFrame() );
						if ( forecast.refreshBaseflowZoneState( false ) )
						{
							item.setEnabled( true );
						}
						else
						{
							item.setEnabled( false );
						}
						owner.computeQueueMenu.add( item );
					}
					owner.computeQueueMenu.setEnabled( true );
				}
				else
				{
					// When no group yields an item, the now empty menu is disabled.
					owner.computeQueueMenu.setEnabled( false );
				}
			}
		}
	}
}
