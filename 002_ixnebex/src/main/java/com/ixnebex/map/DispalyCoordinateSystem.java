/*
 * Supplies one shared display coordinate system whose CRS follows the project most recently given
 * to setProject; getDefault creates that instance on its first call.
 */
package com.ixnebex.map;

import com.ixnebex.model.Project;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.crs.CoordinateReferenceSystem;

public class DispalyCoordinateSystem extends DisplayCoordinateReferenceSystem{

	Project _currentProject = null;
	static DispalyCoordinateSystem DCS = null;
    private DispalyCoordinateSystem()
    {
    }
    
    public static DispalyCoordinateSystem getDefault()
    {
    		if(DCS != null) return DCS;
    		DCS = new DispalyCoordinateSystem();
    		return DCS;
    }
    public CoordinateReferenceSystem getCoordinateRefereceSystem() 
	{
   	 // Null until a non-null project is set.
   	 return _currentProject != null ? _currentProject.getCoordinateReferenceSystem():null;
	}
	
    public void setProject(Project project)
    {
    	 _currentProject = project;
    }
}
