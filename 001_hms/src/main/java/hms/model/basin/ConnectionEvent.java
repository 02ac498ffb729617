package hms.model.basin;

/**
 * The extra link of an element besides its downstream link: a diversion's link to the element
 * it diverts to, or a reservoir's auxiliary outflow link. It registers itself with its owner
 * when made, and the target holds its inflow link among its upstream links. The owner is the
 * end of the link and the target its start.
 */
public class ConnectionEvent extends BasinChangeEvent {

	/**
	 * The target's upstream link: from the owner, carrying its diverted or auxiliary outflow. Like
	 * a diversion's, it is not one of the drainage links (area, cycle checks).
	 */
	private final BasinChangeEvent inflow = new BasinChangeEvent() {
		@Override
		public boolean isDiversion() {
			return true;
		}

		@Override
		public boolean isAuxiliaryOutflow() {
			return true;
		}

		/** Leaves the target; the owner keeps its link until it lets go of it. */
		@Override
		public void release() {
			if (start.getChildLinks() != null) {
				start.getChildLinks().remove(this);
			}
		}

		@Override
		public void disconnect() {
			release();
		}
	};

	public ConnectionEvent(BasinElement3 owner, BasinElement3 target) {
		this.end = owner;
		this.start = target;
		int status = -1;
		if (owner instanceof Diversion) {
			status = ((Diversion) owner).setConnection(this);
		} else if (owner instanceof ReservoirElement) {
			status = ((ReservoirElement) owner).setLink(this);
		}
		inflow.end = owner;
		inflow.start = target;
		if (status == 0) {
			target.addOutgoingLink(inflow);
		}
	}

	public BasinElement3 getSource() {
		return end;
	}

	public String getSourceName() {
		return getEndName();
	}

	public BasinElement3 getTarget() {
		return start;
	}

	public String getTargetName() {
		return getStartName();
	}

	public String getUpstreamName() {
		return getStartName();
	}

	/** The target, under the name a reservoir reads its linked element by, like getUpstreamName. */
	@Override
	public BasinElement getUpstream() {
		return (BasinElement) start;
	}

	@Override
	public boolean isDiversion() {
		return end instanceof Diversion;
	}

	@Override
	public boolean isAuxiliaryOutflow() {
		return end instanceof ReservoirElement;
	}

	/** Leaves the target's upstream links and drops both elements without telling them. */
	public void detach() {
		inflow.release();
		start = null;
		end = null;
	}

	public void dispose() {
		detach();
	}

	/** Only the owner holds the link, so unlinking lets go of both elements, as release does. */
	@Override
	public void disconnect() {
		detach();
	}

	/** Only the owner holds the link, so releasing it lets go of both elements without telling them. */
	@Override
	public void release() {
		detach();
	}
}
