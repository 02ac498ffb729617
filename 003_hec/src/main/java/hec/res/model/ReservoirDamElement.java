package hec.res.model;

/**
 * A dam of a reservoir: a part of a ReservoirElement, drawn across the stream at its downstream
 * node.
 */
public class ReservoirDamElement extends Element {

  public ReservoirDamElement() {
    super();
  }

  public ReservoirDamElement(ResNetwork network, int index) {
    super(network, index);
  }
}
