package hec.security;

import java.io.Serializable;

/**
 * A permission to use one part of an application ("target"), at a level: the higher the level,
 * the more the holder may do. A target ending in "*" covers every target that starts with
 * what comes before it; "*" alone covers all.
 */
public class ApplicationPermission implements Serializable
{
    public static final int NO_ACCESS = 0;
    public static final int MAX_LEVEL = 9;
    public static final ApplicationPermission ALL_PERMISSION = new ApplicationPermission("*", MAX_LEVEL);

    private final String _target;
    private String _action;
    private int _level;

    public ApplicationPermission(String target)
    {
        this(target, MAX_LEVEL);
    }

    public ApplicationPermission(String target, int level)
    {
        _target = target;
        _level = level;
        _action = Integer.toString(level);
    }

    public String getName()
    {
        return _target;
    }

    public String getAction()
    {
        return _action;
    }

    /**
     * Sets the action, a level number; text that is no number keeps the level.
     */
    public void setAction(String action)
    {
        _action = action;
        try
        {
            _level = Integer.parseInt(action.trim());
        }
        catch (NumberFormatException e)
        {
        }
    }

    public int getLevel()
    {
        return _level;
    }

    /**
     * True if this permission's target covers the given target.
     */
    public boolean implies(String target)
    {
        if (target == null || _target == null)
            return false;
        if (_target.endsWith("*"))
            return target.startsWith(_target.substring(0, _target.length() - 1));
        return _target.equals(target);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ApplicationPermission && _target != null
                && _target.equals(((ApplicationPermission)o)._target)
                && _level == ((ApplicationPermission)o)._level;
    }

    @Override
    public int hashCode()
    {
        return (_target == null ? 0 : _target.hashCode()) * 31 + _level;
    }

    @Override
    public String toString()
    {
        return _target + "," + _action;
    }
}
