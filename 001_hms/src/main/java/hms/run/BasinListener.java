/*
 * Relays state changes of one basin element to the owning ElementResult as disable notifications,
 * with the flag inverted.
 */
package hms.run;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement3;

class BasinListener extends BasinComponent {
  private ElementResult owner;

  public BasinListener(ElementResult result, BasinElement3 basin,
                       ElementResult owner) {
    super(basin);
    component = result;
    this.owner = owner;
  }

  @Override
  public void dispose() {
    super.dispose();
    owner = null;
  }

  @Override
  public void onStateChanged(boolean change) {
    try {
      // change true means enabled, so listeners get onDisabled(false); false gives
      // onDisabled(true).
      if (change) {
        owner.notifyDisabled(false);
      }
      else {
        owner.notifyDisabled(true);
      }
    }
    catch (NullPointerException npe) {
    };
  }

  final ElementResult component;
}
