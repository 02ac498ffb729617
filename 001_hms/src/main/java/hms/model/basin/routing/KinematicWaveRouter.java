package hms.model.basin.routing;

import hec.heclib.util.doubleContainer;

import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.data.VolumeSummary;

import ralmeZo.RouteKinematicWave;

/**
 * Routes a reach by the kinematic wave through the reach's channel geometry, with the channel
 * loss of the reach, and sums the volumes for the reach's volume check.
 */
public class KinematicWaveRouter {
	private ReachComponent context;
	private LossMethodBase channelLoss;

	public void setRouteContext(ReachComponent context) {
		this.context = context;
	}

	public void setChannelLoss(LossMethodBase channelLoss) {
		this.channelLoss = channelLoss;
	}

	/**
	 * Routes the inflow; the node flows carry over from one call to the next.
	 *
	 * @param minutes    Minutes per value.
	 * @param geometry   The channel.
	 * @param nodeCount  Increments + 1.
	 * @param report     True to write the section used to the messages.
	 * @param nodeFlows  Flows at the nodes at the start; they receive those at the end.
	 * @param endFlows   Receives the flows at the nodes at the end.
	 * @param n          Number of values.
	 * @param inflow     Upstream inflow.
	 * @param lateral    Lateral inflow.
	 * @param outflow    Receives the outflow.
	 * @param indirect   Receives the indirect part of the channel loss.
	 * @param volumes    Receives the inflow, outflow and storage volumes (m3).
	 * @param handler    Receives the messages.
	 * @param message    Receives the text of an error.
	 * @return 0, or the error code of the route.
	 */
	public int route(int minutes, ChannelGeometry geometry, int nodeCount, boolean report,
			double[] nodeFlows, double[] endFlows, int n, double[] inflow, double[] lateral,
			double[] outflow, double[] indirect, VolumeSummary volumes, RouteMessageHandler handler,
			StringBuffer message) {
		if (channelLoss != null && channelLoss.getMethod().equals(ChannelLossMethod.CONSTANT)) {
			ConstantChannelLoss constant = (ConstantChannelLoss) channelLoss;
			RouteKinematicWave.a(constant.getMethod().methodNumber(),
					constant.clearValues().getValue().value(), constant.getFraction().getValue().value());
		} else {
			RouteKinematicWave.a(channelLoss == null ? 0 : channelLoss.getMethod().methodNumber(), 0.0, 0.0);
		}
		doubleContainer length = new doubleContainer();
		doubleContainer slope = new doubleContainer();
		doubleContainer roughness = new doubleContainer();
		doubleContainer side = new doubleContainer();
		doubleContainer width = new doubleContainer();
		doubleContainer inflowVolume = new doubleContainer();
		doubleContainer outflowVolume = new doubleContainer();
		doubleContainer startStorage = new doubleContainer();
		doubleContainer endStorage = new doubleContainer();
		int[] status = new int[1];
		RouteKinematicWave.a(minutes, geometry.getLength(), geometry.getEnergySlope(),
				geometry.getManningsN(), geometry.getSectionName(), geometry.getWidth(),
				geometry.getSideSlope(), nodeCount - 1, nodeCount, report, nodeFlows, endFlows, n,
				inflow, lateral, outflow, indirect, length, slope, roughness, side, width,
				inflowVolume, outflowVolume, startStorage, endStorage, message, status);
		if (status[0] != 0) {
			handler.report((context == null ? "" : context.getName() + ": ") + message.toString());
			return status[0];
		}
		volumes.setInflowVolume(inflowVolume.value);
		volumes.setOutflowVolume(outflowVolume.value);
		volumes.setStartStorage(startStorage.value);
		volumes.setEndStorage(endStorage.value);
		return 0;
	}
}
