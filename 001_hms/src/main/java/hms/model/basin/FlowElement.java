package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.waterquality.QualityState;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.project.ComponentType;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

//////////
//////////  Base class for the elements that receive inflow from upstream
//////////  elements.  It combines the upstream flow, sediment, and water
//////////  quality into the inflow of this element.
//////////
public abstract class FlowElement extends BasinElement {

	
	//////
	//////  The combined inflow series of this element.  It is created on
	//////  first use by getFlowSeries2.
	//////
    private ModelTimeSeries flowSeries2;

	
	//////
	//////  The number of upstream elements computed during the last call
	//////  to compute.
	//////
    private int processed = 0;


	//////
	//////  The combined sediment of the upstream elements.  It is created
	//////  in updateData when the element has sediment.
	//////
	private SedimentData sediment = null;
	
	
	//////
	//////  The combined water quality of the upstream elements.  It is
	//////  created in updateData when the element has water quality.
	//////
	private QualityState waterQuality = null;

	
	//////
	//////  The basic element is of course created in the base model.
	//////
	public FlowElement(String name, int id, Basin net, double dAreaConversion, double x, double y, double elevation)
	{
		super(name, id, net, dAreaConversion, x, y, elevation);
	}
	
	
	//////  
	//////  This is a copy constructor so that components that allow for
	//////  the cloning of these items can do this.
	//////
	public FlowElement(Basin net, FlowElement source) {	
		super( net, source);
	}
	

	//////
    //////  Null out the flow series and sediment so we don't leak
	//////
	@Override
	public void release() {
    		// waterQuality is not cleared here and survives release.
    		flowSeries2 = null;
    		
			sediment = null;
			super.release();
	} 
	

	//////
	//////  Passes the new name on to the base element.
	//////
	@Override
    public void setName( String newName ) {
    		super.setName(newName);
    }


	//////
	//////  Sets the time window of the flow, sediment, and water quality
	//////
	@Override
    public void setTimeWindow( HecTime tsi, HecTime tsf, int timeInterval) {
    		super.setTimeWindow( tsi, tsf, timeInterval );
    		// Creates the flow series if needed, so it always exists; sediment and water quality
    		// are assumed already created by updateData.
    		getFlowSeries2().setTimes( tsi, tsf, timeInterval );
    		
    		if( hasSediment() ) {
    			sediment.setTimes(tsi,tsf,timeInterval);
    		}
    		if( hasWaterQuality() ) {
    			waterQuality.setTimes(tsi,tsf,timeInterval);
    		}
    }

   	
	//////
	//////  Updates the pathname parts of the internal data of this element.
	//////  The sediment and water quality data are created here when they
	//////  are needed.
	//////
	@Override
    public void updateData(String aPart, String fPart) {
    		super.updateData(aPart,fPart);
    		
    		//////
    		//////  Flow data is always updated
    		//////
    		String bPart = this.getDssName();
    		getFlowSeries2().setPathnameParts(aPart, bPart, DataSettings.getFlowCPart(), fPart);

    		if( hasSediment() ) {
    			if( sediment == null ) {
    				sediment = new SedimentData(this.getSedimentContext(),TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_SEDIMENT),DssDataType.PER_CUM);
    			}
    			sediment.setPathnameParts( aPart, bPart, DataSettings.getSedimentCPart(), fPart);
    		}
    		
    		if( hasWaterQuality() ) {
    			if (waterQuality == null) {
    	            waterQuality = new QualityState();
    	            waterQuality.initialize();
				}
    			waterQuality.setPathnameParts(aPart,bPart,fPart);
    		}
	}



	//////
	//////  Accessor that builds then returns the data reference for
	//////  the flow information for this model element.
	//////
    public ModelTimeSeries getFlowSeries2() {
    		if( flowSeries2 == null) {
    	        // The flow series converts between M3/S and CFS with this factor.
    	        double dUnitConversion = UnitConversion.getFactor( 120, 220 );
    			flowSeries2 = new ModelTimeSeries( DssDataType.INST_VAL, 2, new UnitConversion("M3/S", "CFS", dUnitConversion ) );
    			flowSeries2.setType(TimeSeriesTypeEnum.COMBINED_INFLOW );
    		}
    		return flowSeries2;
    };

    
    //////
	//////  This method returns the combined inflow time series of this element.
	//////
    public HmsTimeSeries getInflowTimeSeries() {
    		return getFlowSeries2().getSeries();
    }


    //////
	//////  This method returns the series flowing into this element.  With a
    //////  single upstream element that series is used directly; otherwise the
	//////  combined inflow is returned.
	//////
    public HmsTimeSeries getUpstreamSeries() {
    		
        //////
    		//////  Flow provided by a single element.
    		//////
    		if( children.size() == 1) {
    			// With exactly one child the upstream series is read directly instead of the
    			// combined inflow.
    			BasinChangeEvent el = (BasinChangeEvent)children.get(0);
    			if( el.isAuxiliaryOutflow() ) {
    				BasinElement3 bel = el.getUpstream();
    				if( bel.getComponentType().equals(ComponentType.DIVERSION) ) {
    					Diversion divert = (Diversion)bel;
    					return divert.getFlowSeries2Raw();
    				} else if( bel.getComponentType().equals(ComponentType.RESERVOIR) ) {
					BasinElement2 res = (BasinElement2)bel;
					return res.isResidualFlowAdjusted();
				}
    				// An auxiliary outflow from anything other than a diversion or reservoir
    				// yields null.
    				return null;
    			} else {
        			return el.getUpstream().getOutflowTimeSeries();
    			}
    		}
    		return getInflowTimeSeries();
    }

    
    //////
    //////  Reads the own series of this element into highReader and the
    //////  upstream series into lowReader, both in the unit system of the
    //////  element, and sets the precision of both.  Returns the read status
    //////  of the upstream series, or -1 when hasData(true) is set.
    //////
    public int readSeries(HecDoubleArray lowReader, HecDoubleArray highReader ) {

		// A true hasData(true) returns -1 before either reader is filled.
		if( hasData(true) != false ) {
			return -1;
		}

		////  
		////  Get the own series of this element.
		////  
    		HmsTimeSeries hts = getOutflowTimeSeries();
        hts.reset();		
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        hts.read(tsc,false);
        if( HecDataConversion.getUnitSystem(tsc.units) != unitSystem ) {
        		HecDataConversion.convertUnits(tsc, unitSystem);
        }

        highReader.set(tsc.values);
		
		
        //////  
		//////  Get the upstream series.
		//////
        hts = getUpstreamSeries();
	    hts.reset();
	    tsc = new TimeSeriesContainer();
	    int iEndIndex = hts.read(tsc,false);
	    if (HecDataConversion.getUnitSystem( tsc.units ) != unitSystem) {
	    	HecDataConversion.convertUnits(tsc, unitSystem);
	    }
	    lowReader.set(tsc.values);

	    highReader.setPrecision( DataManager.getSettings().getPrecision() );
	    
	    //////  Copy the precision over to the upstream reader.
	    ////// 
	    lowReader.setPrecision( highReader.precision() );
	    return iEndIndex;
    }

    
    //////
    /////   The getSediment method returns the sediment of this element.
    ////
    public SedimentData getSediment() {
    	return sediment;
    }

    /** Creates the element's combined sediment series when it has none yet. */
    protected void createSedimentResults() {
    	if( sediment == null ) {
    		sediment = new SedimentData(this.getSedimentContext(),TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_SEDIMENT),DssDataType.PER_CUM);
    	}
    }
    
    
    //////
    /////   getWaterQuality gives us access to the already
    ////    created water quality state object for this element.
    ////
    public QualityState getWaterQuality() {
    	return waterQuality;
    }

    
    /**
     * 
     * @return Elements connection count.
     */
    public int getInflowCount() {
    	return this.children.size();
    }
    
    
    //////
    //////  The execute method runs each of the upstream elements.  It stops
    //////  at the first negative status and returns it; otherwise the status
    //////  of the last element is returned.
    ////
    @Override
    public int prepareRun( HecTime timeMarker, boolean dispatchedRainfall) {
		int iDataStatus = 0;
		// An element with two outlets is left to compute again this run (see compute).
		if( connection != null ) {
			setComputed(false);
		}
		
		List chutes = getChildLinks();
		for (Iterator iChute = chutes.iterator(); iChute.hasNext();) {
			BasinChangeEvent changer = (BasinChangeEvent) iChute.next();
			// A diversion or reservoir is prepared through its downstream link only.
			if( changer.isAuxiliaryOutflow() ) {
				continue;
			}
			iDataStatus = changer.getUpstream().prepareRun( timeMarker, dispatchedRainfall);
			if( iDataStatus < 0 ){
				return iDataStatus;
			}
		}
		return iDataStatus;
    }

    
    //////
    //////  Computes the upstream elements, then combines their flow,
    //////  sediment, and water quality into this element.
    ////
    @Override
    public synchronized int compute() {
        BasinChangeEvent changeEvent = null;
        BasinElement3 subMod = null;
    
    	//////
    	//////  Compute each of the upstream elements first.
    	//////
    	processed = 0;
        for (Iterator iter = children.iterator(); iter.hasNext();) {
        	changeEvent = (BasinChangeEvent) iter.next();
            subMod = changeEvent.getUpstream();
            // An element with two outlets is computed once a run, through the first of them.
            if( subMod.connection != null && subMod.isComputed() ) {
            	processed++;
            	continue;
            }
	        int iComputeStatus = subMod.compute();
	        // Any status of zero or less marks this element dirty, even when computation
	        // continues.
	        if( iComputeStatus <= 0 ) {
	        	setDirty(true);
	        }
	        if( iComputeStatus < 0 ) {
	        	return iComputeStatus;
	        }
            processed++;
            Thread.yield();
		}
	
        
        //////
        //////  Without data there is nothing to combine.
        //////
        if (!hasDataFor("")) {
        	// Returns 1, not 0, so callers can tell an element without data from a computed one.
        	return 1;
        //////
        //////  With a single upstream element, other than for a sink or a
        //////  junction, the upstream series is loaded directly.
        //////
		} else if( processed == 1 && !getComponentType().equals(ComponentType.SINK)
				&& !getComponentType().equals(ComponentType.JUNCTION) ) {
        	BasinChangeEvent oneChute = (BasinChangeEvent)children.get(0);
        	
			//////
			//////  Load the inflow.  This also combines the water quality.
			//////
        	loadInflow( oneChute );

			//////
			//////  Then the sediment of the upstream element is added.
			//////
			if( hasSediment() ){
				SedimentData sedSupplyIn = this.getSediment();
				sedSupplyIn.allocate( DataManager.getValueCount() );
				sedSupplyIn.reset();
				sumUpstreamSediment( oneChute, sedSupplyIn );
				sedSupplyIn.finish( this.getOutputUnitSystem() );
				sedSupplyIn.close();
			}
			Thread.yield();
        //////
        //////  Otherwise the flow of all of the upstream elements is added up.
        //////
        } else {
	        	
	        	getFlowSeries2().setOutputUnits( this.getOutputUnitSystem() );

	
			//////
			//////  Add all of the flow together.
			//////
			double[] values = new double[DataManager.getValueCount() + 1];
			Arrays.fill(values, 0.0d);
			
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				changeEvent = (BasinChangeEvent) iter.next();
				int addFlowFlag = this.sumUpstreamFlow( changeEvent, values );
				if( addFlowFlag < 0 ) {
					return addFlowFlag;
				}
			}

			
			//////
			//////  Write the data to the internal store.
			//////
			ModelTimeSeries flowSeries = getFlowSeries2();
			flowSeries.setValues(values);
			flowSeries.writeBuffer();
					
	
			//////
			//////  For each child, add all of their sediment together.
			//////
			if (hasSediment()) {
				SedimentData sediment = this.getSediment();
				sediment.allocate( DataManager.getValueCount() );
				sediment.reset();
				for (Iterator iter = children.iterator(); iter.hasNext();) {
					BasinChangeEvent cue = (BasinChangeEvent) iter.next();
					this.sumUpstreamSediment( cue, sediment );
				}
				
				sediment.finish( this.getOutputUnitSystem() );
				sediment.close();
			}
			
	
			//////
			//////  The water quality of all of the children is combined as well.
			//////
			if( hasWaterQuality() ) {
				waterQuality.reset();
				waterQuality.begin( this.getOutputUnitSystem() );

				// Water quality is weighted by the combined flow, so flow must be summed before
				// this.
				waterQuality.setFlows( values );
				
				for (Iterator iter = children.iterator(); iter.hasNext();) {
					changeEvent = (BasinChangeEvent) iter.next();
					this.sumUpstreamQuality( changeEvent, waterQuality  );
				}
				waterQuality.finish( this.getOutputUnitSystem() );
			}
			Thread.yield();
		}
        return 0;
    }

	
    
	//////
	//////  This pulls the inflow time series information from the upstream reference.
	//////
	private void loadInflow( BasinChangeEvent cue ) {
		getFlowSeries2().setOutputUnits( this.getOutputUnitSystem() );

		//////
		//////  Go get the correct data series to use
		//////
		BasinElement3 currentElement = cue.getUpstream();
		if( cue.isAuxiliaryOutflow() ) {
			if( currentElement.getComponentType().equals(ComponentType.DIVERSION) ) {
				Diversion divert = (Diversion)currentElement;
				getFlowSeries2().copyValuesFrom( divert.getDivertedFlowSeries() );
			} else if( currentElement.getComponentType().equals(ComponentType.RESERVOIR) ) {
				BasinElement2 res = (BasinElement2)currentElement;
				getFlowSeries2().copyValuesFrom( res.sortChildren() );
			}
		} else {
			getFlowSeries2().copyValuesFrom( currentElement.getOutflow() );
		}
		
		//////
		//////  Write the data to the internal store.
		//////
		getFlowSeries2().writeBuffer();
		
		if( hasWaterQuality() ) {
			waterQuality.reset();
			waterQuality.setFlows( getFlowSeries2().getValues() );
			this.sumUpstreamQuality( cue, waterQuality  );
			waterQuality.finish( this.getOutputUnitSystem() );
		}
	}

	
	//////
	//////  This method adds the flow of the upstream element into the values
	//////  array that it is given.
	//////
	private int sumUpstreamFlow( BasinChangeEvent cue, double[] values ) {
		double[] upValues = new double[0];
		
		//////
		//////  Return the upstream data
		//////
		if( cue.isAuxiliaryOutflow() ) {
			BasinElement3 elevator = cue.getUpstream();
			if( elevator.getComponentType().equals( ComponentType.RESERVOIR ) ) {
				BasinElement2 res = (BasinElement2)elevator;
				// A route that writes no auxiliary outflow leaves the link without results.
				if( res.sortChildren() != null )
					upValues = res.sortChildren().getValues();
			} else if( elevator.getComponentType().equals( ComponentType.DIVERSION ) ) {
				Diversion div = (Diversion)elevator;
				upValues = div.getDivertedFlowSeries().getValues();
			}
		} else {
			BasinElement3 elevator = cue.getUpstream();
			upValues = elevator.getOutflow().getValues();
		}
		
		//////
		//////  An empty array means the upstream element has no results.
		//////
		if( upValues.length == 0 ) {
            Object[] labels = new Object[2];
            labels[0] = cue.getUpstream().getName();
            labels[1] = cue.getDownstream().getName();
            ErrorProcessor.notifyError( 41200, labels, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			return -1;
		}
		// Indexes upValues by the length of values, so each upstream array must be at least that
		// long.
		for( int iVal = 0; iVal < values.length; iVal++) {
			values[iVal] += upValues[iVal];
		}
		return 0;
	}
	
	
	//////
	//////  This adds the sediment of the upstream element
	//////
	private void sumUpstreamSediment( BasinChangeEvent cue, SedimentData sediment ) {
		SedimentData upSedimentData = null;
		
		//////
		//////  Return the upstream data if we are near any of the
		//////  things that can send us upstream information
		//////
		BasinElement3 elevator = cue.getUpstream();
		if( cue.isAuxiliaryOutflow() ) {
			if( elevator.getComponentType().equals( ComponentType.RESERVOIR ) ) {
				// Reservoir auxiliary outflow contributes no sediment.
				upSedimentData = null;
			} else if( elevator.getComponentType().equals( ComponentType.DIVERSION ) ) {
				Diversion div = (Diversion)elevator;
				upSedimentData = div.getSedimentOutSeriesRaw();
			}
		} else {
			upSedimentData = elevator.getSedimentData();
		}
		if( upSedimentData != null ) {
			upSedimentData.open();
			sediment.add(upSedimentData);
			upSedimentData.close();
		}
	}


	//////
	//////  This adds the water quality of the upstream element
	////
	private void sumUpstreamQuality( BasinChangeEvent cue, QualityState qState  ) {
		// When an auxiliary outflow comes from neither a reservoir nor a diversion, this stays
		// null and nothing is added.
		QualityState upQualityData = null;
		
		//////
		//////  Return the upstream data if we are near any of the
		//////  things that can send us upstream information
		//////
        BasinElement3 cueBall = cue.getUpstream();
		if( cue.isAuxiliaryOutflow() ) {
			if( cueBall.getComponentType().equals( ComponentType.RESERVOIR ) ) {
				BasinElement2 res = (BasinElement2)cueBall;
				if( res.sortChildren() != null ) {
					upQualityData = res.findParentComputation();
					upQualityData.setFlows( res.sortChildren().getValues() );
				}
			} else if( cueBall.getComponentType().equals( ComponentType.DIVERSION ) ) {
				Diversion div = (Diversion)cueBall;
				upQualityData = div.getWaterQualityDataRaw();
				upQualityData.setFlows( div.getDivertedFlowSeries().getValues() );
			}
		} else {
			upQualityData = cueBall.getProcessModel() != null ? cueBall.getProcessModel().getPrimaryState()
				: cueBall.getQualityState();
			if( upQualityData != null ) {
				upQualityData.setFlows( cueBall.getOutflow().getValues() );
			}
		}
		
		//////
		//////  Only upstream elements with water quality are added.
		//////
		if( upQualityData != null ) {
			qState.add( upQualityData );
		}
	}


}
