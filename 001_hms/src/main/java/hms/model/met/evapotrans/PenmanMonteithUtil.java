/*
 * Turns one EtInputs record into a reference evapotranspiration rate with the Penman-Monteith
 * form. Net radiation is built from converted shortwave and longwave input, reduced by a
 * step-length correction, and combined with a vapor deficit term driven by wind speed scaled by
 * measurement height.
 */
package hms.model.met.evapotrans;

import hms.model.met.EtInputs;
import hms.model.met.TemperatureUnits;
import hms.model.met.VaporPressure;
import hms.model.met.WindMeasurement;

/**
 * Implements the Penman-Monteith equation.
 */
public class PenmanMonteithUtil
{

  /**
   * Compute the Reference Evapotranspiration using the information contained
   * in the EtInputs object.
   *
   * @param inputs - the Evapotranspiration inputs object
   * @return the computed reference evapotranspiration rate.
   */
  public static double computeReferenceEt(EtInputs inputs)
  {
    double airTemperature = inputs.getAirTemperature();
    double airTemperatureKelvins = TemperatureUnits.toKelvin(airTemperature);
    double slopeVaporPressure = VaporPressure.vaporSlope(airTemperature, 4098);

    double albedo = 0.23;
    double solarRadiation = inputs.getShortWaveRadiation();
    // The 0.0864 factor is 86400 s / 1e6, turning W/m² into MJ per m² per day. Example: 200 W/m²
    // gives 17.28.
    double solarRadiationConverted = 0.0864 * solarRadiation;

    double swin = solarRadiationConverted;

    //net shortwave radiation
    double swnet = swin * (1.0 - albedo);

    //incoming longwave radiation
    double lwin = 0.0864 * inputs.getLongWaveRadiation();

    //Stefan-Boltzmann constant
    double stefanBoltzmann = 4.903e-9;

    //net radiation
    double rn = swnet + lwin - stefanBoltzmann * Math.pow(airTemperatureKelvins,
        4);

    // A positive converted shortwave counts as daytime for the correction.
    rn = rn - stabilityCorrection(rn, solarRadiationConverted > 0.0, inputs.getTimeStep());

    double dteta = 0.408 * slopeVaporPressure * rn;

    double es = VaporPressure.saturatedVapor(airTemperature);
    double relativeHumidity = inputs.getHumidity();
    double windFactor = windFunction(inputs.getWindMeasurement());

    // Humidity is in percent. Example: es = 3.17 kPa at 60 % gives ea = 1.90 kPa.
    double ea = es * relativeHumidity / 100.0;

    // Example: at 101.3 kPa, gamma = 0.0674 kPa/°C.
    double gamma = 0.000665 * inputs.getPressure();
    double term1 = gamma * 900.0 / airTemperatureKelvins * windFactor * (es - ea);
    double term2 = slopeVaporPressure + gamma * (1 + 0.34 * windFactor);

    return (dteta + term1) / term2;

  }

  private static double windFunction(WindMeasurement wind)
  {
    // At a 10 m height, ln(672.58) ≈ 6.51, so the speed is scaled by about 0.748.
    return wind.getSpeed() * 4.87 / Math.log(67.8 * wind.getHeight() - 5.42);
  }

  private static double stabilityCorrection(double radiation, boolean daytime,
                                            int timeStep)
  {

    // Steps of a day or longer are not corrected. Shorter steps remove 10 % of net radiation by
    // day and 50 % by night; for example, a daytime rn of 2.0 becomes 1.8.
    if (timeStep >= 24 * 60)
    {
      //daily computations, no stability correction.
      return 0.0;
    }
    else
    {
      if (daytime)
      {
        return 0.1 * radiation;
      }
      else
      {
        return 0.5 * radiation;
      }
    }

  }

}
