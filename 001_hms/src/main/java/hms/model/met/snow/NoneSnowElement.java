/*
 * Snow element for the None method: it computes nothing and holds no series, so each query answers
 * zero, false, null or a new empty list, and each setter or rename does nothing. Subbasins without
 * snowmelt can thus go through the same calls as other snow elements. initEventHandler gives the
 * element a NoneSnowEventHandler, which ignores the accumulation calls too.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.model.data.ModelTimeSeries;
import hms.model.met.MetSubbasin;

import java.util.ArrayList;
import java.util.List;

public class NoneSnowElement extends SnowElement {

    public NoneSnowElement(int rank, MetSubbasin element, SnowComputation parent) {
        super(rank, element, parent);
    }

    public NoneSnowElement(NoneSnowElement other, MetSubbasin subbasinElement, SnowComputation parent) {
        super(other, subbasinElement, parent);
    }

    @Override
    public SnowMethod getMethod() {
        return SnowMethod.NONE;
    }

    @Override
    public void initEventHandler() {
        eventHandler = new NoneSnowEventHandler(this);
    }

    @Override
    public void loadList(List list) {
    }

    @Override
    public int computeAt(HecTime time, boolean notify) {
        return 0;
    }

    @Override
    public List getSeriesList(String path) {
        return new ArrayList();
    }

    @Override
    public List getAllSeries() {
        return new ArrayList();
    }

    @Override
    public ModelTimeSeries getTimeSeries() {
        // No series exists, so callers of getTimeSeries must accept null here.
        return null;
    }

    @Override
    public boolean isActiveFor(String ts) {
        return false;
    }

    @Override
    public boolean isActiveAt(HecTime target) {
        return false;
    }

    @Override
    public void renameGages(String oldName, String newName, String path) {
    }

    /** Holds no series, so there are no pathnames to set. */
    @Override
    public void setDataSource(String aPart, String bPart, String fPart) {
    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
    }

    @Override
    public void setInterval(int index) {
    }

    @Override
    public int countValues() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
