package hms.model.project.compute;

import hms.model.ElementComputeTarget;
import hms.model.ModelChangeListener;

/**
 * Listener bound to an ElementComputeTarget. The Analysis callbacks below have empty bodies, so
 * this class adds no behaviour beyond the parent's.
 */
public class ElementListener extends ModelChangeListener  {

    public ElementListener(ElementComputeTarget element) {

    	super(element);
    }   // end ElementListener constructor

    // Detach from the observed element
    @Override
    public void detach() {

    	// Only the parent's detach runs; this class holds no extra state to release.
    	super.detach();
    }   // end detach()

    
    // Element notifications, ignored here
    public void elementAdded(Analysis element) {

    }   // end elementAdded()
    
    public void elementRemoved(Analysis element) {

    }   // end elementRemoved()
    
    public void elementChanged(Analysis element) {
    	
    }   // end elementChanged();

    public void elementMoved(Analysis element) {

    }   // end elementMoved()

    public void elementRenamed(Analysis element, String oldName) {

    }   // end elementRenamed()
    
}   // end class ElementListener
