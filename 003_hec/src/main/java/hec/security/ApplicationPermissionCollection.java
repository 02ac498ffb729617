/*
 * Collects ApplicationPermission objects in a Vector, without duplicates, and answers level
 * queries by scanning all of them. getLevel finds the highest level among the permissions whose
 * target pattern covers the target. implies compares that level with the level a request asks for.
 */
package hec.security;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The permissions one user holds for one application.
 */
public class ApplicationPermissionCollection implements Serializable
{
    private final Vector _permissions = new Vector();

    public void add(ApplicationPermission permission)
    {
        // Equality compares target and level, so the same target at two levels is kept twice.
        if (permission != null && !_permissions.contains(permission))
            _permissions.add(permission);
    }

    public Enumeration elements()
    {
        return _permissions.elements();
    }

    public int size()
    {
        return _permissions.size();
    }

    /**
     * The highest level any permission here grants on the target, or NO_ACCESS.
     */
    public int getLevel(String target)
    {
        int level = ApplicationPermission.NO_ACCESS;
        for (int i = 0; i < _permissions.size(); i++)
        {
            ApplicationPermission p = (ApplicationPermission)_permissions.get(i);
            // With "*" at 3 and "hec.*" at 7, getLevel("hec.x") is 7 and getLevel("other") is 3.
            if (p.implies(target) && p.getLevel() > level)
                level = p.getLevel();
        }
        return level;
    }

    public boolean implies(ApplicationPermission permission)
    {
        // A request for level 5 passes when a permission at 7 covers its target.
        return getLevel(permission.getName()) >= permission.getLevel();
    }

    @Override
    public String toString()
    {
        return _permissions.toString();
    }
}
