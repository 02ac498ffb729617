package hec.login.gui;

import hec.login.data.ServerInfo;

/**
 * Reads and writes one column of the server setup table for a server.
 */
public interface ColumnGetterSetter
{
    Object getColumnValueAt(ServerInfo server, int columnIndex);

    void setColumnValueAt(ServerInfo server, int columnIndex, Object value);
}
