/*
 * Hosts time-series tables and plots in a panel with no layout manager and keeps one shared,
 * ascending array of HecTime integer values that serves as the row axis for every table. Each
 * component added goes through registerComponent, which hands it the time window and a back
 * reference to this panel, and hooks this panel up as listener on scroll bars, scroll panes and
 * viewports. Moving the panel's vertical scroll bar scrolls every table viewport to the same row,
 * and scrolling a viewport moves the bar, so all tables stay in step. Window changes, row inserts,
 * row deletes and time edits rebuild the shared array and then pass it to each
 * TimeSeriesTableModel through updateIrregularData before the scroll range is reset. Recursive
 * walks over the component tree push the editable flag, stop cell editing and commit data before a
 * save, substitute control-character names into labels, and write the panel out with XMLEncoder.
 */
package hec.webedit.client;

import hec.heclib.util.HecTime;
import hec.webedit.util.ArrayUtil;
import hec.webedit.events.ExceptionLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import rma.lang.Editable;
import rma.util.RMAIO;

/**
 * Listens to its own scroll bar (AdjustmentListener), to the viewports of the table scroll panes
 * (ChangeListener) and to mouse-wheel events on both.
 */
public class WebEditComponentPanel extends JPanel implements AdjustmentListener, ChangeListener, Editable, MouseWheelListener {

	/**
	 * Backs getName/setName, which override Component's accessors, so the name lives here and not
	 * in the Component state.
	 */
	private String name;
    /**
     * Exposed only through the getQualMaps/setQualMaps pair; this class never reads or writes it.
     */
    private TreeMap qualMaps = new TreeMap();
    /**
     * Ascending HecTime values shared by all tables; binary-search inserts keep the order. Its
     * length sets the scroll bar maximum. It is empty when every column holds regular data.
     */
    private transient int[] timeArray=new int[0];
    /**
     * Window bounds, null until setTimeWindow. interleaveTimes reads startDate, and
     * registerComponent forwards both only once both are set.
     */
    private transient Date startDate;
    private transient Date endDate;
    /**
     * Rows a table shows at once; setScrollMaximum uses it as the bar's visible amount.
     */
    private int visibleRows = 5;
    
    /**
     * Read only by the boolean constructor, so changing it affects panels built afterwards.
     */
    public static boolean EDITABLE_DEFAULT = false;
    
    private transient boolean editable;
    /**
     * Cached bar. It stays null after the no-argument constructor until getScrollBar finds a
     * JScrollBar among the children.
     */
    private transient JScrollBar scrollBar;
    /**
     * Re-entry guard for resizeToFit, whose pack() can raise further resize events that call back
     * into it.
     */
    private transient boolean resizing=false;
    
    /**
     * Template destination; null until setFile, and getParentDir falls back to user.home while it
     * is null.
     */
    private transient File file;
    
    /**
     * Default constructor used by the XML bean encoder.
     */
    public WebEditComponentPanel() {
        // A null layout means children keep the absolute bounds they are given, which is why
        // layoutScrollBar sets the bar's bounds by hand.
        super(null);
        
        this.setSize(new Dimension(575, 300));
        // The listener gets this panel; the static helpers at the end of the class give it access
        // to the private layoutScrollBar and resizeToFit.
        this.addComponentListener(new ComponentPanelResizeListener(this));
    }

	/**
	 * Unlike the bean constructor, this one applies EDITABLE_DEFAULT and creates the scroll bar.
	 * The boolean argument is never read.
	 */
	public WebEditComponentPanel(boolean noDefaultCtorChecking) {
		this();
        this.editable = EDITABLE_DEFAULT;
        this.initScrollBar();
	}
    
	
	/**
	 * Grows the preferred size to cover all non-bar children plus the bar's width, then packs the
	 * enclosing WebEditInternalFrame. That frame must sit exactly four parents up or the cast
	 * fails.
	 */
	private void resizeToFit() {
        if(this.resizing) {
            return;
        }
        try {
            this.resizing = true;
            
            Rectangle bounds = this.getBounds();
            Component[] c = this.getComponents();
            // With only the bar or nothing at all there is nothing to fit. A return inside the try
            // still runs the finally, which clears the guard.
            if(c.length <= 1) {
                return;
            }

            Rectangle rScrollBar = null;
            JScrollBar scrollBar = this.getScrollBar();
            if(scrollBar != null) {
                rScrollBar = scrollBar.getBounds();
            }
            
            boolean resize=false;
            // First pass only decides whether a resize is needed: a child overlaps the bar or
            // sticks out of the panel. Children with empty bounds are ignored.
            for(int i = 0; i < c.length; i++) {
                if (c[i].equals(scrollBar)) {
                    continue;
                }
                Rectangle r = c[i].getBounds();
                if (r.isEmpty()) {
                    continue;
                }
                if (rScrollBar != null) {
                    if (rScrollBar.intersects(r) || rScrollBar.contains(r)){
                        resize = true;
                        break;
                    }
                }
                if (!bounds.contains(r)){
                    resize = true;
                    break;
                }
            }

            if(resize) {
                // A new Rectangle is (0,0,0,0), so the union also spans the origin. For children
                // at (10,10,100,50) and (200,10,100,50) it becomes (0,0,300,60).
                Rectangle rAll = new Rectangle();
                for(int i = 0; i < c.length; i++){
                    if (c[i].equals(scrollBar)) {
                        continue;
                    }
                    rAll.add(c[i].getBounds());
                }

                // Makes room for the bar to the right of the content plus a 2-pixel gap. With a
                // 17-pixel bar, 300 becomes 319.
                rAll.width = rAll.width + rScrollBar.width + 2;

                this.setPreferredSize(rAll.getSize());
                ((WebEditInternalFrame) this.getParent().getParent().getParent().getParent()).pack();
            }
        }
        finally {
            this.resizing = false;
        }

    }
    
	/**
	 * Creates the vertical bar. add routes through addImpl, so registerComponent already sets its
	 * maximum and visible amount and attaches the adjustment and wheel listeners before the
	 * minimum is set here.
	 */
	private void initScrollBar() {
        this.scrollBar = new JScrollBar(JScrollBar.VERTICAL);
        
        this.add(this.scrollBar);

        this.scrollBar.setMinimum(0);

        this.layoutScrollBar();        

    }
    
    /**
     * Pins the preferred size to the current size. It then docks the bar against the right edge at
     * its preferred width and the full panel height, keeping its current y.
     */
    private void layoutScrollBar() {
        
        Dimension d = new Dimension(this.getWidth(), this.getHeight());
        this.getPreferredSize();

        this.setPreferredSize(d);

        
        JScrollBar scrollBar = this.getScrollBar();
        if(scrollBar == null) {
            return;
        }

        Dimension sbDim = scrollBar.getPreferredSize();

        // For a 575-pixel-wide panel and a 17-pixel bar, the bar's x is 558.
        scrollBar.setBounds(new Rectangle(this.getWidth() - sbDim.width, scrollBar.getY(), sbDim.width, d.height));
        
        // Invalidate followed by validate makes the container lay out again with the new bounds.
        this.invalidate();
        this.validate();

        this.repaint();

    }
    

    /**
     * Stores the flag and pushes it down the component tree.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        
        this.setEditableRecursive(this, editable);
    }
    
    
    /**
     * Stops at the first Editable on each branch and leaves that component to handle its own
     * children. Only plain containers are searched deeper.
     */
    private void setEditableRecursive(Container c, boolean editable) {
        
        Component[] components = c.getComponents();
        for(int i = 0; i < components.length; i++) {
            if (components[i] instanceof Editable) {
                ((Editable) components[i]).setEditable(editable);
            }
            else if (components[i] instanceof Container) {
                this.setEditableRecursive((Container) components[i], editable);
            }
        }
    }
    
	public boolean isEditable() { 
        return this.editable;
    }
    
    /**
     * WebEdit components can choose whether or not they need to do something before the 
     * graph component gets written out to xml. To preserve memory or to change the model
     * to a structure more desirable for writing out to xml, implement this method.
     */
    public void prepareSerialize() {
        // Walks direct children only, with no recursion. Each IWebEditComponent is deselected
        // before its own prepareSerialize runs.
        Component[] components = this.getComponents();
        
        for(int i = 0; i < components.length; i++) {
            if(components[i] instanceof IWebEditComponent) {
                IWebEditComponent hp = (IWebEditComponent) components[i];
                hp.setSelected(false);
                hp.prepareSerialize();
            }
        }
    }
    
    /**
     * WebEdit components can choose whether or not they need to do something after the 
     * graph component gets serialized into xml. For instance, to return memory to it's
     * original state, use this method.
     */
    public void postSerialize() {
        // Direct children only, mirroring prepareSerialize.
        Component[] components = this.getComponents();
        
        for(int i = 0; i < components.length; i++) {
            if(components[i] instanceof IWebEditComponent) {
                ((IWebEditComponent) components[i]).postSerialize();
            }
        }
    }

    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /*
     * Super class implies listener interface and returns event as parameter.
     * @param e the rotation and scroll information.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        
        // getWheelRotation is negative when the wheel moves up or away from the user and positive
        // when it moves down or toward the user.
        int notches = e.getWheelRotation();
        
        String message;
        String newline = "\n";

        if (notches < 0) {
            message = "Mouse wheel moved UP "
                    + -notches
                    + " notch(es)"
                    + newline;
        } else {
            message = "Mouse wheel moved DOWN "
                    + notches
                    + " notch(es)"
                    + newline;
        }

        if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            message += "    Scroll type: WHEEL_UNIT_SCROLL"
                    + newline;
            message += "    Scroll amount: "
                    + e.getScrollAmount()
                    + " unit increments per notch"
                    + newline;
            message += "    Units to scroll: "
                    + e.getUnitsToScroll()
                    + " unit increments"
                    + newline;
            message += "    Vertical unit increment: "
                    + " pixels"  
                    + newline;
        } else { //scroll type == MouseWheelEvent.WHEEL_BLOCK_SCROLL
            message += "    Scroll type: WHEEL_BLOCK_SCROLL"
                    + newline;
                message += "    Vertical block increment: "
                        + " pixels"
                        + newline;
        }
        

    }

	public int getVisibleRows(){
		return visibleRows;
	}
	/**
	 * Returns at once when the value is unchanged. Every JTable under the panel must be a
	 * WebEditTable or the cast throws.
	 */
	public void setVisibleRows(int value){
		if (visibleRows==value) return;
		visibleRows=value;
		List tables = this.getComponents(JTable.class);
		for(int i = 0; i < tables.size(); i++) {
			WebEditTable webEditTable = (WebEditTable) tables.get(i);
			webEditTable.resizeScrollPane();
		}
		// Runs after visibleRows is updated, so setScrollMaximum applies the new visible amount
		// before the view jumps to row 0.
		this.setScrollMaximum(this.getTimeArray().length);
		this.setScrollMinimum(0);
		this.setScrollPosition(0);
	}
    
    
    /**
     * When a user adds a row to an irregular data time series, we need to make
     * sure that our local time window is synced because the new row may extend 
     * the time window beyond the current window edges.
     * @param timeArray
     */
    public void addTimeArray(int[] timeArray) {
        // Interleaving drops duplicates, so the tables are refreshed only when at least one new
        // time actually lengthened the array.
        int prevLength = this.timeArray.length;
        this.timeArray = this.interleaveTimes(this.timeArray, timeArray);
        if(prevLength != this.timeArray.length) {
            // We expanded the time window
            this.updateTableData();
        }
    }
    
    /**
     * fireTableDataChanged clears the table selection. A focused table therefore gets its
     * previously selected row back, provided that row still exists.
     */
    protected void updateTableData() {
        List tables = this.getComponents(JTable.class);
        for(int i = 0; i < tables.size(); i++) {
            WebEditTable table = (WebEditTable) tables.get(i);
            int selRow = table.getSelectedRow();
            ((WebEditTableModel) table.getModel()).fireTableDataChanged();
            if (table.hasFocus()) {
                if (selRow >=0 && selRow<table.getRowCount()) {
                    table.changeSelection(selRow, 0, false, false);
                }
            }
        }
    }
    
    /**
     * Merges time2 into sorted time1 without duplicates, dropping time2 values earlier than the
     * window start. If time2 is null, time1 is returned. If time1 is null or empty, time2 itself
     * is returned, unfiltered.
     */
    protected int[] interleaveTimes(int[] time1, int[] time2) {
        if(time2 == null) {
            return time1;
        }
        TimeZone tz = TimeZoneHelper.getTimeZone();
        // getRawOffset is in milliseconds and excludes daylight saving. Dividing by 60000 gives
        // minutes: -28800000 becomes -480.
        HecTime windowStart = new HecTime(startDate, tz.getRawOffset()/60000);
        if(time1 == null || time1.length == 0) {
            time1 = time2;
            int[] t = new int[2];
            t[0] = windowStart.value();
            windowStart.set(endDate, tz.getRawOffset()/60000);
            t[t.length-1] = windowStart.value();
            windowStart.set(startDate, tz.getRawOffset()/60000);
            return(time1);
        }
        // The buffer holds both lengths, which is enough even if every time2 value is inserted.
        // nAT counts the slots in use.
        int[] t = new int[time1.length + time2.length];
        System.arraycopy(time1, 0, t, 0, time1.length);
        int nAT=time1.length;
        for(int i = 0; time2 != null && i < time2.length; i++) {
            
            // Only a lower bound is applied here; times after endDate are not filtered out.
            if (time2[i] < windowStart.value()) continue;

            // Searches only the nAT filled slots. A negative result is decoded below as
            // -(insertion point) - 1, the java.util.Arrays convention.
            int nAval = ArrayUtil.binarySearch(t, time2[i], 0, nAT);
            if(nAval < 0) {
                // element was not present, so insert it
                nAval=(nAval+1)*-1;
                t = ArrayUtil.insertRow(t, nAT, nAval,time2[i]);
                nAT++;
            }
        }
        // Trims the buffer down to the nAT slots actually used.
        time1 = new int[nAT];
        System.arraycopy(t, 0, time1, 0, time1.length);
        return(time1);
    }
    
    protected int[] getTimeArray() {
        return this.timeArray;
    }
    
    /**
     * Each TimeSeriesTableModel applies the edit; the last result other than -1 is the row to
     * reselect. The shared axis is then rebuilt from the window, and a focused table gets that row
     * selected again if it is in range.
     */
    public void updateTime(int column, int row, int newTime) {
        List tables = this.getComponents(JTable.class);
        int lastRow=-1;
        for(int i = 0; i < tables.size(); i++) {
            WebEditTable table = (WebEditTable) tables.get(i);
            TableModel model = table.getModel();
            if(model instanceof TimeSeriesTableModel) {
                int which = ((TimeSeriesTableModel) model).updateTime(column, row, newTime);
                if (which!=-1) lastRow=which;
            }
            else if(model instanceof DateTableModel) {
                DateTableModel dtm = (DateTableModel) model;
            }
                    
        }
        // Rebuilding runs setTimeWindow, which also refreshes every TimeSeriesTableModel with the
        // new array.
        this.resetTimeArray();
        for(int i = 0; i < tables.size(); i++) {
            WebEditTable table = (WebEditTable) tables.get(i);
            if (table.hasFocus()) {
                if (lastRow >=0 && lastRow<table.getRowCount()) {
                    table.changeSelection(lastRow, 0, false, false);
                }
            }
        }
    }
    
    /**
     * True when no TimeSeriesTableModel column reports irregular data, including when there are no
     * time-series tables at all.
     */
    private boolean isAllRegular(){
        List tables = this.getComponents(JTable.class);
        boolean hasIrregular = false;
        for(int i = 0; i < tables.size(); i++) {
            JTable table = (JTable) tables.get(i);
            TableModel model = table.getModel();
            if(model instanceof TimeSeriesTableModel) {
                for (int ii=0; ii<((TimeSeriesTableModel) model).getColumnCount();ii++)
                hasIrregular |= !((TimeSeriesTableModel) model).getTimeSeriesColumnTableModel(ii).isRegularData();
            }
        }
        return !hasIrregular;
    }
    

    public void insertRow() {
        
        // Only irregular series can take extra rows, so a form with regular data only is refused
        // with a warning.
        if (isAllRegular()){
            JOptionPane.showMessageDialog(this, "Unable to insert a row into a form containing only regular data!", "Warning!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        int position=0;
        TimeZone tz = TimeZoneHelper.getTimeZone();
        
        // Modal dialog with no owner frame; setVisible blocks until the user confirms or cancels.
        InsertTimeEditor dtd = new InsertTimeEditor((Frame) null, "Insert Date", true);
        dtd.setLocationRelativeTo(this);
        dtd.setVisible(true); // this will block until the user either cancels or creates a sensible time.
        if(dtd.isCanceled()) {
            return;
        }
        
        Date date = dtd.getDate();
        if(date == null){
            return;
        }
        
        // Converted with the raw offset, the same way setTimeWindow converts the window bounds, so
        // the value is comparable with timeArray.
        HecTime ht = new HecTime(date, tz.getRawOffset()/60000);
        ht.setTimeIncrement(1);
        
        int[] timeArray = this.getTimeArray();
        
        // Reads the first and last entries, so timeArray must not be empty; the earlier
        // isAllRegular check means setTimeWindow gave it two entries. With a window of
        // [1000,2000], 1500 is accepted and 2500 is rejected.
        if((ht.value() >= timeArray[0]) && (ht.value() <= timeArray[timeArray.length - 1])) {
            // user has selected a valid date (contained within the timeWindow)
            int pos = Arrays.binarySearch(timeArray, ht.value());
            if(pos >= 0) {
                // time exists, no insertion possible
                return;
            }
            // Decodes the insertion point: for [1000,2000] and 1500, the search returns -2, so pos
            // is 1 and the result is [1000,1500,2000].
            pos = (pos + 1) * -1;
            position=pos;
            
            this.timeArray = ArrayUtil.insertRow(this.timeArray, pos, ht.value());

            // now that we've made the row, update the data
            this.refreshIrregularData();
            
            // The bar is resized for the extra row and scrolled to it, which through
            // adjustmentValueChanged scrolls every table to the new row as well.
            this.setScrollMaximum(this.getTimeArray().length);
            this.setScrollMinimum(0);
            this.setScrollPosition(position);
            this.revalidate();
            this.repaint();
        }
        else {
            JOptionPane.showMessageDialog(this, "New time must be contained within the time window.", "Error!", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    
    /**
     * Takes the selection from the first table, in tree order, that has any selected rows;
     * selections in other tables are ignored.
     */
    public void deleteCurrentRow() {
        int[] rows=null;
        List tables = this.getComponents(JTable.class);
        for(int i = 0; i < tables.size(); i++) {
            JTable table = (JTable) tables.get(i);
            rows = table.getSelectedRows();
            if (rows!=null && rows.length>0) break;
        }
        if (rows==null || rows.length==0) {
            JOptionPane.showMessageDialog(this, "Please select a row to delete.", "Warning!", JOptionPane.WARNING_MESSAGE);
            return;
        }
        this.deleteRow(rows);
    }
    
    /**
     * Each index is handed, in array order, to the deleteRow of every WebEditTableModel. Any index
     * outside timeArray stops the whole method, skipping resetTimeArray, after any deletions
     * already made.
     */
    public void deleteRow(int[] row) {
        
        if (row==null || row.length==0)
            return;
        
        int[] timeArray = this.getTimeArray();
        
        List tables = this.getComponents(JTable.class);
        if(tables == null) {
            return;
        }
        
        for(int i = 0; i < tables.size(); i++) {
            for (int ir=0; ir<row.length;ir++){
                int iRow=row[ir];
                if(timeArray == null || iRow < 0 || iRow >= timeArray.length) {
                    return;
                }
                JTable table = (JTable) tables.get(i);
                TableModel model = table.getModel();
                if(model instanceof WebEditTableModel) {
                    ((WebEditTableModel) model).deleteRow(iRow);
                }         
            }
        }
        
        // After deletion the axis is rebuilt from the stored window rather than by removing
        // entries.
        this.resetTimeArray();
    }
    
    /**
     * Clearing and then calling resetTimeWindow rebuilds the array from the stored dates: empty
     * for all-regular forms, start and end otherwise. It also refreshes the models.
     */
    public void resetTimeArray() {
        this.timeArray = new int[0];
        this.resetTimeWindow();
        this.setScrollMaximum(this.timeArray.length);
    }
    
    
    /**
     * Every tooltip request gets the mouse position, formatted as "(x,y)".
     */
    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        return "(" + p.x + "," + p.y + ")";
    }
    
    /**
     * Commits all data in the contained tables.
     */
    public boolean savePanel() {
        // Editing must stop first, so a value still in a cell editor reaches its model before
        // commitData. The result is always true.
        this.stopEditing(this.getComponents());
        this.commitTableData(this.getComponents());
        return(true);
    }
    
    /**
     * Recursive call to stop editing on all tables. Subcomponents are Containers
     * of some sort, so this private method enables us to move through the panel looking
     * for things instanceof JTable
     * @param c
     */
    private void stopEditing(Component[] c) {
        
        // A JTable is not searched inside; any other container is searched recursively.
        if(c == null) {
            return;
        }
        
        for(int i = 0; i < c.length; i++) {
            if(c[i] instanceof JTable) {
                if(((JTable) c[i]).isEditing()) {
                    TableCellEditor editor = ((JTable) c[i]).getCellEditor();
                    if(editor != null) {
                        editor.stopCellEditing();
                    }
                }
            } else if(c[i] instanceof Container) {
                this.stopEditing(((Container) c[i]).getComponents());
            }
        }
    }
    
    
    /**
     * Same walk as stopEditing, committing each TimeSeriesTableModel found.
     */
    private void commitTableData(Component[] c) {
         
        if(c == null) {
            return;
        }
         for(int i = 0; i < c.length; i++) {
             if(c[i] instanceof JTable) {
                 TableModel tm = ((JTable) c[i]).getModel();
                 if(tm instanceof TimeSeriesTableModel) {
                    ((TimeSeriesTableModel) tm).commitData();
                }                 
             } else if(c[i] instanceof Container) {
                 this.commitTableData(((Container) c[i]).getComponents());
             }
         }
     }
    
    
    /**
     * When the control character preference is changed, we must make sure we
     * update all plots, tables, cell editors, etc. This method will do that,
     * starting with the root component.
     * @param preferences
     */
    public void updateControlCharacters(Map preferences) {
        // Labels and models get the new characters first; then refreshIrregularData pushes the
        // array again so the models rebuild their rows.
        this.updateControlCharacters(this.getComponents(), preferences);
        this.refreshIrregularData();
    }
    
    /**
     * Recursive updating of control character labels is done when user changes 
     * preferences. This update the labels to the right of irregularly spaced 
     * time series values. 
     * @param c
     * @param preferences
     */
    public void updateControlCharacters(Component[] c, Map preferences) {
        // Each two-character key starting with '^' in a label is replaced by the part of its
        // preference value before ':', padded with &nbsp; out to barrel position + 2 characters.
        // Keys missing from the map are removed. Tables get the whole map through their models.
        if(c == null) {
            return;
        }
        for(int i = 0; i < c.length; i++) {
            if(c[i] instanceof JTable) {
                TableModel tm = ((JTable) c[i]).getModel();
                if(tm instanceof TimeSeriesTableModel) {
                    ((TimeSeriesTableModel) tm).setControlCharacters(preferences);
                }
            } else if(c[i] instanceof JLabel) {
                String str = ((JLabel) c[i]).getText();
                int index = -1;
                // Each pass replaces the first '^' key, and the loop ends once no '^' remains.
                while(str != null && (index = str.indexOf('^')) >= 0) {
                    String key = str.substring(index, index + 2);
                    String value = (String) preferences.get(key);
                    String ccName = "";
                    int barrelPos = -1;
                    String padding="";
                    if(value == null) {
                        ccName = "";
                    } else {
                        // The second token, if present, is the barrel position, read by
                        // RMAIO.parseInt with -1 as the fallback argument.
                        StringTokenizer st = new StringTokenizer(value, ":", false);
                        if(st.hasMoreElements()) {
                            ccName = st.nextToken();
                            if(st.hasMoreElements()) {
                                barrelPos = RMAIO.parseInt(st.nextToken(), -1);
                            }                        
                            
                            // in order to keep the text left justified, I need to calc how many
                            // spaces to add to the right side of the control character name
                            int len=ccName.length();
                            // For "Est:5", the name has length 3 and the loop runs for 3 through
                            // 6, adding four &nbsp;. With barrelPos -1, any non-empty name gets no
                            // padding.
                            for (int i2=len;i2<barrelPos+2;i2++){
                                padding+="&nbsp;";
                            }
                        }
                    }
                    str = str.substring(0, index) + ccName + padding + str.substring(index + 2);
                }
                ((JLabel) c[i]).setText(str);
            } else if(c[i] instanceof Container) {
                this.updateControlCharacters(((Container) c[i]).getComponents(), preferences);
            }
            
        }
    }
    
    /**
     * Returns a list of Components with a type that is a class which extends 
     * or implements the input Class type.
     * @param type
     * @return
     */
    public List getComponents(Class type) {
        // A null type yields an empty list rather than a search.
        if(type == null) { return(new ArrayList()); }
        return(findComponents(this.getComponents(), type));
    }
    
    /**
     * Returns a list of Components with a type that is a class which extends 
     * or implements the input Class type.
     * @param c
     * @param type
     * @return
     */
    private List findComponents(Component[] c, Class type) {
        ArrayList list = new ArrayList();
        
        for(int i = 0; i < c.length; i++) {
            if(type.isInstance(c[i])) {
                list.add(c[i]);
            } else if(c[i] instanceof Container) {
                List l = this.findComponents(((Container) c[i]).getComponents(), type);
                if(l != null) {
                    list.addAll(l);
                }
            }
        }
        return(list);
    }
    
    /**
     * Setters load in tree order, then the tables get the current axis and the bar range is reset;
     * the bar position is left as it is.
     */
    public void loadTimeSeriesData() {
        List list = this.getComponents(TimeWindowSetter.class);
        for(int i = 0; i < list.size(); i++) {
            ((TimeWindowSetter) list.get(i)).loadTimeSeries();
        }
        this.refreshIrregularData();
        this.setScrollMaximum(this.getTimeArray().length);
        this.setScrollMinimum(0);
    }
    
    
    /**
     * Moves every table viewport so that the given row is at the top: row 4 with 16-pixel rows
     * gives y 64.
     */
    private void syncViewports(Component[] c, int row) {
        if(c == null) {
            return;
        }
        
        for(int i = 0; i < c.length; i++) {
            if(c[i] instanceof JViewport && ((JViewport) c[i]).getView() instanceof JTable) {
                Point p = ((JViewport) c[i]).getViewPosition();
                p.y = row * ((JTable) ((JViewport) c[i]).getView()).getRowHeight();
                ((JViewport) c[i]).removeChangeListener(this);
                ((JViewport) c[i]).setViewPosition(p);
                ((JViewport) c[i]).addChangeListener(this);
            } else if(c[i] instanceof Container) {
                this.syncViewports(((Container) c[i]).getComponents(), row);
            }
        }
    }
    
    private void setScrollPosition(int pos){
        
        JScrollBar scroll = this.getScrollBar();
        if(scroll == null) {
            return;
        }
        scroll.setValue(pos);
        this.repaint();
    }
    private void setScrollMinimum(int min){
        
        JScrollBar scroll = this.getScrollBar();
        if(scroll == null) {
            return;
        }
        scroll.setMinimum(min);
    }

    private void setScrollMaximum(int max){
        
        JScrollBar scroll = this.getScrollBar();
        if(scroll == null) {
            return;
        }
        scroll.setMaximum(max);
        // The visible amount changes only when there are at least visibleRows entries; with fewer,
        // the bar keeps its previous visible amount.
        if (max>=visibleRows){
            scroll.setVisibleAmount(visibleRows);
        }
    }
    /**
     * Finds the bar lazily among direct children only, for panels built with the no-argument
     * constructor, where initScrollBar does not run.
     */
    public JScrollBar getScrollBar() {
        
        if(this.scrollBar == null) {
            Component[] components = this.getComponents();
            for(int i = 0; i < components.length; i++) {
                if (components[i] instanceof JScrollBar) {
                    this.scrollBar = (JScrollBar) components[i];
                    break;
                }
            }
        }

        
        return this.scrollBar;
    }
    

    
    /**
     * The bar's value is a row index, which is passed straight to every viewport.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        JScrollBar sb = (JScrollBar) e.getSource();
        this.syncViewports(this.getComponents(), sb.getValue());
        
    }

    /**
     * Converts a viewport's pixel offset into a row and moves the bar to it. If that changes the
     * bar's value, the bar then snaps every viewport, this one included, to that row.
     */
    public void stateChanged(ChangeEvent evt) {
        JViewport viewport = (JViewport) evt.getSource();
        int y = viewport.getViewPosition().y;
        
        // What I want to know is how many rows are scrolled off the top of the view
        // so later, I can determine first and last visible rows.
        if(!(viewport.getView() instanceof JTable)) {
            return;
        }
        JTable table = (JTable) viewport.getView();
        if(table == null) {
            return;
        }
        // The row count is rounded up: y 70 with 16-pixel rows gives ceil(4.375) = 5. The bar's
        // new value then snaps the viewports to y 80.
        this.setScrollPosition((int) Math.ceil((double) y / (double) table.getRowHeight()));
    }
    
    /**
     * Sends the shared timeArray to every TimeSeriesTableModel so they rebuild their rows against
     * it.
     */
    private void refreshIrregularData() {
        List tables = this.getComponents(JTable.class);
        this.updateIrregularData2(tables);
    }
    
    private void updateIrregularData2(List tables) {
        for(int j = 0; j < tables.size(); j++) {
            JTable table = (JTable) tables.get(j);
            TableModel model = table.getModel();
            if(model instanceof TimeSeriesTableModel) {
                ((TimeSeriesTableModel) model).updateIrregularData(this.getTimeArray());
            }

        }
    }
    
    /**
     * Checks only column 0 of each time-series model, and counts a table only when that cell is
     * editable at the row. irregData holds isRegularData's result, so true counts as regular.
     */
    public String getIntervalAtRow(int row) {
        TimeSeriesTableModel model;
        boolean irregData, bRow;
        boolean hasIrregular = false;
        boolean hasRegular = false;
        List tables = this.getComponents(JTable.class);
        for(int i = 0; i < tables.size(); i++) {
            JTable table = (JTable) tables.get(i);
            TableModel tableModel = table.getModel();
            if(tableModel instanceof TimeSeriesTableModel) {
                
                model = (TimeSeriesTableModel) tableModel;
                int col=0;
                irregData = model.isRegularData(col);
                bRow = model.isCellEditable(row, col);
                if (bRow){
                    if (irregData) {
                        hasRegular=true;
                    } else {                    
                        hasIrregular = true;
                    }
                }
            }
        }
        if(hasIrregular && hasRegular) {
            return("Mixed Interval ");
        } else if(hasIrregular) {
            return("Irregular Interval");
        } else if(hasRegular) {
            return("Regular Interval");
        } else {
            return("Undefined Interval");
        }
    }
    
    /**
     * When either editing a complete wref from scratch or loading an existing template,
     * we need to set the time window of the graph and tables before doing anything.
     * Ideally components will always request the time window by getting a reference
     * to the owning WebEditComponentPanel. All instances that implement the
     * TimeWindowSetter interface are notified of changes to the time window.
     * @param startDate
     * @param endDate
     */
    public void setTimeWindow(Date startDate, Date endDate) {
        // The window is stored before isAllRegular and the propagation run, so registerComponent
        // and resetTimeWindow can reuse it later.
        this.startDate = startDate;
        this.endDate = endDate;
        
        // Regular-only forms need no shared axis. Otherwise the axis starts as just the window's
        // start and end, and irregular times are merged in later.
        if (isAllRegular()){
            this.timeArray = new int[0];
        }else{
            this.timeArray = new int[2];
            TimeZone tz = TimeZoneHelper.getTimeZone();

            int dst0 = (tz.inDaylightTime(startDate)) ? 0 : 0;  // these 2 lines have no effect?
            int dst1 = (tz.inDaylightTime(endDate)) ? 0 : 0;
            int minutes = tz.getRawOffset()/60000+dst0;
            // HecTime values use the raw offset in minutes, as interleaveTimes and insertRow do,
            // so all values on the axis are comparable.
            HecTime ht0 = new HecTime(startDate, minutes);
            this.timeArray[0] = ht0.value();
            minutes = tz.getRawOffset()/60000+dst1;
            HecTime ht1 = new HecTime(endDate, minutes);
            this.timeArray[1] = ht1.value();
        }
        // iterate through all components and notify of time window change
        this.propagateTimeWindow(this.getComponents(), startDate, endDate);
        this.refreshIrregularData();
        this.setScrollMaximum(this.timeArray.length);
    }
    
    /**
     * Reapplies the stored dates, rebuilding the axis and notifying every setter again.
     */
    public void resetTimeWindow() {
        this.setTimeWindow(startDate, endDate);
    }
    
    /**
     * Setters are not searched inside; the recursion continues only through plain containers.
     */
    private void propagateTimeWindow(Component[] components, Date startDate, Date endDate) {
        if(components == null) {
            return;
        }
        
        for(int i = 0; i < components.length; i++) {
            if(components[i] instanceof TimeWindowSetter) {
                ((TimeWindowSetter) components[i]).setTimeWindow(startDate, endDate);
            } else if(components[i] instanceof Container) {
                this.propagateTimeWindow(((Container) components[i]).getComponents(), startDate, endDate);
            }
        }
    }
    
    /**
     * Every add overload of Container ends in addImpl, so each child is registered, and its scroll
     * listeners attached, before it joins the panel.
     */
    public void addImpl(Component comp, Object constraints, int index) {
        this.registerComponent(comp);
        super.addImpl(comp, constraints, index);
    }
    
    /**
     * Removing a child rebuilds the axis from the window and resets the bar range.
     */
    public void remove(Component comp) {
        super.remove(comp);
        this.resetTimeArray();
    }
    
    /**
     * Unlike remove, this does not rebuild the axis.
     */
    public void removeAll() {
        super.removeAll();
    }
    
           
    /**
     * Wires a new child to this panel by type. A JScrollBar, JScrollPane or WebEditPlot is handled
     * directly and not searched inside; other containers are searched recursively.
     */
    private void registerComponent(Component c) {
        if(c instanceof TimeWindowSetter && this.startDate != null && this.endDate != null) {
            ((TimeWindowSetter) c).setTimeWindow(startDate, endDate);
        }
        // The bar's range comes from the current axis length, and its value changes drive
        // syncViewports.
        if(c instanceof JScrollBar) {
            ((JScrollBar) c).setMaximum(this.getTimeArray().length);
            ((JScrollBar) c).setVisibleAmount(visibleRows);
            ((JScrollBar) c).addAdjustmentListener(this);
            ((JScrollBar) c).addMouseWheelListener(this);
        } else if (c instanceof JScrollPane) {
            ((JScrollPane) c).addMouseWheelListener(this);
            ((JScrollPane) c).getViewport().addChangeListener(this);
            // A WebEditTable in the viewport gets a focus listener and a back reference to this
            // panel, plus the window when one is already set.
            Component c2 = ((JScrollPane) c).getViewport().getView();
            if(c2 instanceof WebEditTable) {
                ((JScrollPane) c).addMouseWheelListener(this);
                WebEditTable newTable = (WebEditTable) c2;
                newTable.addFocusListener(new TableEditFocusListener());
                newTable.setWebEditComponentPanel(this);
                if(this.startDate != null && this.endDate != null) {
                    ((WebEditTable) c2).setTimeWindow(startDate, endDate);
                }
                
            }
        } else if (c instanceof WebEditPlot) {
            ((WebEditPlot) c).setWebEditComponentPanel(this);
        }
        else if(c instanceof Container) {
            Component[] components = ((Container) c).getComponents();
            for(int i = 0; components != null && i < components.length; i++) {
                this.registerComponent(components[i]);
            }
        }
    }
    
    
	/**
	 * The bar is laid out first so that its saved bounds match the current panel size. The file
	 * stream opens before anything else, and close on the encoder closes it.
	 */
	public void writeXmlFile(File templateFile) throws FileNotFoundException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(templateFile));
		this.layoutScrollBar();

		XMLEncoder e = new XMLEncoder(bos);
		
		try {

			// Any exception thrown while installing the listener is swallowed, so encoding goes
			// ahead either way.
			e.setExceptionListener(new ExceptionLogger(null));

		} catch(Exception ex) {
		}

		// Encodes this panel and what it references through their bean properties.
		e.writeObject(this);
		e.flush();
		e.close();
	}
    
	public TreeMap getQualMaps() {
		return qualMaps;
	}
	public void setQualMaps(TreeMap qualMap) {
        this.qualMaps = qualMap;
    }

	/**
	 * Set the File object the WebEdit template will be written to.
	 * Keep track of the file and the parent directory name in memory
	 * for quick reference when other components and nodes need to know 
	 * what directory has been selected by the user.
	 * <p>
	 * @param file File object we will write the XML data to
	 */
	public void setFile(File file) {
		// basePath is fired only when a previous file existed, so the first call raises no event.
		File oldFile = this.file;
        this.file = file;
		if(oldFile != null) {
			this.firePropertyChange("basePath", oldFile.getParent(), this.file.getParent());
		}
	}

	/** Whether the form has its file (a new form has none until it is saved). */
	public boolean hasFile() {
		return file != null;
	}

	/**
	 * Returns the parent directory of the file set in setFile(File). 
	 * If this method is called before a call to setFile(File), the 
	 * user.home property is returned.
	 * <p>
	 * @return a string representing the directory where the template file 
	 * has been set to write to.
	 */
	public String getParentDir() {
		// Parent directory of the template file, or user.home until a file is set.
		if(this.file != null) {
			return( file.getParent());
		} else {
			return(System.getProperty("user.home"));
		}
	} 

	/** Lays out the scroll bar, for the panel's resize listener. */
	static void layoutScrollBarOf(WebEditComponentPanel o)
	{
		// Package-level entry point so the resize listener can reach the private layoutScrollBar.
		o.layoutScrollBar();
	}

	/** Resizes the panel to fit, for its resize listener. */
	static void resizeToFitOf(WebEditComponentPanel o)
	{
		// Package-level entry point for the private resizeToFit, which guards itself against
		// re-entry.
		o.resizeToFit();
	}
}
