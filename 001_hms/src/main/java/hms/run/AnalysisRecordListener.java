/*
 * Forwards enable and disable changes from one analysis element to its owning ElementResult. Both
 * callbacks take a block name out of the mode string. They call notifyDisabled only when the event
 * names that block, or when no name is given at all. A callback that arrives after detach finds
 * owner null, and the NullPointerException it raises is caught and ignored.
 */
package hms.run;

import hms.model.data.DataSettings;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

class AnalysisRecordListener extends AnalysisObserver {
  private ElementResult owner;

  public AnalysisRecordListener(ElementResult result,
                                AlternativeElement analysis,
                                ElementResult owner) {
    super(analysis);
    component = result;
    this.owner = owner;
  }

  @Override
  public void detach() {
    super.detach();
    owner = null;
  }

  public void onElementChanged(String sourceName, boolean state) {
    try {
      if (sourceName != null && sourceName.length() >= 1) {
        // Drops the first four characters of mode, then keeps what follows the first '>'. For mode
        // "DAA:Alt>Blk" this gives "Blk". With no '>', indexOf returns -1, so the start is 0 and
        // the whole remainder stays.
        String blockN = this.component.mode.substring(4,
            this.component.mode.length());
        blockN = blockN.substring(blockN.indexOf(">") + 1,
                                  blockN.length());
        if (DataSettings.getNameComparer().equals(blockN, sourceName)) {
          owner.notifyDisabled(state);
        }
      }
      else {
        owner.notifyDisabled(state);
      }
    }
    catch (NullPointerException npe) {
    };
  }

  @Override
  public void notifyUpdated(String newName, String oldName, boolean state) {
    try {
      if (newName != null && newName.length() >= 1) {
        if (DataSettings.getNameComparer().equals(this.component.basin.getName(), newName)) {
          String blockN = this.component.mode.substring(4,
              this.component.mode.length());
          blockN = blockN.substring(blockN.indexOf(">") + 1,
                                    blockN.length());
          if (DataSettings.getNameComparer().equals(blockN, oldName)) {
            owner.notifyDisabled(state);
          }
        }
      }
      else if (oldName != null && oldName.length() >= 1) {
        String blockN = this.component.mode.substring(4,
            this.component.mode.length());
        blockN = blockN.substring(blockN.indexOf(">") + 1,
                                  blockN.length());
        if (DataSettings.getNameComparer().equals(blockN, oldName)) {
          owner.notifyDisabled(state);
        }
      }
      else {
        owner.notifyDisabled(state);
      }
    }
    catch (NullPointerException npe) {
    };
  }

  ElementResult component;
}
