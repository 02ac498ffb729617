package hms.model.basin;

/**
 * The extra link of an element besides its downstream link: a diversion's link to the element
 * it diverts to, or a reservoir's auxiliary outflow link. It registers itself with its owner
 * when made. The owner is the end of the link and the target its start.
 */
public class ConnectionEvent extends BasinChangeEvent {

	public ConnectionEvent(BasinElement3 owner, BasinElement3 target) {
		this.end = owner;
		this.start = target;
		if (owner instanceof Diversion) {
			((Diversion) owner).setConnection(this);
		} else if (owner instanceof ReservoirElement) {
			((ReservoirElement) owner).setLink(this);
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

	/** Drops both elements without telling them. */
	public void detach() {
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
