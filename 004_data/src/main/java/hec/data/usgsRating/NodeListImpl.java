/*
 * Adapts a raw ArrayList to the DOM NodeList interface: getLength reports the list size, and item
 * casts the stored element to Node.
 */
package hec.data.usgsRating;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class NodeListImpl extends ArrayList implements NodeList
{
    public NodeListImpl()
    {
        super();
    }
    
    @Override
    public int getLength()
    {
        return super.size();
    }
    
    @Override
    public Node item(int index)
    {
        return (Node)super.get(index);
    }
}
