package hms.async;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.project.ComponentType;

import java.util.concurrent.Callable;

/**
 * Task that moves an element of the basin map, or its label. A reach has a start (upstream)
 * point and an end (downstream) point; every other element has one point, its start point.
 */
public class ElementMove implements Callable, Runnable {
    private String name;
    private Basin basin;
    private boolean hasStart = false;
    private boolean hasEnd = false;
    private double startX;
    private double startY;
    private double endX;
    private double endY;
    private boolean hasLabel = false;
    private double labelX;
    private double labelY;

    public ElementMove(String name) {
        this.name = name;
    }

    public void setBasin(Basin basin) {
        this.basin = basin;
    }

    public void setStartPoint(double x, double y) {
        startX = x;
        startY = y;
        hasStart = true;
    }

    public void setEndPoint(double x, double y) {
        endX = x;
        endY = y;
        hasEnd = true;
    }

    /** Places the element's label at this offset from the element. */
    public void setLabelOffset(double x, double y) {
        labelX = x;
        labelY = y;
        hasLabel = true;
    }

    /**
     * Moves the element.
     *
     * @return 0 when moved, -1 when the element is not in the basin or the move failed
     */
    public Integer execute() {
        try {
            BasinElement3 element = basin == null ? null : (BasinElement3) basin.findComponent(name);
            if (element == null) {
                return new Integer(-1);
            }
            BasinExtent extent = element.getExtent();
            boolean isReach = element.getComponentType() == ComponentType.REACH;
            if (isReach) {
                if (hasStart) {
                    extent.setFromCanvas(startX, startY);
                }
                if (hasEnd) {
                    extent.setCanvas(endX, endY);
                }
            } else if (hasStart) {
                extent.setCanvas(startX, startY);
            }
            if (hasLabel) {
                extent.setLabel(labelX, labelY);
            }
            basin.setModelDirty(true);
            return new Integer(0);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call() {
        return execute();
    }

    @Override
    public void run() {
        execute();
    }
}
