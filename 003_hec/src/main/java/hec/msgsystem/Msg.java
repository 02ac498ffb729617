package hec.msgsystem;

import java.io.Serializable;

/**
 * A message for the user: its text and its level (0 information, 1 error, 2 warning).
 */
public class Msg implements Serializable
{
    public static final int INFORMATION = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;

    private final String _text;
    private final int _level;

    public Msg(String text, int level)
    {
        _text = text;
        _level = level;
    }

    public String getText()
    {
        return _text;
    }

    public int getLevel()
    {
        return _level;
    }

    @Override
    public String toString()
    {
        return _text;
    }
}
