package hms.gui.explorer;

import hms.Hms;
import hms.NodeData;
import hms.NodeType;
import hms.map.BasinMapFrame;
import hms.model.basin.Basin;
import hms.model.data.DataManager;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Timer;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A <code>JTree</code> which allows its cell values to be dragged and
 * dropped <p>
 *
 * Element nodes may be dragged and dropped among their siblings to change
 * the order of the components in the basin.
 * <p>
 * @see javax.swing.JTree
 */
public class DraggableProjectTree extends JTree
        implements DragGestureListener, DragSourceListener, DropTargetListener

{
    private ExplorerPanel explorer;

    private DragSource dragSource;
    /**
     * True from the start of a drag gesture until dragDropEnd. While true, startEditingAtPath does
     * not open a cell editor.
     */
    private boolean dragging;
    /**
     * Parent of the node being dragged. Drops are accepted only among its children, so a drag can
     * only reorder siblings.
     */
    private ProjectListTreeNode dragParent;

    private boolean dropAllowed;
    /**
     * Y position of the drop indicator in tree coordinates. It is -1 while no drag is over the
     * tree.
     */
    private int dropLineY;

    /**
     * A new Timer is created when a dragExit is near the top or bottom, and cancelled on
     * dragEnter or dragDropEnd.
     */
    private Timer scrollTimer;

    // 0 = scroll up, 1 = scroll down
    int scrollDirection;


    public DraggableProjectTree(ExplorerPanel explorer)
    {
        super();
        this.explorer = explorer;

        initDragAndDrop();
    }

    private void initDragAndDrop()
    {
        dragging = false;
        dragParent = null;

        dropAllowed = false;
        dropLineY = -1;

        // The DropTarget registers itself with this tree when constructed, so the reference need
        // not be kept.
        new DropTarget(this, this);

        dragSource = new DragSource();
        // Only move gestures start a drag. This tree listens to its own gesture, drag-source and
        // drop-target events.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    }

    /**
     * Inspects the updated DropTargetDragEvent of the target component and turns it off if
     * it is for a drop that is not currently supported
     *
     * @param prop the appropriate drag source property
     */
    private void updateDropState(DropTargetDragEvent prop)
    {
        int selectedAction = prop.getDropAction();

        // With no basin the drag is rejected. With a basin, a move is accepted only while the
        // schematic's isEditable() returns true.
        boolean lockedBasin = true;
        Basin basin = explorer.getProject().basin();
        if (basin != null)
            lockedBasin = !basin.getSchematic().isEditable();

        boolean acceptable =
                (selectedAction == DnDConstants.ACTION_MOVE) && !lockedBasin;

        if (acceptable)
        {
            Point p = prop.getLocation();

            TreePath path = getClosestPathForLocation(p.x, p.y);
            ProjectListTreeNode node = (ProjectListTreeNode) path.getLastPathComponent();

            // The node under the cursor must share the dragged node's parent. A drag that did not
            // start in this tree leaves dragParent null and is rejected.
            if ((dragParent != null) && dragParent.equals(node.getParent()))
            {
                dropAllowed = true;
                prop.acceptDrag(selectedAction);
            }
            else
            {
                dropAllowed = false;
                prop.rejectDrag();
            }
        }
        else
        {
            dropAllowed = false;
            prop.rejectDrag();
        }
    }

    /**
     * A method that processes a component key bindings. It is overridden here so that
     * pressing Escape marks the current cell edit as cancelled
     *
     * @param ks the <code>KeyStroke</code> being processed
     *
     * @param e the event which is to be translated into an action
     *
     * @param condition one of the following values:
     * <ul>
     * <li>JComponent.WHEN_FOCUSED
     * <li>JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
     * <li>JComponent.WHEN_IN_FOCUSED_WINDOW
     * <li>JComponent.UNDEFINED_CONDITION
     * </ul>
     *
     * @param pressed true if the key is pressed
     *
     * @return true if there is an action bound to <code>ks</code>
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        // The editor is marked cancelled before the normal Escape binding runs. This assumes the
        // installed cell editor is a ProjectTreeCellEditor.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            ProjectTreeCellEditor editor = (ProjectTreeCellEditor) getCellEditor();
            editor.markCancelled();
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public void startEditingAtPath(TreePath path)
    {
        // Trying to edit a MAP node brings the basin map forward instead. With no map frame, the
        // current basin's map is opened; otherwise the existing frame is selected, and a vetoed
        // selection is ignored.
        if (((NodeData) ((ProjectListTreeNode) path.getLastPathComponent()).getUserObject())
                .getType().matches(NodeType.MAP))
        {
            BasinMapFrame map = Hms.hmsFrame().getDesktop().getActiveMap();
            if (map == null)
            {
                // if map is not showing, show the map of the current basin:
                Basin basin = DataManager.getProject().basin();
                Hms.hmsFrame().getExplorer().showBasin(basin);
            }
            else if (!map.isSelected())
            {
                try
                {
                    map.setSelected(true);
                }
                catch (PropertyVetoException pve)
                {
                }
            }
            return;
        }

        // Blocks editing while a drag is in progress, so the press that starts a drag does not
        // also open an editor.
        if (!dragging)
            super.startEditingAtPath(path);
    }

    //
    // Methods for drag and drop support
    //

    /**
     * Invoked when a drag operation has been initiated
     */
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // Only a single selected element node can be dragged. An empty selection or a multiple
        // selection starts no drag.
        TreePath[] selections = getSelectionPaths();
        if ((selections == null) || (selections.length < 1))

            return;

        if (selections.length == 1)
        {
            ProjectListTreeNode node = (ProjectListTreeNode) selections[0].getLastPathComponent();
            NodeType type = ((NodeData) node.getUserObject()).getType();
            // These basin element types are the only draggable ones.
            if (type.matches(NodeType.SUBBASIN) || type.matches(NodeType.REACH) ||
                    type.matches(NodeType.RESERVOIR) || type.matches(NodeType.DIVERSION) ||
                    type.matches(NodeType.SOURCE) || type.matches(NodeType.JUNCTION) ||
                    type.matches(NodeType.SINK))
            {
                ProjectListTreeNode[] nodes = new ProjectListTreeNode[1];
                nodes[0] = node;
                Transferable transferable = new ProjectNodesTransferable(nodes);

                // Both fields must be set before startDrag, because the drop-target callbacks read
                // dragParent to decide acceptance.
                dragging = true;
                dragParent = (ProjectListTreeNode) node.getParent();
                dragSource.startDrag(dge, DragSource.DefaultMoveDrop, transferable, this);
            }
        }
    }

    /**
     * Invoked when the drag operation has terminated with a drop
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        // Resets all drag state and repaints so the drop indicator is erased, whether or not the
        // drop succeeded.
        dragging = false;
        dragParent = null;

        dropAllowed = false;
        dropLineY = -1;

        stopAutoScroll();

        repaint();
    }

    /**
     * Invoked when a drag operation has entered the drop site
     */
    public void dragEnter(DragSourceDragEvent dsde)
    {
        DragSourceContext context = dsde.getDragSourceContext();
        context.setCursor(DragSource.DefaultMoveDrop);

        // Re-entering the tree stops the auto-scroll that dragExit started.
        stopAutoScroll();
    }

    /**
     * Invoked when a drag operation has left the drop site
     */
    public void dragExit(DragSourceEvent dse)
    {
        DragSourceContext context = dse.getDragSourceContext();
        context.setCursor(DragSource.DefaultMoveNoDrop);

        // if the cursor is near the top (within 50 pixels) or the bottom (within 10 pixels)
        // of the parent, begin scrolling

        Point p = new Point(dse.getX(), dse.getY());
        // Converts to the parent's coordinates, so the thresholds below are measured against the
        // visible area.
        SwingUtilities.convertPointFromScreen(p, getParent());

        // For example, with a parent 400 px high, y below 50 scrolls up and y above 390 scrolls
        // down. Between those, no scrolling starts.
        if (p.y < 50)
            scrollDirection = 0;
        else if (p.y > getParent().getHeight() - 10)
            scrollDirection = 1;
        else
            return;

        startAutoScroll();
    }

    /**
     * Starts the auto-scroll Timer task
     */
    public void startAutoScroll()
    {
        AutoScrollTask scrollTask = new AutoScrollTask(this);
        scrollTimer = new Timer();
        // The first tick runs at once, then one every 200 ms on the Timer's own thread.
        scrollTimer.schedule(scrollTask, 0, 200);
    }

    /**
     * Stops the auto-scroll Timer task
     */
    public void stopAutoScroll()
    {
        try
        {
            // scrollTimer is null before the first startAutoScroll, and the caught exception then
            // means there is nothing to stop. A cancelled Timer cannot be reused, so each start
            // creates a new one.
            scrollTimer.cancel();
        }
        catch (NullPointerException npe)
        {
        }
    }

    /**
     * Inspects position of dragged object while it is over the drop site
     */
    public void dragOver(DragSourceDragEvent event)
    {
        //
        // If Drop is NOT allowed, do nothing
        //

        if (!dropAllowed)
            return;

        //
        // Find Closest PATH and Node
        //

        int xPos = event.getX();
        int yPos = event.getY();

        Point screenPoint = new Point(xPos, yPos);
        // Drag-source events carry screen coordinates. They must be converted to tree coordinates
        // before hit-testing rows.
        SwingUtilities.convertPointFromScreen(screenPoint, this);
        TreePath path = getClosestPathForLocation(screenPoint.x, screenPoint.y);

        //
        // Draw Line At New Position
        //

        Rectangle boundingBox = getPathBounds(path);
        // A cursor above the row's vertical centre puts the line on the row's top edge; otherwise
        // it goes on the bottom edge. Example: a row at y=40 with height 20 has its centre at 50.
        // Cursor y=45 gives line 40, and y=55 gives line 60.
        int boxCenterY = boundingBox.y + (boundingBox.height / 2);

        boolean aboveMiddle = true;
        if (screenPoint.y > boxCenterY)
            aboveMiddle = false;

        if (aboveMiddle)
            dropLineY = boundingBox.y;
        else
            dropLineY = boundingBox.y + boundingBox.height;

        repaint();
    }

    /**
     * Draws Drop Line
     */
    public void paint(Graphics g)
    {
        // The line is drawn after the tree so it appears on top, inset 5 px from each side.
        super.paint(g);

        if (dropAllowed)
        {
            int line_xMin = 5;
            int line_xMax = getWidth() - 5;

            g.drawLine(line_xMin, dropLineY, line_xMax, dropLineY);
        }
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    public void dragEnter(DropTargetDragEvent prop)
    {
        updateDropState(prop);
    }

    /**
     * Leaving the tree does not clear dropAllowed. The indicator stays until dragDropEnd.
     */
    public void dragExit(DropTargetEvent event)
    {
    }

    public void dragOver(DropTargetDragEvent prop)
    {
        updateDropState(prop);
    }

    public void dropActionChanged(DropTargetDragEvent prop)
    {
        updateDropState(prop);
    }

    /**
     * A drop has occurred
     */
    public void drop(DropTargetDropEvent event)
    {
        int selectedAction = event.getDropAction();
        Transferable transferable = event.getTransferable();

        // Only a move of ProjectListTreeNode data is accepted.
        if ((selectedAction != DnDConstants.ACTION_MOVE) || (!transferable.isDataFlavorSupported(
                ProjectListTreeNode.getDataFlavor())))
            event.rejectDrop();
        else
        {
            event.acceptDrop(selectedAction);

            try
            {
                ProjectListTreeNode[] nodes =
                        (ProjectListTreeNode[]) transferable.getTransferData(
                        ProjectListTreeNode.getDataFlavor());

                String sourceName;
                String targetName;

                // A drag started in this tree always carries exactly one node.
                if (nodes.length == 1)
                {
                    NodeData nodeData = (NodeData) nodes[0].getUserObject();
                    sourceName = nodeData.getElement().getName();

                    // A drop event's location is already in tree coordinates, unlike the screen
                    // coordinates used in dragOver.
                    Point screenPoint = event.getLocation();
                    TreePath path = getClosestPathForLocation(screenPoint.x, screenPoint.y);
                    ProjectListTreeNode node = (ProjectListTreeNode) path.getLastPathComponent();
                    nodeData = (NodeData) node.getUserObject();
                    targetName = nodeData.getElement().getName();

                    Rectangle boundingBox = getPathBounds(path);
                    int boxCenterY = boundingBox.y + (boundingBox.height / 2);

                    // Walks up the containers to the enclosing ExplorerPanel. Any exception in
                    // this block completes the drop as failed.
                    Container parent = getParent();
                    while (!(parent instanceof ExplorerPanel))
                        parent = parent.getParent();

                    Basin basin = ((ExplorerPanel) parent).getProject().basin();

                    boolean aboveMiddle = true;
                    if (screenPoint.y > boxCenterY)
                        aboveMiddle = false;

                    // Uses the same centre rule as dragOver, so the element lands where the line
                    // was drawn: before the target when above the centre, after it when below.
                    if (aboveMiddle)
                        basin.getComponents().moveBefore(sourceName, targetName);
                    else
                        basin.getComponents().moveAfter(sourceName, targetName);
                }
                else
                {
                    // moving several nodes at once is not supported
                }

                // Also reached for drops of several nodes, which change nothing.
                event.dropComplete(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                event.dropComplete(false);
            }
        }
    }
}
