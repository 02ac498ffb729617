/*
 * Base for views that are told of a result's enable, refresh and disable events; it registers
 * itself with a non-null owner on construction.
 */
package hms.run;

public class ComponentListener {
    public ElementResult owner=null;
    public ComponentListener(ElementResult owner) {
      this.owner=owner;
      if (this.owner!=null)
        this.owner.addListener(this);
    }
    /**
     * Nulling owner makes a second detach do nothing.
     */
    public void detach() {
      if (owner!=null) {
        owner.removeListener(this);
        owner=null;
      }
    }
    public void onEnabled(boolean reload) {}
    public void onRefresh() {}
    public void onDisabled(boolean connected) {}
}
