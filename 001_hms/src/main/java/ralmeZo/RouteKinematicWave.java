package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * Kinematic wave routing of a reach in SI units. The reach is split into equal increments; at
 * each node the flow area follows from continuity, with an upwind difference in space and as
 * many sub-steps in time as keep the wave within one increment per sub-step, and the flow
 * follows from Manning's equation for the cross section ("TRAP" trapezoid, "DEEP" deep
 * rectangle, "CIRC" circular conduit). A constant channel loss set before the route is taken
 * from the outflow, with its fraction counted as an indirect loss.
 */
public class RouteKinematicWave {

  /** Channel loss method number of the constant loss. */
  private static final int CONSTANT_LOSS = 1;

  private static int lossMethod = 0;
  private static double constantLoss = 0.0;
  private static double lossFraction = 0.0;

  private RouteKinematicWave() {
  }

  /** Sets the channel loss of the next route. */
  public static synchronized void a(int method, double loss, double fraction) {
    lossMethod = method;
    constantLoss = loss;
    lossFraction = fraction;
  }

  /** Flow area of the section at a depth. */
  private static double area(String shape, double width, double side, double depth) {
    if (shape.startsWith("CIRC")) {
      double r = width / 2.0;
      double y = Math.min(depth, width);
      double theta = 2.0 * Math.acos(1.0 - y / r);
      return r * r * (theta - Math.sin(theta)) / 2.0;
    }
    return depth * (width + side * depth);
  }

  /** Wetted perimeter of the section at a depth. */
  private static double perimeter(String shape, double width, double side, double depth) {
    if (shape.startsWith("CIRC")) {
      double r = width / 2.0;
      double y = Math.min(depth, width);
      return r * 2.0 * Math.acos(1.0 - y / r);
    }
    if (shape.startsWith("DEEP"))
      return 2.0 * depth;
    return width + 2.0 * depth * Math.sqrt(1.0 + side * side);
  }

  private static double flow(String shape, double width, double side, double slope, double n,
      double depth) {
    if (depth <= 0.0)
      return 0.0;
    double a = area(shape, width, side, depth);
    double p = perimeter(shape, width, side, depth);
    return a * Math.pow(a / p, 2.0 / 3.0) * Math.sqrt(slope) / n;
  }

  /** Depth that carries a flow, by bisection. */
  private static double depthFor(String shape, double width, double side, double slope,
      double n, double q) {
    if (q <= 0.0)
      return 0.0;
    double low = 0.0;
    double high = shape.startsWith("CIRC") ? width : 1.0;
    while (!shape.startsWith("CIRC") && flow(shape, width, side, slope, n, high) < q)
      high *= 2.0;
    for (int i = 0; i < 60; i++) {
      double mid = 0.5 * (low + high);
      if (flow(shape, width, side, slope, n, mid) < q)
        low = mid;
      else
        high = mid;
    }
    return 0.5 * (low + high);
  }

  /**
   * Routes the inflow through the reach.
   *
   * @param minutes      minutes per value
   * @param reachLength  reach length (m)
   * @param slope        energy slope
   * @param mannings     Manning's n
   * @param shape        section shape: TRAP, DEEP or CIRC
   * @param width        bottom width or diameter (m)
   * @param sideSlope    side slope (horizontal to 1 vertical)
   * @param increments   number of increments of the reach
   * @param nodeCount    increments + 1
   * @param report       true to write the section and step to the message
   * @param nodeFlows    flows at the nodes at the start; receive those at the end
   * @param endFlows     receives the flows at the nodes at the end
   * @param n            number of values
   * @param inflow       inflow at the upstream end (m3/s)
   * @param lateral      lateral inflow along the reach (m3/s)
   * @param outflow      receives the outflow (m3/s)
   * @param indirect     receives the indirect part of the channel loss (m3/s)
   * @param length       receives the reach length used
   * @param energySlope  receives the slope used
   * @param manningsN    receives Manning's n used
   * @param side         receives the side slope used
   * @param bottomWidth  receives the width used
   * @param inflowVolume receives the inflow volume (m3)
   * @param outflowVolume receives the outflow volume (m3)
   * @param startStorage receives the storage at the start (m3)
   * @param endStorage   receives the storage at the end (m3)
   * @param message      receives the text of an error
   * @param status       status[0] receives the error code
   */
  public static synchronized void a(int minutes, double reachLength, double slope,
      double mannings, String shape, double width, double sideSlope, int increments,
      int nodeCount, boolean report, double[] nodeFlows, double[] endFlows, int n,
      double[] inflow, double[] lateral, double[] outflow, double[] indirect,
      doubleContainer length, doubleContainer energySlope, doubleContainer manningsN,
      doubleContainer side, doubleContainer bottomWidth, doubleContainer inflowVolume,
      doubleContainer outflowVolume, doubleContainer startStorage, doubleContainer endStorage,
      StringBuffer message, int[] status) {
    status[0] = 0;
    length.value = reachLength;
    energySlope.value = slope;
    manningsN.value = mannings;
    side.value = sideSlope;
    bottomWidth.value = width;
    if (reachLength <= 0.0 || slope <= 0.0 || mannings <= 0.0 || increments < 1
        || nodeCount != increments + 1 || minutes <= 0) {
      message.append("Invalid reach length, slope, roughness, increments or time step");
      status[0] = Util.jniEncodeErrorCode(Util.ROUTINE_KINEMATIC_WAVE, 51, 4);
      return;
    }
    if (width <= 0.0 && (shape.startsWith("CIRC") || shape.startsWith("DEEP")
        || sideSlope <= 0.0)) {
      message.append("The section has no flow area");
      status[0] = Util.jniEncodeErrorCode(Util.ROUTINE_KINEMATIC_WAVE, 52, 4);
      return;
    }
    double dx = reachLength / increments;
    double dt = minutes * 60.0;
    double[] a = new double[nodeCount];
    double[] q = new double[nodeCount];
    double storage = 0.0;
    for (int i = 0; i < nodeCount; i++) {
      q[i] = Math.max(0.0, nodeFlows[i]);
      a[i] = area(shape, width, sideSlope, depthFor(shape, width, sideSlope, slope, mannings, q[i]));
      if (i > 0)
        storage += 0.5 * (a[i] + a[i - 1]) * dx;
    }
    startStorage.value = storage;
    if (report)
      message.append("Section ").append(shape).append(", ").append(increments)
          .append(" increments of ").append(dx).append(" m");
    double volumeIn = 0.0;
    double volumeOut = 0.0;
    for (int j = 0; j < n; j++) {
      double qLateral = lateral[j] / reachLength;
      // Wave speed from the largest flow, the inflow over the interval among them, to pick the
      // sub-steps; the inflow goes linearly from the last value to this one over the sub-steps.
      double before = Math.max(0.0, j == 0 ? inflow[0] : inflow[j - 1]);
      q[0] = Math.max(before, inflow[j]);
      a[0] = area(shape, width, sideSlope, depthFor(shape, width, sideSlope, slope, mannings, q[0]));
      double celerity = 0.0;
      for (int i = 0; i < nodeCount; i++) {
        double dq = flow(shape, width, sideSlope, slope, mannings,
            depthFor(shape, width, sideSlope, slope, mannings, q[i]) + 1.0e-3) - q[i];
        double da = area(shape, width, sideSlope,
            depthFor(shape, width, sideSlope, slope, mannings, q[i]) + 1.0e-3) - a[i];
        if (da > 0.0)
          celerity = Math.max(celerity, dq / da);
      }
      int sub = Math.max(1, (int) Math.ceil(celerity * dt / dx));
      double h = dt / sub;
      for (int s = 0; s < sub; s++) {
        q[0] = before + (Math.max(0.0, inflow[j]) - before) * (s + 0.5) / sub;
        for (int i = nodeCount - 1; i > 0; i--) {
          a[i] = Math.max(0.0, a[i] - h / dx * (q[i] - q[i - 1]) + h * qLateral);
        }
        for (int i = 1; i < nodeCount; i++)
          q[i] = flowForArea(shape, width, sideSlope, slope, mannings, a[i]);
      }
      double out = q[nodeCount - 1];
      double loss = 0.0;
      if (lossMethod == CONSTANT_LOSS)
        loss = Math.min(out, constantLoss);
      outflow[j] = out - loss;
      indirect[j] = loss * lossFraction;
      volumeIn += (inflow[j] + lateral[j]) * dt;
      volumeOut += outflow[j] * dt;
    }
    storage = 0.0;
    for (int i = 0; i < nodeCount; i++) {
      nodeFlows[i] = q[i];
      endFlows[i] = q[i];
      if (i > 0)
        storage += 0.5 * (a[i] + a[i - 1]) * dx;
    }
    endStorage.value = storage;
    inflowVolume.value = volumeIn;
    outflowVolume.value = volumeOut;
  }

  /** Flow of a flow area, by bisection on the depth. */
  private static double flowForArea(String shape, double width, double side, double slope,
      double n, double area) {
    if (area <= 0.0)
      return 0.0;
    double low = 0.0;
    double high = shape.startsWith("CIRC") ? width : 1.0;
    while (!shape.startsWith("CIRC") && area(shape, width, side, high) < area)
      high *= 2.0;
    for (int i = 0; i < 60; i++) {
      double mid = 0.5 * (low + high);
      if (area(shape, width, side, mid) < area)
        low = mid;
      else
        high = mid;
    }
    return flow(shape, width, side, slope, n, 0.5 * (low + high));
  }
}
