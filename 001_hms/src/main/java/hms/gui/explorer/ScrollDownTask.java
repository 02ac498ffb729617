package hms.gui.explorer;

import java.awt.Container;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * A <code>Runnable</code> class used to begin an auto-scroll downward <p>
 *
 * To be used with <code>SwingUtilities.invokeLater()</code>
 *
 * @see hms.gui.explorer.DraggableProjectTree
 */
class ScrollDownTask
    implements Runnable
{
    /**
     * The <code>AutoScrollTask</code> this task is to be performed on
     */
    final AutoScrollTask scrollTask;

    ScrollDownTask(AutoScrollTask scrollTask)
    {
        this.scrollTask = scrollTask;
    }

    /**
     * Actions to be performed by this task<br>
     *
     * Increases the value of the <code>DraggableProjectTree</code> bound
     * <code>JScrollPane</code> vertical scroll bar
     */
    public void run()
    {
        try
        {
            // The tree's parent is expected to be a viewport inside a JScrollPane. If the
            // grandparent is not a JScrollPane, the cast fails and this tick is skipped.
            Container container = scrollTask.tree.getParent();
            container = container.getParent();

            JScrollPane pane = (JScrollPane) container;
            JScrollBar bar = pane.getVerticalScrollBar();

            int val = bar.getValue();
            // Steps down by one unit increment. setValue clamps to maximum minus extent, so at the
            // bottom nothing moves.
            val += bar.getUnitIncrement(1);
            bar.setValue(val);
        }
        catch (ClassCastException cce)
        {
        }
    }
}
