/*
 * Adds an optional "Cache Mode" column to the default login setup table, edited through a
 * non-editable combo box of ClientCache.CacheMode values. Both overridden hooks do nothing unless
 * caching was allowed at construction. Both treat the cache column as the last index of
 * _colWidthsList, so the model hook's append and the rendering hook's column lookup have to refer
 * to the same position.
 */
package hec.client;

import hec.login.gui.ColumnInfo;
import hec.login.gui.DefaultLoginSetup;
import hec.login.gui.ServerInfoDelegate;

import java.awt.Component;
import java.awt.Window;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.table.TableColumn;

public class ClientLoginSetup extends DefaultLoginSetup{

    protected JComboBox _cacheComboBox;
    
    /**
     * Fixed at construction; it decides whether either hook adds anything.
     */
    private boolean _allowCaching;
    public ClientLoginSetup(Window window, ServerInfoDelegate delegate, String appName,
                            boolean allowCaching) {
        super(window, delegate, appName);
        _allowCaching = allowCaching;
    }

    
    /**
     * Adds the cache mode column to the table model
     * when caching is allowed.
     */
    @Override
    protected void configureTableModel(){
    	if (_allowCaching){
        // The new column's width is appended, and its index is the new last position. For example,
        // three existing widths put the cache column at index 3.
        _colWidthsList.add(Integer.valueOf(180));
        int i = _colWidthsList.size() -1;
        _tableModel.putColumnInfo(i, new ColumnInfo("Cache Mode", String.class));
        // ClientLoginCacheColumn reads and writes this column's cell values.
        _tableModel.putColumnGetterSetter(i, new ClientLoginCacheColumn(this));
    	}

    }

    /**
     * Installs the cache mode combo box as the cell editor
     * of the cache mode column when caching is allowed.
     */
    @Override
    protected void configureTableRendering(){
        if (_allowCaching){
            _cacheComboBox = new JComboBox(ClientCache.CacheMode.values());
            // NORMAL_CACHED is preselected, which matches the value substituted for blank cells in
            // the renderer below.
            _cacheComboBox.setSelectedItem(ClientCache.CacheMode.NORMAL_CACHED);
            _cacheComboBox.setRenderer(new DefaultListCellRenderer() {

                @Override
                public Component getListCellRendererComponent(JList list,
                                                              Object value,
                                                              int index,
                                                              boolean isSelected,
                                                              boolean cellHasFocus) {
                    // If the value is blank, then set a NORMAL value as default.
                    if (value == null)
                        value = ClientCache.CacheMode.NORMAL_CACHED;
                    // Each time a CacheMode item is rendered, the list's tooltip is replaced with
                    // that mode's tooltip text.
                    if (value instanceof ClientCache.CacheMode){
                        String tooltipString = ((ClientCache.CacheMode)value).getTooltip();
                        list.setToolTipText(tooltipString);
                    }
                    
                    Component cell = super.getListCellRendererComponent(list,value, index,
                        isSelected, cellHasFocus);
                    return cell;

                }
            });
            // Same last-index rule as in configureTableModel, which locates the cache column in
            // the column model.
            int i = _colWidthsList.size() -1;
            TableColumn column = _table.getColumnModel().getColumn(i);
            // Non-editable, so a cell can only take one of the enum values.
            _cacheComboBox.setEditable(false);
            column.setCellEditor(new DefaultCellEditor(_cacheComboBox));
        }
    }
    
    

}
