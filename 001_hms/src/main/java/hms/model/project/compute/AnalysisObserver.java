/*
 * Takes rename, update and change notices from AlternativeElement's fire methods; each hook is
 * empty, so a subclass overrides only the ones it needs.
 */
package hms.model.project.compute;

public class AnalysisObserver extends ModelObserver {

    public AnalysisObserver(AlternativeElement element) {

        super(element);

    }   // end AnalysisObserver constructor

    public void notifyRenamed(String oldName) {
    }

    public void notifyUpdated(String pointName, String elementName, boolean flag) {
    }

    public void notifyChanged() {
    }

}   // end class AnalysisObserver
