/*
 * Routes a reach by passing its inflow through as outflow, subject to what the reach's loss series
 * does to the copied flows. computeOutflow sizes the loss series, then copies and sums the inflow.
 * It warns on a zero total, hands the copy to the loss series, and optionally records inflow and
 * outflow pairs. It then stores the flows and lets finishRoute write them. With no parameters or
 * state items of its own, most overrides return zero or empty lists, or do nothing.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ChannelRoute extends RoutingSegment {

	public ChannelRoute(ReachComponent reachComp, ModelTimeSeries input_series, ModelTimeSeries output_series){
		super(reachComp, input_series, output_series);
	}
	public ChannelRoute(ChannelRoute route, ReachComponent reachComp, ModelTimeSeries input_series, ModelTimeSeries output_series){
		super(route, reachComp, input_series, output_series);
	}
	/**
	 * ROUTE_NONE is neither method for which readRouteProperties creates a default PRI_SHAPE
	 * state, and getItemsFor returns items only when asked for ROUTE_NONE.
	 */
	public RouteMethod getRouteMethod(){ return RouteMethod.ROUTE_NONE; }
	public int computeFlow(boolean local_only) { return 0; }
	public int computeOutflow() {
		allocateLossBuffer();
		double[] input = getInputSeries().getValues();
		int out_count = input.length;
		if (out_count>0){
			int time_interval = DataManager.getTimeInterval();
			double[] out_flow = new double[out_count];
			double total_flow = 0.0;
			for(int index=0;index < out_count;index++){
				out_flow[index] = input[index];
				total_flow += input[index];
			}
			// Only a warning, and the route goes on; the test is on the sum, so a series of zeros
			// and one whose values cancel both trigger it.
			if(total_flow == 0.0){
				ErrorProcessor.notifyError(
						 41700, 
						 new Object[]{this.reachComponent.getName()},
						 ErrorLevel.WARNING,
						 ErrorDestination.DISPLAYLIST);
			}
			// The loss series gets the copy, never the input array, so the inflow ordinates
			// recorded below stay as read; allocateLossBuffer at the top sized the series for this
			// run.
			this.reachComponent.getTonnesSeries().computeLosses(1, out_flow);
			OutputRecorder output_recorder = getOutputRecorder();
			if (output_recorder!=null){
				int num_pairs = 2;
				output_recorder.setPairCount( num_pairs );
				double[] ordinates = new double[num_pairs];
				// 60 times the interval, e.g. 900 for an interval of 15; the first pair is
				// recorded at 0.0 and each later pair with this value.
				double first_length = 60 * time_interval;
				ordinates[0] = input[0];
				ordinates[1] = out_flow[0];
				output_recorder.record( 0.0, ordinates );
				for(int index=1;index < out_count;index++){
					ordinates[0] = input[index];
					ordinates[1] = out_flow[index];
					output_recorder.record( first_length, ordinates );
				}
			}
			setFlow(out_flow);
			super.finishRoute();
		}
		// An empty inflow skips everything above, so nothing reaches the outflow series; the error
		// names the reach and the inflow's DSS file and pathname.
		if (out_count==0){
			ErrorProcessor.notifyError(
					 41701, 
					 new Object[]{
							 this.reachComponent.getName(), 
							 getInputSeries().getDssFileName(), 
							 getInputSeries().getPathname()},
					 ErrorLevel.ERROR,
					 ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return 0;
	}
	
	
	public int countStateItems(){
		return 0;
	}
	/**
	 * Every method is accepted, no loss (NONE, a new reach's loss) as well: the flow passes
	 * through and the loss method takes its losses from it.
	 */
	public boolean acceptsLossMethod(ChannelLossMethod loss_method){
		return true;
	}
	public void setStateFrom(RoutingSegment route_seg) {
	}
	public int writeSummary(PrintWriter out){ return 0; }
	
	public void readRouteProperties(List records){
		super.readRouteProperties( records );
	}
	public int readProperties(List records) { return 0; }
	protected void applyValue(ModelParameter parameter) {
	}

	public List getRouteItems() {
		return new ArrayList();
	}
	public ParameterValue getValueView(ModelParameter parameter) {
		return new ParameterValue();
	}
	public int setValue(ModelParameter param, HecDouble value) {
		return 0;
	}

}
