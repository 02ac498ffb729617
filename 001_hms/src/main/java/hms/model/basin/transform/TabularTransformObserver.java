package hms.model.basin.transform;

import hms.ParameterValue;

/**
 * Observer with empty hooks for name and interval changes; subclasses override the ones they need.
 */
public class TabularTransformObserver extends TransformObserver
{

    public TabularTransformObserver(TabularTransform tabulartransform)
    {
        super(tabulartransform);
    }

    public void setName(String s)
    {
    }

    public void setInterval(ParameterValue parametervalue)
    {
    }
}
