/*
 * Connects an upstream and a downstream basin element through the inherited connect call. When
 * onLinkRemoved is called with one of the two elements, it moves a link point to coordinates taken
 * from an element's geometry. For a reach, the coordinates come from getEndX/getEndY when the
 * reach is the start side, and from getX/getY otherwise.
 */
package hms.model.basin;

import hms.model.project.ComponentType;

public class ComponentLinker extends BasinChangeEvent {
  

  public ComponentLinker(BasinElement3 upstreamElement, BasinElement3 downstreamElement) {
    super.connect(upstreamElement, downstreamElement);
  }
  
  @Override
  public void onLinkRemoved( BasinElement3 origin ) {
    if ( origin.getComponentType().equals(ComponentType.REACH)) {
        // Reach
        if (origin.equals(this.end)) {
          // Here end is origin itself, so when both sides are reaches, origin's own link point
          // moves to the start reach's end coordinates.
          if ( start.getComponentType().equals(ComponentType.REACH) ) {
            end.getGeometry().setLinkPoint( start.getGeometry().getEndX(), start.getGeometry().getEndY());
          } else {
            // start is not a reach
           start.getGeometry().setLinkPoint( origin.getGeometry().getX(), origin.getGeometry().getY() );   
          }
        } else {
          // Origin is the start reach, so the downstream side snaps to the reach's end point.
          end.getGeometry().setLinkPoint( origin.getGeometry().getEndX(), origin.getGeometry().getEndY());
        }   
    } else {        
        if ( origin.equals(this.end) ) {
          // origin is the end of the link
          start.getGeometry().setLinkPoint( origin.getGeometry().getX(), origin.getGeometry().getY() );
        } else {
            // origin is the start of the link
            end.getGeometry().setLinkPoint( origin.getGeometry().getX(), origin.getGeometry().getY() );   
        }        
    }
   
  }

}
