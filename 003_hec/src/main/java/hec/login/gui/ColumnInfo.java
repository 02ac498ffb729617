/*
 * Holds a column's display name and value class as a mutable pair that callers read and replace
 * through getters and setters.
 */
package hec.login.gui;

public class ColumnInfo
{
    String columnName;
    /**
     * May be null, since the constructor and setter store whatever they are given.
     */
    Class<?> columnType;

    public ColumnInfo(String name, Class<?> colClass)
    {
        columnName = name;
        columnType = colClass;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String colName)
    {
        columnName = colName;
    }

    public Class<?> getColumnType()
    {
        return columnType;
    }

    public void setColumnType(Class<?> type)
    {
        columnType = type;
    }
}
