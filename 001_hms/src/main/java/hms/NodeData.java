package hms;

import hms.model.project.BasinRef;

/**
 * User object of a project explorer node: its kind, the reference to the object it stands for,
 * and the check and computation-point marks that the tree shows.
 */
public class NodeData {

  private NodeType type;
  private BasinRef ref;
  private boolean checked;
  private boolean computationPoint;

  public NodeData(NodeType type, BasinRef ref) {
    this.type = type;
    this.ref = ref;
  }

  public NodeData(NodeData source) {
    this.type = source.type;
    this.ref = source.ref;
    this.checked = source.checked;
    this.computationPoint = source.computationPoint;
  }

  public NodeType getType() {
    return type;
  }

  public NodeType getNodeType() {
    return type;
  }

  public BasinRef getRef() {
    return ref;
  }

  public BasinRef getElement() {
    return ref;
  }

  public BasinRef getItem() {
    return ref;
  }

  public BasinRef getReference() {
    return ref;
  }

  public BasinRef getPayload() {
    return ref;
  }

  public BasinRef getDataObject() {
    return ref;
  }

  public BasinRef getDescriptor() {
    return ref;
  }

  public BasinRef getIdentifier() {
    return ref;
  }

  public BasinRef getAlias() {
    return ref;
  }

  public BasinRef getCategorizedName() {
    return ref;
  }

  public BasinRef getControl() {
    return ref;
  }

  public BasinRef getRecord() {
    return ref;
  }

  /** Sets the identifier (the name) of the object the node stands for. */
  public void setIdentifier(String identifier) {
    ref.setName(identifier);
  }

  /** Sets the description of the object the node stands for. */
  public void setDescription(String description) {
    ref.setDescription(description);
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isComputationPoint() {
    return computationPoint;
  }

  public void setComputationPoint(boolean computationPoint) {
    this.computationPoint = computationPoint;
  }

  /** The tree shows the name of the object. */
  public String toString() {
    return ref == null ? "" : ref.getName();
  }
}
