/*
 * Maps table column indexes to ServerInfo fields for the login setup table. Column 0 is the
 * display name, 1 the host, 2 the port and 3 the extra column.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

class ServerInfoColumnAccess implements ColumnGetterSetter
{
    final LoginSetupTableModel model;
    ServerInfoColumnAccess(LoginSetupTableModel m)
    {
        model = m;
    }

    @Override
    public void setColumnValueAt(ServerInfo server, int columnIndex, Object value)
    {
        // Every value is stored as its string form and null stays null; for example an Integer
        // 8080 in column 2 becomes the port string "8080". Indexes outside 0 to 3 leave the server
        // unchanged.
        switch (columnIndex)
        {
            case 0:
            {
                String newVal = ((value != null) ? value.toString() : null);
                server.setDisplayName(newVal);
                break;
            }
            case 1:
            {
                String newVal = ((value != null) ? value.toString() : null);
                server.setHost(newVal);
                break;
            }
            case 2:
            {
                String newVal = (value != null ? value.toString() : null);
                server.setPort(newVal);
                break;
            }
            case 3:
            {
                String newVal = ((value != null) ? value.toString() : null);
                server.setExtraColumn1(newVal);
                break;
            }
        }
    }

    @Override
    public Object getColumnValueAt(ServerInfo server, int columnIndex)
    {
        switch (columnIndex)
        {
            case 0:
            {
                return server.getDisplayName();
            }
            case 1:
            {
                return server.getHost();
            }
            case 2:
            {
                return server.getPort();
            }
            case 3:
            {
                return server.getExtraColumn1();
            }
        }
        // Any index outside 0 to 3 reads as null.
        return null;
    }
}
