package hms.gui.explorer;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * A <code>TimerTask</code> class used to create an auto-scroll
 * effect on a <code>DraggableProjectTree</code> (to be used with <code>Timer</code>)
 *
 * @see hms.gui.explorer.DraggableProjectTree
 */
class AutoScrollTask extends TimerTask
{
    /**
     * The <code>DraggableProjectTree</code> this task is to be performed on
     */
    final DraggableProjectTree tree;

    public AutoScrollTask(DraggableProjectTree tree)
    {
        super();
        this.tree = tree;
    }

    /**
     * Actions to be performed by this task<br>
     *
     * Depending on the scroll direction of the <code>DraggableProjectTree</code>, schedules
     * a scroll of its bounding <code>JScrollPane</code> upward or downward on the
     * event dispatch thread.
     */
    public void run()
    {
        // This runs on the Timer thread, so the scroll itself is posted to the event dispatch
        // thread. A scrollDirection of 0 scrolls up, 1 scrolls down, and any other value does
        // nothing.
        if (tree.scrollDirection == 0)
            SwingUtilities.invokeLater(new ScrollUpTask(this));
        else if (tree.scrollDirection == 1)
            SwingUtilities.invokeLater(new ScrollDownTask(this));
    }
}
