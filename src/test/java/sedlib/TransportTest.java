package sedlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TransportTest
{
  private static final double NU = Util.a(20.0);

  @Test
  void viscosityAndFallVelocityFollowTheirFormulas()
  {
    assertEquals(1.004e-6, NU, 0.02e-6);
    // Van Rijn below 0.1 mm is Stokes' law.
    double d = 0.05e-3;
    assertEquals(1.65 * Util.GRAVITY * d * d / (18.0 * NU), Util.a(0.05, NU, 20.0, 2.65, false, false, true), 1.0e-12);
    // Rubey for fine sand of 0.2 mm settles at about 2.5 cm/s.
    assertEquals(0.025, Util.a(0.2, NU, 20.0, 2.65, true, false, false), 0.002);
    assertTrue(Util.a(2.0, 20.0, 2.65) > Util.a(0.2, 20.0, 2.65));
  }

  @Test
  void transportStartsAtThresholdAndTakesOffTheCarriedLoad()
  {
    // Ackers-White: 0.3 mm sand, 2 m deep, 50 m wide.
    double weak = Transport.a(2.65, 0.3, 2.0, 0.1, 100.0, 50.0, NU, 0.1, 1000.0, 0.0, false, false, false);
    double strong = Transport.a(2.65, 0.3, 2.0, 1.0, 100.0, 50.0, NU, 9.81, 1000.0, 0.0, false, false, false);
    assertEquals(0.0, weak);
    assertTrue(strong > 0.0);
    assertEquals(strong - 100.0, Transport.a(2.65, 0.3, 2.0, 1.0, 100.0, 50.0, NU, 9.81, 1000.0, 100.0, true, false, false), 1.0e-6);
    assertEquals(0.0, Transport.a(2.65, 0.3, 2.0, 1.0, 100.0, 50.0, NU, 9.81, 1000.0, 2.0 * strong, true, false, false));
    // A flow shallower than the grain carries none (its rough-bed log law gave 18 t/day of 10 mm gravel in 5 t/day of water, and NaN for sand).
    assertEquals(0.0, Transport.a(2.65, 10.0, 0.00101, 0.006, 0.01, 10.0, NU, 0.005, 1000.0, 0.0, false, false, true));
    assertEquals(0.0, Transport.a(2.65, 0.3, 0.00002, 0.001, 0.0002, 10.0, NU, 0.0001, 1000.0, 0.0, false, false, true));
    // Yang needs a positive slope; Wilcock moves gravel only when the shear passes its reference.
    double w = Util.a(0.3, NU, 20.0, 2.65, true, false, false);
    assertEquals(0.0, Transport.a(2.65, 2.0, 1.0, 50.0, 0.0, w, NU, 1000.0, 0.0, false));
    assertTrue(Transport.a(2.65, 2.0, 1.0, 50.0, 0.0005, w, NU, 1000.0, 0.0, false) > 0.0);
    double low = Transport.c(2.65, 20.0, 1.0, 1.0, 100.0, 100.0, 50.0, 5.0, 1000.0, 3.4e38, 0.0, false);
    double high = Transport.c(2.65, 20.0, 1.0, 1.0, 100.0, 100.0, 50.0, 50.0, 1000.0, 3.4e38, 0.0, false);
    assertTrue(low >= 0.0 && high > 100.0 * low);
  }
}
