package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.sqrt;

/**
 *
 * Methods of the lognormal distribution, given by its mean, standard deviation and shift
 *
 **/

public class lognormal
{
  static public double density( double x, double mean, double stdev, double shift )
  {
    //  ln(x-shift) is normal with lambda = ln(m) - zeta^2/2 and zeta^2 = ln(1+(stdev/m)^2),
    //  where m = mean-shift is the mean of the unshifted variable

    if( Double.isNaN(x) || Double.isNaN(mean) || Double.isNaN(stdev) || Double.isNaN(shift) )
      return x + mean + stdev + shift;

    double m = mean - shift;
    if( stdev <= 0 || m <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    double xshift = x - shift;
    // small and large variate cases:
    if( xshift <= 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 0.0;

    double zeta = sqrt(log(1.0 + (stdev / m) * (stdev / m)));
    double lambda = log(m) - 0.5 * zeta * zeta;

    return normal.density(log(xshift), lambda, zeta) / xshift;
  }

  static public double quantile( double p, double mean, double stdev, double shift )
  {
    //  x = shift + exp(lambda + zeta*u) with u the standard normal quantile of p

    if( Double.isNaN(p) || Double.isNaN(mean) || Double.isNaN(stdev) || Double.isNaN(shift) )
      return p + mean + stdev + shift;

    double m = mean - shift;
    if( stdev <= 0 || m <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    double zeta = sqrt(log(1.0 + (stdev / m) * (stdev / m)));
    double lambda = log(m) - 0.5 * zeta * zeta;

    // p = 0 gives exp(-infinity) = 0, so the lower bound is the shift itself.
    return shift + exp(normal.quantile(p, lambda, zeta));
  }

}
