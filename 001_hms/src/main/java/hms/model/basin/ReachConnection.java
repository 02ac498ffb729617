package hms.model.basin;

/**
 * The link of a reach to the element upstream or downstream of it. It is made with the upstream
 * element as its end and the downstream one as its start, and joins them when attached.
 */
public class ReachConnection extends BasinChangeEvent {

    public ReachConnection(BasinElement3 end, BasinElement3 start) {
        this.end = end;
        this.start = start;
    }

    /**
     * Registers the link with both elements.
     *
     * @param owner the element that made the link
     * @return 0, or the status of the element that refused the link
     */
    public int attach(BasinElement3 owner) {
        return connect(this.end, this.start);
    }
}
