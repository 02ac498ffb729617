/*
 * Gives bean tools a descriptor that pairs WebEditPlot with WebEditPlotEditor as its customizer.
 */
package hec.webedit.client;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class WebEditPlotBeanInfo
    extends SimpleBeanInfo
{
    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(WebEditPlot.class, WebEditPlotEditor.class);
    }

}
