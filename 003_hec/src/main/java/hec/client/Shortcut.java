package hec.client;

import java.awt.Color;

/**
 * A file chooser shortcut: an alias for a folder or file, shown in a color ("black", "blue",
 * ... or "#rrggbb").
 */
public class Shortcut
{
    private String _alias;
    private final String _path;
    private String _colorString;
    private final boolean _isDirectory;

    public Shortcut(String alias, String path, String colorString, boolean isDirectory)
    {
        _alias = alias;
        _path = path;
        _colorString = colorString == null || colorString.length() == 0 ? "black" : colorString;
        _isDirectory = isDirectory;
    }

    public String getAlias()
    {
        return _alias;
    }

    public void setAlias(String alias)
    {
        _alias = alias;
    }

    public String getPath()
    {
        return _path;
    }

    public String getColorString()
    {
        return _colorString;
    }

    public void setColorString(String colorString)
    {
        _colorString = colorString == null || colorString.length() == 0 ? "black" : colorString;
    }

    public boolean isDirectory()
    {
        return _isDirectory;
    }

    /** the alias, or the path where there is none */
    public String getDisplayName()
    {
        return _alias == null || _alias.length() == 0 ? _path : _alias;
    }

    /** the color named by the color string; black for one not known */
    public Color getColor()
    {
        String c = _colorString.toLowerCase();
        if (c.startsWith("#"))
        {
            try
            {
                return Color.decode(c);
            }
            catch (NumberFormatException e)
            {
                return Color.black;
            }
        }
        String[] names = {"red", "green", "blue", "gray", "orange", "magenta", "cyan", "pink", "yellow"};
        Color[] colors = {Color.red, Color.green.darker(), Color.blue, Color.gray, Color.orange, Color.magenta,
                Color.cyan.darker(), Color.pink, Color.yellow.darker()};
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equals(c))
                return colors[i];
        }
        return Color.black;
    }

    /** "alias|path|color|isDirectory", as the shortcuts are saved */
    @Override
    public String toString()
    {
        return _alias + "|" + _path + "|" + _colorString + "|" + _isDirectory;
    }

    /** a shortcut saved by toString, or null */
    public static Shortcut parse(String s)
    {
        String[] parts = s == null ? new String[0] : s.split("\\|", -1);
        if (parts.length < 4)
            return null;
        return new Shortcut(parts[0], parts[1], parts[2], Boolean.valueOf(parts[3]).booleanValue());
    }
}
