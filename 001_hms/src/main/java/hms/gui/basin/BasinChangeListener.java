/*
 * Keeps a ComputationPointDialog in step with one basin: a rename rebuilds the window, and a
 * changed component either refreshes the whole list or removes that component's entry by name.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.Basin;

class BasinChangeListener extends BasinListenerAdapter {

   private ComputationPointDialog target;
   final ComputationPointDialog owner;

   public BasinChangeListener(ComputationPointDialog owner,
                              ComputationPointDialog target,
                              Basin basin) {
      super(basin);
      this.target = target;
      this.owner = owner;
   }

   @Override
   public void detach() {
      super.detach();
      // Once target is null, the handlers below do nothing: notifyComponentChange checks for null,
      // and the call in onNameChanged throws a NullPointerException that is caught and ignored.
      target = null;
   }

   @Override
   public void onNameChanged(String newName) {
      try {
         target.setupWindow();
      } catch (NullPointerException e) {}
   }

   @Override
   public void notifyComponentChange(BasinElement3 c) {
      if (target == null) {
         return;
      }
      if (c.isComputationPoint()) {
         target.refreshList();
      } else {
         target.removeListElement(c.getName());
      }
   }
}


/* DO_NOT_MARK_I18nIGNORE_PRAGMA */
