/*
 * Receives a tabular transform's name and interval changes, which TabularTransform sends after
 * each change; both handlers here do nothing.
 */
package hms.model.basin.transform;

import hms.ParameterValue;

public class TabularTransformObserver extends TransformObserver
{

    public TabularTransformObserver(TabularTransform transform)
    {
        super(transform);
    }

    public void setName(String name)
    {
    }

    public void setInterval(ParameterValue interval)
    {
    }
}
