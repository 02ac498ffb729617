/*
 * Turns excess rain into outflow: it scales the input, blends it with the previous value of a
 * LagTable and pushes the result through that table. initialize must run first, reading Tc and R
 * from a ModClarkTransform, setting the lag length and blend weight and sizing the table;
 * setTimeStep later recomputes the weight and resizes the table for a new step.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.routing.LagTable;
import hms.model.basin.transform.ModClarkTransform;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class LagTransform {
    protected double travelTime = 0;
    protected double storageTime = 0;
    protected int numSteps = 0;
    protected double weight = 0;
    protected double area = 0;
    protected int timeStep = 0;
    protected LagTable routing = new LagTable();

    public void reset() {
    }

    public int initialize( ModClarkTransform clark, double channelLength, double channelVelocity, double area, int timeStep ) {
        travelTime = clark.getTcParameter().getValue().doubleValue();
        storageTime = clark.getRParameter().getValue().doubleValue();
        this.timeStep = timeStep;
        // Rounds to the nearest step: length 10, velocity 5 and travel time 2 give 0.5 + 60*10/2.5
        // = 240.5, which becomes 240.
        numSteps = (int)(0.5 + 60.0 * channelLength / (channelVelocity / travelTime));
        this.area = area;
        double dt = this.timeStep / 60.0;
        // With timeStep 60, dt is 1, so R 2 gives weight 2/(4+1) = 0.4; an R below half of dt
        // gives weight 1, which drops the previous table value from the blend.
        if ( (storageTime / dt) < 0.5 ) {
            weight = 1.0;
        } else {
            weight = 2.0 * dt / (2.0 * storageTime + dt);
        }
        routing.initialize( numSteps, this.timeStep );
        return 0;
    }

    public void setTimeStep( int timeStep2 ) {
        timeStep = timeStep2;
        double dt = timeStep / 60.0;
        if ( (storageTime / dt) < 0.5 ) {
            weight = 1.0;
        } else {
            weight = 2.0 * dt / (2.0 * storageTime + dt);
        }
        routing.initialize( numSteps, timeStep );
    }

    public double computeOutflow( double excessRain, HecTime time ) {
        // Input is divided by timeStep, scaled by area, 16.667 and the weight, then added to the
        // table's last value times one minus the weight.
        excessRain = excessRain / timeStep * area * 16.667 * weight + routing.getLast() * (1.0 - weight);
        return routing.push( excessRain );
    }

    public double getCurrentStorage() {
        return routing.getValue();
    }

    public int initRouting( boolean reset ) {
        return routing.reset( reset );
    }

    public int writeTransform( PrintWriter file ) {
        int ifail = 0;

        // A negative status from writeFlows is returned at once, and no End Transform line is
        // written.
        ifail = routing.writeFlows( file );
        if ( ifail < 0 ) return ifail;
      
        file.println( "    End Transform:" );
        return ifail;
    }

    public int readTransform( List pr_records ) {
        int ifail = 0;
        int size = pr_records.size();
        for ( int i = 0; i < size; i++ ) {
            ParameterRecord ppr = (ParameterRecord)pr_records.get( i );
            if ( ppr.processed ) continue;
            if ( ppr.key.startsWith( "lagtable" ) ) {
                ifail = routing.readFlows( pr_records );
                if ( ifail < 0 ) return ifail;
            }
            else if ( ppr.key.compareToIgnoreCase( "EndTransform" ) == 0 ) {
                ppr.processed = true;
                break;
            }
        }
        return ifail;
    }
}
