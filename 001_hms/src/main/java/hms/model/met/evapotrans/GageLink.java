package hms.model.met.evapotrans;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

/**
 * Listens to one gage of a Penman Monteith element; every change to the gage begins a
 * change of the element.
 */
class GageLink extends DataListener {
  private PenmanMonteithEt owner;
  final PenmanMonteithEt outer;

  public GageLink(PenmanMonteithEt outer, PenmanMonteithEt owner, TimeSeriesGage gage) {
    super(gage);
    this.outer = outer;
    this.owner = owner;
  }

  /** Stops listening to the gage. */
  public void close() {
    detach();
  }

  @Override
  public void detach() {
    super.detach();
    owner = null;
  }

  @Override
  public void onNameChanged(String name) {
    owner.beginUpdate();
  }

  @Override
  public void onDescriptionChanged(String description) {
    owner.beginUpdate();
  }

  @Override
  public void onPairChanged(String oldValue, String newValue) {
    owner.beginUpdate();
  }

  @Override
  public void onUpdate() {
    owner.beginUpdate();
  }

  @Override
  public void onMetEvent(MetEvent event) {
    owner.beginUpdate();
  }

  @Override
  public void onIndexChanged(int index) {
    owner.beginUpdate();
  }

  @Override
  public void onCountChanged(int count) {
    owner.beginUpdate();
  }
}
