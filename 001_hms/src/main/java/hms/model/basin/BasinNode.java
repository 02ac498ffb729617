package hms.model.basin;

/**
 * A node of the basin network: an element that listeners can be attached to.
 */
public interface BasinNode {
}
