package hms.model;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.ReservoirComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.DamBreach2;
import hms.model.basin.hydraulics.DamTopWeir;
import hms.model.basin.hydraulics.DamTopWeir2;
import hms.model.basin.hydraulics.GateSide;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.OutletControl;
import hms.model.basin.hydraulics.OutletStructure;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.routing.CirShapeState;
import hms.model.basin.routing.KinematicState;
import hms.model.basin.routing.KinematicWaveParameters;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.routing.ModifiedPulsParameters;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.routing.PriShapeState;
import hms.model.basin.routing.RouteState;
import hms.model.basin.routing.RouteType;
import hms.model.basin.routing.RoutingSegment;
import hms.model.basin.routing.StraddleStaggerRoute;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.FlowDirection;
import java.util.ArrayList;
import java.util.Vector;
import ralmeZo.Interpolation;

/**
 * Applies a list of fixed-column basin records to one basin element, setting its routing method or
 * reservoir structures. It then writes the collected tables to the paired-data store.
 */
public class BasinRecordProcessor
{
	private Basin basin;
	private ControlModel runControl;
	/**
	 * Ten slots, matching the highest field index read below (field 9 on RK and SG records).
	 */
	private String[] cardFields = new String[10];
	private int fieldCount;
	private boolean loaded;
	private HecTime startTime;
	private boolean dirty;
	private FlagSpec currentRecord;
	private ArrayList records = new ArrayList();
	private Vector entries = new Vector();
	private BasinElement3 currentElement;
	private String elementName;
	private ComponentType componentType;
	private FlowDirection flowDirection;

	/**
	 * Record order matters. outflowSet, varOneTypeIndex, eText and routeMethodDefined carry state
	 * from earlier records to later ones, so the same SQ or SE record lands in different tables
	 * depending on what came before it.
	 */
	private void applyRecords2()
	{
		int i;
		int nrecs;
		int outflowSet, routeMethodDefined;
		boolean hasSwValues, hasTailwater;

		RoutingSegment routingSegment = null;
		MuskingumCungeParameters muskingumCunge = null;
		KinematicWaveParameters kinematicWaveRouting = null;
		MuskingumParameters musk = null;
		StraddleStaggerRoute ssr;
		ReservoirModel reservoir;
		ReservoirInitialVariable icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
		String icText = new String();
		String eText = new String();
		String stor = "-1.0";
		HecDoubleArray xStorage = new HecDoubleArray();
		HecDoubleArray xArea = new HecDoubleArray();
		HecDoubleArray xOutflow = new HecDoubleArray();
		HecDoubleArray xElevation = new HecDoubleArray();
		HecDoubleArray xElevation2 = new HecDoubleArray();
		String[] varOneType = {"", ""};
		int varOneTypeIndex;
		HecDoubleArray xLast = new HecDoubleArray();
		HecDoubleArray xSW = new HecDoubleArray();
		HecDoubleArray ySE = new HecDoubleArray();
		HecDoubleArray xTailwaterFlow = new HecDoubleArray();
		HecDoubleArray xTailwaterStage = new HecDoubleArray();
		int nStorage, nArea, nElev, nElev2, nOutflow, nTailwaterFlow, nTailwaterStage;
		int index;

		routeMethodDefined = 0;

		nStorage = 0;
		nArea = 0;
		nElev = 0;
		nElev2 = 0;
		nOutflow = 0;
		nTailwaterFlow = 0;
		nTailwaterStage = 0;
		varOneTypeIndex = 0;
		hasTailwater = false;
		hasSwValues = false;
		outflowSet = 0;

		nrecs = records.size();
		// Records with an unrecognised code are skipped and keep their expanded flag unchanged.
		for(i=0; i<nrecs; i++)
		{
			currentRecord = (FlagSpec)records.get(i);
			String cardType = currentRecord.text;

			// The record code is read from characters 7-8 of the text, so every record text must
			// be at least 9 characters long or substring throws.
			if(cardType.substring(7,9).compareTo("RN") == 0)	 //No Routing
			{
				currentRecord.expanded = true;
				// An RN record on an element that is not a reach is silently ignored. The other
				// reach records below do not catch the cast failure.
				try
				{
					routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.ROUTE_NONE);
				}
				catch(ClassCastException e)
				{
				}
			}
			else if(cardType.substring(7,9).compareTo("RD") == 0)	//Muskingum-Cunge
			{
				currentRecord.expanded = true;
				// Lets a later RC record know that an RD record came first, so it skips warning
				// 13244.
				routeMethodDefined = 1;
				parseFields(cardType);
				// With no fields, or a blank field 2, the reach becomes eight-point
				// Muskingum-Cunge and waits for RC, RX and RY records to supply the geometry.
				if ((fieldCount==0)||(cardFields[2].length()==0))
				{
					routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
					muskingumCunge = (MuskingumCungeParameters) routingSegment;
					muskingumCunge.setRouteType(RouteType.EIGHT_POINT);
				}
				else
				{
				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
				muskingumCunge = (MuskingumCungeParameters) routingSegment;
				// Only the first letter of field 4 is tested, in either case. Anything other than
				// C or c gives a prismatic channel.
				if ((cardFields[4].startsWith("C"))||(cardFields[4].startsWith("c")))
					{muskingumCunge.setRouteType(RouteType.CIRCULAR);}
				else
				{
				muskingumCunge.setRouteType(RouteType.PRISMATIC);
				}
				RouteState routeState = muskingumCunge.getRouteState();

				String elementCode = cardFields[0];
				String latLonCode = cardFields[1];


				routeState.setChannelN(elementCode);
				routeState.setChannelLength(latLonCode);
				 if (routeState.getRouteType().equals(RouteType.PRISMATIC))
					{
						PriShapeState prism = (PriShapeState)routeState;
						prism.setChannelSlope(cardFields[2]);
						prism.setBottomWidth(cardFields[5]);
						prism.setSideSlope(cardFields[6]);
				  }
				 else if (routeState.getRouteType().equals(RouteType.CIRCULAR))
					{
						CirShapeState circ = (CirShapeState)routeState;
						circ.setChannelSlope(cardFields[2]);
						circ.setDiameter(cardFields[5]);
					}
				}
			}
			else if(cardType.substring(7,9).compareTo("RC") == 0)	//Muskingum-Cunge eight-point
			{
				currentRecord.expanded = true;

				if (routeMethodDefined==0)  // Muskingum routing method not defined
				{
					ErrorProcessor.notifyError(13244, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				// Even when no RD record came first, RC still forces Muskingum-Cunge with an
				// eight-point cross section after the warning.
				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
				muskingumCunge = (MuskingumCungeParameters)routingSegment;
				muskingumCunge.setRouteType(RouteType.EIGHT_POINT);
				// The cast relies on the route state matching the eight-point type set just above,
				// so the setRouteType call must stay first.
				KinematicState kinematicState = (KinematicState)muskingumCunge.getRouteState();
				parseFields(cardType);
				String elementCode = cardFields[0];
				String latLonCode = cardFields[1];
				String latCode = cardFields[2];
				String lonCode = cardFields[3];

				kinematicState.setLeftOverbankRoughness(elementCode);
				kinematicState.setMainChannelRoughness(latLonCode);
				kinematicState.setRightOverbankRoughness(latCode);
				kinematicState.setReachLength(lonCode);
				kinematicState.setReachSlope(cardFields[4]);
				// Field 5 is still read but only triggers a warning; its value is never stored.
				if (cardFields[5].length()>0)
				{
					Object[] recopt = {new String("ELMAX"),new String("RC"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST); //Field is no longer used
				}
			}
			else if(cardType.substring(7,9).compareTo("RX") == 0)	//Distance
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				// Each RX record writes from index 0 without resizing, so a later RX record
				// overwrites the earlier values instead of appending.
				for(index = 0; index < fieldCount; index++)
				{
					 xLast.element(index).set(cardFields[index]);
				}
			}
			else if(cardType.substring(7,9).compareTo("RY") == 0)	//Elevation
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				// RY values share xElevation with reservoir SE records but do not advance nElev.
				// They also start at index 0, so each RY record overwrites the last.
				for(index = 0; index < fieldCount; index++)
				{
					 xElevation.element(index).set(cardFields[index]);
				}
			}
			else if(cardType.substring(7,9).compareTo("RM") == 0)	//Musk Routing
			{
				currentRecord.expanded = true;

				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.MUSKINGUM);
				musk = (MuskingumParameters)routingSegment;

				parseFields(cardType);
				// Steps, K and X all follow one rule. Text that does not parse gets warning 13229
				// and is stored blank. A -1 in any written form is the not-given marker and is not
				// stored. Any other negative value is stored as its absolute value. Both negative
				// cases get warning 13209.
				String ii = cardFields[0];	/* Field 1 - nstps */
				double itemp = 0.0;
				try
				   {itemp = Double.parseDouble(ii);}
				catch (java.lang.NumberFormatException e)
					{ ii = "";
					Object[] free = {new String("NSTEPS"), new String("RM"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);}
				if(itemp< 0)
				{
				   if ((ii.equals("-1")) || (ii.equals("-1.")) ||
						   (ii.equals("-1.0"))){}
				   else {
						// For example "-3" is stored as "3.0". "-1.00" does not match the marker
						// forms, so it is stored as "1.0".
						musk.setStepCount(String.valueOf(itemp*(-1))); }
				   Object[] stuff = {new String("NSTPS"), currentElement.getName()};
				   ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else
				{
				  musk.setStepCount(ii);
				}

			   ii = cardFields[1]; /*  Field 2 - K */
				itemp = 0.0;
			   try
				   {itemp = Double.parseDouble(ii);}
				catch (java.lang.NumberFormatException e)
					{ ii = "";
					Object[] free = {new String("AMSKK"), new String("RM"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);}
				if(itemp< 0.0)
				{
				   if ((ii.equals("-1")) || (ii.equals("-1.")) ||
						   (ii.equals("-1.0"))){}
				   else {
					  musk.setMuskingumK(String.valueOf(itemp*(-1))); }
				   Object[] stuff = {new String("AMSKK"), currentElement.getName()};
				   ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);}
				else
				{
				  musk.setMuskingumK(ii);
				}

				ii = cardFields[2]; //X
				itemp = 0.0;
				try
				  {itemp = Double.parseDouble(ii);}
				catch (java.lang.NumberFormatException e){ ii = "";
					Object[] free = {new String("X"), new String("RM"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				if(itemp< 0.0)
				{
				if ((ii.equals("-1"))|| (ii.equals("-1.")) ||
						(ii.equals("-1.0"))){}
				else
				{
				  musk.setMuskingumX(String.valueOf(itemp*(-1)));
				}
				Object[] stuff = {new String("X"), currentElement.getName()};
				ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				else
				{
					musk.setMuskingumX(ii);
				}
			}
			else if(cardType.substring(7,9).compareTo("RK") == 0)	//Kinematic Routing
			{
				currentRecord.expanded = true;

				routingSegment = ((ReachComponent)currentElement).setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
				kinematicWaveRouting = (KinematicWaveParameters)routingSegment;

				parseFields(cardType);

				kinematicWaveRouting.setLength(cardFields[0]);
				kinematicWaveRouting.setSlope(cardFields[1]);
				kinematicWaveRouting.setRoughness(cardFields[2]);
				kinematicWaveRouting.setBottomWidth(cardFields[5]);
				kinematicWaveRouting.setSideSlope(cardFields[6]);

				// A blank field 9 defaults the minimum subreach count to 5.
				if(cardFields[9].length() == 0)
				{
					kinematicWaveRouting.setMinimumSubreaches("5");
				}
				else
				{
					kinematicWaveRouting.setMinimumSubreaches(cardFields[9]);
				}

				// Shape names must match exactly in upper case. Any other value, including
				// lower-case "deep", becomes TRAP.
				if(cardFields[4].compareTo("DEEP") == 0)
				{
					kinematicWaveRouting.setShape("DEEP");
				}
				else if(cardFields[4].compareTo("CIRC") == 0)
				{
					kinematicWaveRouting.setShape("CIRC");
				}
				else
				{
					kinematicWaveRouting.setShape("TRAP");
				}
			}
			else if(cardType.substring(7,9).compareTo("RT") == 0)	//Routing Type
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				// Stays 0 when field 0 is not an integer, so a bad type value falls back to lag
				// routing after warning 13238. Any integer other than 1 also means lag.
				int hms = 0;
				try
				{
					int itemp = 0;
					itemp = Integer.parseInt(cardFields[0]);
					if(itemp == 1)
						 hms = 1;  //HMS Straddle-Stagger
					else
						 hms = 0;  //HMS Tabular Lag
				}
				catch(java.lang.NumberFormatException e)
				{
					Object[] recopt = {elementName};
					ErrorProcessor.notifyError(13238, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				if(hms == 1)	//HMS Straddle-Stagger
				{
					routingSegment = ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.STRADDLE_STAGGER);

				    // A -1 in any form means the span was not given. It is left unset with warning
				    // 13209.
				    if((cardFields[1].compareTo("-1") != 0) && (cardFields[1].compareTo("-1.") != 0)
					    && (cardFields[1].compareTo("-1.0") != 0))
					{
						// Fields 1 and 2 count whole simulation intervals. A zero or negative
						// count becomes 1. Text that is not an integer, such as "2.0", also
						// becomes 1, after warning 13237.
						int mins = 1;
						try
						{
							int itemp = 0;
							itemp = Integer.parseInt(cardFields[1]);
							if(itemp > 0) mins = itemp;
						}
						catch(java.lang.NumberFormatException e)
						{
							Object[] recopt = {elementName};
							ErrorProcessor.notifyError(13237, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						// For example a count of 3 with a 15-unit run interval gives "45.0".
						double span = mins * this.runControl.getInterval();
						ssr = (StraddleStaggerRoute) routingSegment;
						ssr.indexOfSpan(String.valueOf(span));
					}
					else
					{
						Object[] stuff = {new String("NSTDL"), currentElement.getName()};
						ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}

					if((cardFields[2].compareTo("-1") != 0) &&
						(cardFields[2].compareTo("-1.") != 0) &&
						(cardFields[2].compareTo("-1.0") != 0))
					{
						int mins = 1;
						try
						{
							int itemp = 0;
							itemp = Integer.parseInt(cardFields[2]);
							if(itemp > 0) mins = itemp;
						}
						catch(java.lang.NumberFormatException e)
						{
							Object[] recopt = {elementName};
							ErrorProcessor.notifyError(13237, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						double lag = mins * this.runControl.getInterval();
						ssr = (StraddleStaggerRoute) routingSegment;
						ssr.indexOfLag(String.valueOf(lag));
					}
					else
					{
						Object[] stuff = {new String("LAG"), currentElement.getName()};
						ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				else if(hms == 0)	//HMS Lag
				{
					routingSegment = ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.LAG);

					// Lag follows the same count rules as the straddle-stagger lag in field 2.
					if((cardFields[2].compareTo("-1") != 0) &&
						(cardFields[2].compareTo("-1.") != 0) &&
						(cardFields[2].compareTo("-1.0") != 0))
					{
						int mins = 1;
						try
						{
							int itemp = 0;
							itemp = Integer.parseInt(cardFields[2]);
							if(itemp > 0) mins = itemp;
						}
						catch(java.lang.NumberFormatException e)
						{
							Object[] recopt = {elementName};
							ErrorProcessor.notifyError(13237, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						double lag = mins * this.runControl.getInterval();
						LagParameters lp  = (LagParameters) routingSegment;
						lp.findIndex(String.valueOf(lag));
					}
					else
					{
						Object[] stuff = {new String("LAG"), currentElement.getName()};
						ErrorProcessor.notifyError(13209, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				else // Unsupported routing type
				{
					routingSegment =
					     ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.ROUTE_NONE);

					Object[] freeze = {new String("tatum routing"), currentElement.getName()};
					ErrorProcessor.notifyError(13212, freeze, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
			}
			else if(cardType.substring(7,9).compareTo("RS") == 0)	//Storage Routing
			{
				 currentRecord.expanded = true;

				parseFields(cardType);

				if (componentType.equals(ComponentType.REACH))
				{
					double daymonth = 0.0;

					// A blank field 0 gives one subreach. A -1 marker in field 2 makes initial
					// outflow equal inflow whatever field 1 says.
					routingSegment = ((ReachComponent) this.currentElement).setRouteMethod(RouteMethod.MODIFIED_PULS);

					/* field 0: number of subreaches */
				if (cardFields[0] != null && cardFields[0].length() > 0)
					((ModifiedPulsParameters)routingSegment).setSubreachCount(cardFields[0]);
				else
					((ModifiedPulsParameters)routingSegment).setSubreachCount("1");

					/* field 1: ITYPE */
					if ((cardFields[2].compareTo("-1") != 0) &&
						(cardFields[2].compareTo("-1.") != 0) &&
						  (cardFields[2].compareTo("-1.0") != 0))
					{
						if(cardFields[1].compareTo("STOR") == 0)	/* STOR */
						{
							/* These values handled later were they can be related to the right data */
						  stor = cardFields[2];
						}
						else if(cardFields[1].compareTo("ELEV") == 0)	/* ELEV */
						{
							((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
							// An initial elevation cannot be used for a reach, so initial outflow
							// is set to equal inflow and the rejected option is reported.
							Object[] elevation = {new String("ITYP"),
									new String("ELEV"),
									this.currentElement.getName()};
							ErrorProcessor.notifyError(13211, elevation, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						else if(cardFields[1].compareTo("FLOW") == 0)	/* FLOW */
							((ModifiedPulsParameters)routingSegment).setInitialOutflow(cardFields[2]);
						else		/* Anything else is bad */
							((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
					}
					else
					{
						((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
					}

					// A positive field 3 only raises warning 13212. Text that does not parse is
					// silently treated as 0.
					if(cardFields[3] != null && cardFields[3].length() > 0)
					{
						try
						{
							daymonth = Double.parseDouble(cardFields[3]);
						}
						catch(NumberFormatException e)
						{
						}

						if(daymonth > 0)
						{
							Object[] farpc = {new String("working r&d routing"),
								this.currentElement.getName()};
							ErrorProcessor.notifyError(13212, farpc, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					}
				}
				else if (componentType.equals(ComponentType.RESERVOIR))
				{
					// The count is read from field 0, but only when field 1 is non-blank.
					// Otherwise it stays at its default of 1.
					int rsvrbc = 1;
					try
						{
						if(cardFields[1].length() > 0)
							rsvrbc = Integer.parseInt(cardFields[0]);
						}
					catch(java.lang.NumberFormatException e) {}

					if (rsvrbc != 1)
					{
						Object[] compName = {currentElement.getName()};
						ErrorProcessor.notifyError(13246, compName, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}

					/* Initial condition  N/A or value */
					String dtemp;
					double tempval;

					// The last RS record wins. icType and icText are only applied to the reservoir
					// after all records are read.
					dtemp = cardFields[2];
					if (dtemp==null || dtemp.length() < 1)
					{
					   icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
						Object[] compName = {cardFields[1], currentElement.getName()};
					ErrorProcessor.notifyError(13239, compName, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else
					{
						try
						{
						tempval = Double.parseDouble(dtemp);
						}
					catch (NumberFormatException e)
					{
						// Text that does not parse is blanked and treated as 0. It still passes
						// the non-negative test, so icType is set from field 1 with an empty
						// icText.
						dtemp = "";
						Object[] free = {new String("RSVRIC"),
								new String("RS"), currentElement.getName()};
					ErrorProcessor.notifyError(13229, free, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						tempval = 0;
					}
					// Exactly -1.0 is the not-given marker and passes without a warning. Other
					// negative values warn with 13240. Both leave initial outflow equal to inflow.
					if (tempval==-1.0)
					{
						 icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
					}
					else if (tempval<0.0)
					{
					   icType = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
						Object[] compName = {currentElement.getName()};
					ErrorProcessor.notifyError(13240, compName, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					else
					{
						// Only FLOW and ELEV are matched. Any other field 1 text, blank included,
						// means the value is a storage.
						if (cardFields[1].compareTo("FLOW")==0)
						{
						  icType = ReservoirInitialVariable.OUTFLOW;
						  icText = dtemp;
						}
					else if (cardFields[1].compareTo("ELEV")==0)
					{
						   icType = ReservoirInitialVariable.ELEVATION;
							icText = dtemp;
					}
					else
					{
						 icType = ReservoirInitialVariable.STORAGE;
						icText = dtemp;
					}
				}
			}
				}
			}
			else if(cardType.substring(7,9).compareTo("SL") == 0)
			{
				currentRecord.expanded = true;
				HydraulicElement spillway;

				parseFields(cardType);

				if (componentType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((ReservoirComponent)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
					// Each SL record asks for one more orifice on the controlled-outflow
					// reservoir. Fields 0-2 are applied only if the add succeeds.
					spillway = reservoir.addHydraulicElement(HydraulicType.ORIFICE,-1);
					if (spillway!=null)
					{
				((Orifice)spillway).setElevation(cardFields[0]);
				((Orifice)spillway).setArea(cardFields[1]);
				((Orifice)spillway).setCoefficient(cardFields[2]);
					}
					if (cardFields[3].length() > 0)
					{
					  /* display warning that field not expected */
				 Object[] recopt = {new String("EXPL"),new String("SL"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				}
			else if(cardType.substring(7,9).compareTo("SS") == 0)
			{
				currentRecord.expanded = true;
				AbstractSpillway sp;

				parseFields(cardType);

				if (componentType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((ReservoirComponent)currentElement).setRouteMethod
					(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
					// Characters 5-6 of the record pick the spillway kind: SG gives ogee, anything
					// else broad-crested.
					if (cardType.substring(5,7).compareTo("SG")==0)
					{
						sp = ((ReservoirModel)reservoir).addSpillway(HydraulicType.OGEE_SPILLWAY,-1);
					}
					else
					{
						sp = ((ReservoirModel)reservoir).addSpillway(HydraulicType.BROAD_CRESTED_SPILLWAY,-1);
					}
					if (sp != null)
					{
						sp.setCrestElevation(cardFields[0]);
						sp.setCrestLength(cardFields[1]);
						// Only the broad-crested spillway takes field 2 as its coefficient. For
						// ogee, field 2 is ignored.
						if (sp.getType().equals(HydraulicType.BROAD_CRESTED_SPILLWAY))
							((OutletControl)sp).setCoefficient(cardFields[2]);
						}
					if (cardFields[3].length() > 0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("EXPL"),new String("SS"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
			}
			else if(cardType.substring(7,9).compareTo("ST") == 0)
			{
				currentRecord.expanded = true;

				parseFields(cardType);
				OutletStructure ds;

				if (componentType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((ReservoirComponent)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));
					// When characters 5-6 are SW or SE, the dam top is non-level and its profile
					// comes from later SW and SE records. Only a level top takes elevation and
					// length from fields 0-1.
					if (cardType.substring(5,7).compareTo("SW")==0 ||
						cardType.substring(5,7).compareTo("SE") == 0)
						ds = ((ReservoirModel)reservoir).addOutletStructure(HydraulicType.NON_LEVEL_DAM,-1);
					else
						ds = ((ReservoirModel)reservoir).addOutletStructure(HydraulicType.LEVEL_DAM,-1);
					if (ds != null)
					{
						// Field 0 is kept so a later SB record can pass it to its breach.
						eText = cardFields[0];
						if(ds.getType().equals(HydraulicType.LEVEL_DAM))
						{
							((DamTopWeir)ds).setTopElevation(cardFields[0]);
							((DamTopWeir)ds).setTopLength(cardFields[1]);
						}
						ds.setCoefficient(cardFields[2]);
					}
					if (cardFields[3].length() > 0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("EXPL"),new String("ST"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						 // From here on, SE records fill the dam-top profile (ySE) instead of an
						 // elevation table, and SQ records are dropped.
						 outflowSet = 2;
					}
				}
			else if(cardType.substring(7,9).compareTo("SG") == 0)
			{
					  currentRecord.expanded = true;
					GateStructure ga;

				parseFields(cardType);

				if (componentType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((ReservoirComponent)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));

					// The gate is configured only when field 4 is exactly "0".
					if (cardFields[4].equalsIgnoreCase("0"))
					{
						// Spillway 1 must already be a gate structure, or this cast throws.
						ga = (GateStructure)((ReservoirModel)reservoir).getSpillway(1);/* gate must be first element  */
						if (ga != null)
						{
							// Field 0 equal to "10" puts the gate on the left; any other value
							// puts it on the right.
							if (cardFields[0].equalsIgnoreCase("10"))
								ga.setSide(GateSide.LEFT);
							else
								ga.setSide(GateSide.RIGHT);
							ga.setGateOpening(cardFields[5]);
							ga.setGateInvert(cardFields[6]);
							ga.setGateWidth(cardFields[7]);
							ga.setGateCrest(cardFields[8]);
							ga.setGateHeight(cardFields[9]);
						}
					}
					// A field 1 of "0" sends later SQ and SE records to the tailwater flow and
					// stage arrays.
					if (cardFields[1].compareTo("0")==0)
					{
						outflowSet = 1;
					}
					if (cardFields[2].length()> 0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("ISPCTW"),new String("SG"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					if (cardFields[3].length()>0)
					{
					/* display warning that field not expected */
						Object[] recopt = {new String("NGATES"),new String("SG"),currentElement.getName()};
					ErrorProcessor.notifyError(13210, recopt, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
					}
				}
			else if(cardType.substring(7,9).compareTo("SB") == 0)
			{
				currentRecord.expanded = true;

				parseFields(cardType);

				if (componentType.equals(ComponentType.RESERVOIR))
				{
					reservoir = ((ReservoirModel)((ReservoirComponent)currentElement).setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW));

					DamBreach2 breach =
					((ReservoirModel)reservoir).addBreach(HydraulicType.OVERTOP_BREACH);
					if (breach != null)
					{
						breach.setBottomElevation(cardFields[0]);
						breach.setBottomWidth(cardFields[1]);
						breach.setLeftSideSlope(cardFields[2]);
						// The record has one side-slope field, so both breach sides get the same
						// slope.
						breach.setRightSideSlope(cardFields[2]);
						breach.setDevelopmentTime(cardFields[3]);
						breach.setTriggerElevation(cardFields[4]);
						// Carries field 0 of the most recent ST record in this list.
						breach.withSuffix(eText);
						}
					}
					}
			else if(cardType.substring(7,9).compareTo("SV") == 0) //SV record
			{
				currentRecord.expanded = true;


				parseFields(cardType);

				/* allocate more space for data */
				 xStorage.resize(nStorage+fieldCount);

				for(index = 0; index < fieldCount; index++)
				{
					xStorage.element(nStorage++).set(cardFields[index]);
				}
				/* reservoir table type variable flag. variables are based on first two
					 * SV,SQ, &SA record section specified - SE is used in either location
					 */
				if(cardType.substring(5,7).compareTo("SE") == 0) {
					// At most two SV, SQ or SA records may carry SE in characters 5-6. A third
					// would index past varOneType and throw. The first code pushed names the
					// variable paired with xElevation, the second the one paired with xElevation2.
					varOneType[varOneTypeIndex++] = "SV";
				}
			}
			else if(cardType.substring(7,9).compareTo("SQ") == 0) //SQ record
			{
				currentRecord.expanded = true;

				parseFields(cardType);

				// An SQ record is used only while outflowSet is 0 (outflow table) or 1 (tailwater
				// flow). After an ST record it is dropped.
				if (outflowSet == 0)
				{
					/* allocate more space for data */
					 xOutflow.resize(nOutflow+fieldCount);

					for(index = 0; index < fieldCount; index++)
					{
						xOutflow.element(nOutflow++).set(cardFields[index]);
					}
					/* reservoir table type variable flag. variables are based on first two
					 SV,SQ, &SA record section specified - SE is used in either location */
					if(cardType.substring(5,7).compareTo("SE") == 0) {
						varOneType[varOneTypeIndex++] = "SQ";
					}
				}
				else if (outflowSet==1)
				{
			  xTailwaterFlow.resize(nTailwaterFlow+fieldCount);
			  for(int fields = 0; fields < fieldCount; fields++)
				{
					xTailwaterFlow.element(nTailwaterFlow++).set(cardFields[fields]);
				}
			  hasTailwater = true;
				}
			}
			else if(cardType.substring(7,9).compareTo("SA") == 0)	//Storage Area record
			{

				currentRecord.expanded = true;

				parseFields(cardType);

				/* allocate more space for data */
				xArea.resize(nArea+fieldCount);
				for(index = 0; index < fieldCount; index++)
				{
					xArea.element(nArea++).set(cardFields[index]);
				}
				/* reservoir table type variable flag. Variables are based on first two
					 * SV,SQ, &SA record section specified - SE is used in either location */
				if(cardType.substring(5,7).compareTo("SE") == 0) {
					varOneType[varOneTypeIndex++] = "SA";
				}

			}
			else if(cardType.substring(7,9).compareTo("SE") == 0)	//SE record
			{
				currentRecord.expanded = true;
				parseFields(cardType);

				if (outflowSet == 0)
				{
					// Where an SE record's values go depends on how many SV, SQ or SA records were
					// tagged before it. With one tag they go to xElevation, with two to
					// xElevation2. With none they are dropped.
					if (varOneTypeIndex == 1)
					{
					   /* allocate more space for data */
						xElevation.resize(nElev+fieldCount);

						for(index = 0; index < fieldCount; index++)
						{
							xElevation.element(nElev++).set(cardFields[index]);
						}
					}
					else if (varOneTypeIndex==2)
					{
						xElevation2.resize(nElev2+fieldCount);

						for(index = 0; index < fieldCount; index++)
						{
							xElevation2.element(nElev2++).set(cardFields[index]);
						}
					}
				}
				else if (outflowSet==1)
				{
					xTailwaterStage.resize(nTailwaterStage+fieldCount);

					for(int fields = 0; fields < fieldCount; fields++)
					{
						xTailwaterStage.element(nTailwaterStage++).set(cardFields[fields]);
					}
					hasTailwater=true;
				}
				else if (outflowSet==2 )
				{
					/*SW is followed by SE  record  */
					ySE.resize(fieldCount);

					// The dam-top profile restarts at index 0, so only the last SE record after an
					// ST record is kept.
					for(int fields = 0; fields < fieldCount; fields++)
					{
						ySE.element(fields).set(cardFields[fields]);
					}
					hasSwValues=true;
				}
			}
			else if(cardType.substring(7,9).compareTo("SW") == 0)
			{
				currentRecord.expanded = true;

				parseFields(cardType);

					// Like ySE, only the last SW record's values survive.
					xSW.resize(fieldCount);

				for(int fields = 0; fields < fieldCount; fields++)
				{
						xSW.element(fields).set(cardFields[fields]);
				}
				hasSwValues=true;
			  }
			 }

		// Once all records are read, the collected arrays are written as paired-data tables and
		// linked to the element.
		if (componentType.equals(ComponentType.REACH))
		{
			PairedDataStore dsc = DataManager.getPairedDataManager();

			//Create data sets for Modified Puls reaches
			if(nStorage > 0 && routingSegment != null) {
				// The method is checked on the reach's current computation. Storage values are
				// written only when that method is Modified Puls.
				routingSegment = ((ReachComponent)currentElement).findParentComputation();

				if(routingSegment.getRouteMethod().equals(RouteMethod.MODIFIED_PULS)) {
					// The table name is the element name followed by the basin name in
					// parentheses, e.g. "R10" in basin "Upper" gives "R10(Upper)".
					String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);

					// When no table has that name, a generated name is used for the lookup
					// instead, and that name is what gets linked.
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STORAGE_OUTFLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
					}
					// Unit system 2 selects metric units. Every other value gets English units.
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("THOU M3", "M3/S", false);
					}
					else {
						pdd.setUnits("ACRE-FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					pdd.writeData(xStorage, xOutflow);

					((ModifiedPulsParameters)routingSegment).setStorageOutflowTable(tsn);
					// A -1 marker in stor means no STOR initial condition was given, so the
					// outflow setting chosen on the RS record stands.
					if(stor.compareTo("-1.0") != 0 && stor.compareTo("-1.") != 0
							&& stor.compareTo("-1") != 0) {
						double istor = -1.0;
						double iflow = -1.0;
						try {
							istor = Double.parseDouble(stor);

							double[] xValues = xStorage.getDoubleArray();
							double[] yValues = xOutflow.getDoubleArray();

							double[] yVals = new double[1];
							double[] xVals = new double[1];
							xVals[0] = istor;

							StringBuffer infoString = new StringBuffer();

							int[] errorCodeValues = new int[1];

							// Interpolate the initial outflow from the initial storage
							Interpolation.a(xValues.length,
									xValues, yValues, 1, xVals,
									yVals, infoString, errorCodeValues);
							// The single interpolated point on the storage-outflow table becomes
							// the initial outflow.
							iflow = yVals[0];

							 String stflow;
							 stflow = Double.toString(iflow);
							((ModifiedPulsParameters)routingSegment).setInitialOutflow(stflow);
						}
						catch(NumberFormatException e) {
							// Reached only when stor does not parse. Initial outflow then falls
							// back to equal inflow.
							Object[] stuff = {stor, new String("STOR"),
								currentElement.getName()};
							ErrorProcessor.notifyError(13211, stuff, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							((ModifiedPulsParameters)routingSegment).setInitialOutflowEqualsInflow(true);
						}
					}
				}
			}

			// An eight-point Muskingum-Cunge reach gets its cross section as a distance-elevation
			// table.
			if(routingSegment != null
					&& routingSegment.getRouteMethod().equals(RouteMethod.MUSKINGUM_CUNGE)
					&& ((MuskingumCungeParameters)routingSegment).getRouteState()
					.getRouteType().equals(RouteType.EIGHT_POINT)) {
				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.DISTANCE_ELEVATION);
					pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "M", false);
				}
				else {
					pdd.setUnits("FT", "FT", false);
				}
				pdd.setUseExternal(false);

				// Distances from RX records are paired with elevations from RY records.
				pdd.writeData(xLast, xElevation);
				/* assign paired data set name to rc object */
				((KinematicState)((MuskingumCungeParameters)((ReachComponent)currentElement)
						.findParentComputation()).getRouteState()).setOutputName(tsn);
			}
		}
		else if (componentType.equals(ComponentType.RESERVOIR))
		{
			// The table type depends on which arrays are non-empty: storage-outflow,
			// elevation-storage-outflow, elevation-area-outflow, elevation-storage or
			// elevation-area. Any other mix sets no table, but the initial condition below is
			// still applied.
			AbstractReservoirRoute netnetSeries =
			((ReservoirComponent)currentElement).getTonnesSeries();
			PairedDataStore dsc = DataManager.getPairedDataManager();
			if (nOutflow >0 && nStorage >0 && nElev==0 && nArea==0)
			{
			   netnetSeries.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.STORAGE_OUTFLOW);
					pdd = dsc.findPairedTable(tsn, PairedDataType.STORAGE_OUTFLOW);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("THOU M3", "M3/S", false);
				}
				else {
					pdd.setUnits("ACRE-FT", "CFS", false);
				}
				pdd.setUseExternal(false);

				if(nStorage > 0 && nOutflow > 0) {
					pdd.writeData(xStorage, xOutflow);
				}

				/* assign paired data set name to reservoir object */
				netnetSeries.setStorageOutflowTable(tsn);

				netnetSeries.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
			}
			else if(nOutflow > 0 && nStorage > 0 && nElev > 0 && nArea == 0) {
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);

				/* create data set for elevation storage type table */

				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				// When both elevation arrays are filled, varOneType decides which elevation array
				// pairs with storage and which with outflow. Without a tag, xElevation is used.
				if(nElev > 0 && nElev2 > 0) {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_STORAGE);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M3", false);
					}
					else {
						pdd.setUnits("FT", "ACRE-FT", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SV") == 0) {
						if(nElev > 0 && nStorage > 0) {
							pdd.writeData(xElevation, xStorage);
						}
					}
					else if(varOneType[1].compareTo("SV") == 0) {
						if(nElev2 > 0 && nStorage > 0) {
							pdd.writeData(xElevation2, xStorage);
						}
					}
					else {
						if(nElev > 0 && nStorage > 0) {
							pdd.writeData(xElevation, xStorage);
						}
					}
					netnetSeries.setElevationStorageTable(tsn);

					// The lookup uses the elevation-storage table's name, which may be a generated
					// name from just above.
					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SQ") == 0) {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					else if(varOneType[1].compareTo("SQ") == 0) {
						if(nElev2 > 0 && nOutflow > 0) {
							pdd.writeData(xElevation2, xOutflow);
						}
					}
					else {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
				else {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_STORAGE);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M3", false);
					}
					else {
						pdd.setUnits("FT", "ACRE-FT", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nStorage > 0) {
						pdd.writeData(xElevation, xStorage);
					}
					netnetSeries.setElevationStorageTable(tsn);

					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nOutflow > 0) {
						pdd.writeData(xElevation, xOutflow);
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
			netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
			}
			else if (nOutflow > 0 && nStorage == 0  && nElev > 0 && nArea > 0)
			{
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);

				/* create data set for elevation area type table  */
				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				if(nElev > 0 && nElev2 > 0) {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_AREA);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M2", false);
						// Metric areas are divided by 10 in place before writing, e.g. 120 becomes
						// 12. Only one of the branches below runs, so this happens at most once.
						for(i = 0; i < xArea.numberElements(); i++) {
							xArea.element(i).divide(10.0);
						}
					}
					else {
						pdd.setUnits("FT", "ACRE", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SA") == 0) {
						if(nElev > 0 && nArea > 0) {
							pdd.writeData(xElevation, xArea);
						}
					}
					else if(varOneType[1].compareTo("SA") == 0) {
						if(nElev2 > 0 && nArea > 0) {
							pdd.writeData(xElevation2, xArea);
						}
					}
					else {
						if(nElev > 0 && nArea > 0) {
							pdd.writeData(xElevation, xArea);
						}
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationAreaTable(tsn);

					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(varOneType[0].compareTo("SQ") == 0) {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					else if(varOneType[1].compareTo("SQ") == 0) {
						if(nElev2 > 0 && nOutflow > 0) {
							pdd.writeData(xElevation2, xOutflow);
						}
					}
					else {
						if(nElev > 0 && nOutflow > 0) {
							pdd.writeData(xElevation, xOutflow);
						}
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
				else {
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.ELEVATION_AREA);
						pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "THOU M2", false);
						for(i = 0; i < xArea.numberElements(); i++) {
							xArea.element(i).divide(10.0);
						}
					}
					else {
						pdd.setUnits("FT", "ACRE", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nArea > 0) {
						pdd.writeData(xElevation, xArea);
					}
					/* assign paired data set name to reservoir object  */
					netnetSeries.setElevationAreaTable(tsn);

					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					if(pdd == null) {
						tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
						pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
					}
					if(basin.getUnitSystem() == 2) {
						pdd.setUnits("M", "M3/S", false);
					}
					else {
						pdd.setUnits("FT", "CFS", false);
					}
					pdd.setUseExternal(false);

					if(nElev > 0 && nOutflow > 0) {
						pdd.writeData(xElevation, xOutflow);
					}
					/* assign paired data set name to reservoir object */
					netnetSeries.setElevationOutflowTable(tsn);
				}
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
			}
			else if (nOutflow==0 &&nStorage > 0 && nElev > 0 && nArea==0)
			{
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE);

				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.ELEVATION_STORAGE);
					pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_STORAGE);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "THOU M3", false);
				}
				else {
					pdd.setUnits("FT", "ACRE-FT", false);
				}
				pdd.setUseExternal(false);

				if(nElev > 0 && nStorage > 0) {
					pdd.writeData(xElevation, xStorage);
				}
				/* assign paired data set name to reservoir object */
				netnetSeries.setElevationStorageTable(tsn);
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_STORAGE);
			}
			else if (nOutflow== 0  && nStorage == 0 && nElev > 0 && nArea > 0)
			{
				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA);

				String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

				PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.ELEVATION_AREA);
					pdd = dsc.findPairedTable(tsn, PairedDataType.ELEVATION_AREA);
				}
				if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "THOU M2", false);
					for(i = 0; i < xArea.numberElements(); i++) {
						xArea.element(i).divide(10.0);
					}
				}
				else {
					pdd.setUnits("FT", "ACRE", false);
				}
				pdd.setUseExternal(false);

				if(nElev > 0 && nArea > 0) {
					pdd.writeData(xElevation, xArea);
				}
				/* assign paired data set name to reservoir object */
				netnetSeries.setElevationAreaTable(tsn);

				netnetSeries.setTableType(ReservoirTableType.ELEVATION_AREA);
			}
			/*      Set IC for routing data   */
				if (icType.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE))
				netnetSeries.setInitialOutflowEqualsInflow(true);
				else if (icType.equals(ReservoirInitialVariable.OUTFLOW))
				netnetSeries.setInitialValueText(ReservoirInitialVariable.OUTFLOW,icText);
				else if (icType.equals(ReservoirInitialVariable.ELEVATION))
				netnetSeries.setInitialValueText(ReservoirInitialVariable.ELEVATION,icText);
				else if (icType.equals(ReservoirInitialVariable.STORAGE))
				netnetSeries.setInitialValueText(ReservoirInitialVariable.STORAGE,icText);

			   // The dam-top profile is written only if the reservoir has an outlet structure at
			   // position 1. That structure must be a DamTopWeir2, or the cast throws.
			   if (hasSwValues)
			   {
				  OutletStructure optionalDam = ((ReservoirModel)((ReservoirComponent)currentElement).setRouteMethod
						 (ReservoirRouteMethod.CONTROLLED_OUTFLOW)).getOutletStructure(1);
				  if (optionalDam != null)
				  {
				 /* create distance-elevation data set for the dam top */
					 String tsn = new StringBuilder(String.valueOf(elementName)).append("(").append(basin.name()).append(")").toString();

					 PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.DISTANCE_ELEVATION);
					pdd = dsc.findPairedTable(tsn, PairedDataType.DISTANCE_ELEVATION);
				}
					if(basin.getUnitSystem() == 2) {
						 pdd.setUnits("M", "M", false);
					}
				else {
						pdd.setUnits("FT", "FT", false);
					}
					pdd.setUseExternal(false);

					// The SE values are passed as the first series and the SW values as the
					// second.
					pdd.writeData(ySE, xSW);
					/* assign paired data set name to dw object */
					((DamTopWeir2)optionalDam).setTableName(tsn);
					   }
			 }
				 /* activate tailwater option */
				 if (hasTailwater)
				 {
					// Tailwater tables take "-tailwater" after the element name, e.g.
					// "R10-tailwater(Upper)", so they do not collide with the stage-flow table
					// above.
					String tsn = new StringBuilder(String.valueOf(elementName)).append("-tailwater(").append(basin.name()).append(")").toString();
					PairedDataTable pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
				  if(pdd == null) {
					tsn = dsc.generateTableName(PairedDataType.STAGE_FLOW);
					pdd = dsc.findPairedTable(tsn, PairedDataType.STAGE_FLOW);
				  }
				  if(basin.getUnitSystem() == 2) {
					pdd.setUnits("M", "M3/S", false);
				  } else {
					pdd.setUnits("FT", "CFS", false);
				  }
				  pdd.setUseExternal(false);

				  // Stage values from SE records are paired with flow values from SQ records, both
				  // collected after an SG record with field 1 equal to "0".
				  pdd.writeData(xTailwaterStage, xTailwaterFlow);
				  /* assign paired data set name */
				  currentElement.setPaired(tsn);
				  }
		}
	}
}
