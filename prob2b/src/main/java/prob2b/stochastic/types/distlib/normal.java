package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.sqrt;

import org.apache.commons.math3.special.Erf;

/**
 *
 * Methods of the normal distribution
 *
 **/

public class normal
{
  static final double SQRT2 = sqrt(2.0);
  static final double SQRT2PI = sqrt(2.0 * Math.PI);

  static public double density( double x, double mu, double sigma )
  {
    // p(x|mu,sigma) = exp(-((x-mu)/sigma)^2/2) / (sigma*sqrt(2*pi))

    if( Double.isNaN(x) || Double.isNaN(mu) || Double.isNaN(sigma) )
      return x + mu + sigma;

    if( sigma <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    double z = (x - mu) / sigma;
    // With mu=0, sigma=1 and x=0 this is 1/sqrt(2*pi) = 0.39894.
    return exp(-0.5 * z * z) / (sigma * SQRT2PI);
  }

  static public double cumulative( double x, double mu, double sigma )
  {
    // P(x|mu,sigma) = erfc(-(x-mu)/(sigma*sqrt(2)))/2

    if( Double.isNaN(x) || Double.isNaN(mu) || Double.isNaN(sigma) )
      return x + mu + sigma;

    if( sigma <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // erfc keeps its relative precision in the lower tail, where 1+erf would cancel.
    return 0.5 * Erf.erfc(-(x - mu) / (sigma * SQRT2));
  }

  static public double quantile( double p, double mu, double sigma )
  {
    //  x = mu + sigma*sqrt(2)*erf^-1(2p-1)	    for 0<p<1

    if( Double.isNaN(p) || Double.isNaN(mu) || Double.isNaN(sigma) )
      return p + mu + sigma;

    if( sigma <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p == 0 )
      return java.lang.Double.NEGATIVE_INFINITY;
    if( p == 1 )
      return java.lang.Double.POSITIVE_INFINITY;

    double z = SQRT2 * Erf.erfInv(2.0 * p - 1.0);
    // 2p-1 loses the digits of a small p (below about 1e-17 it is -1 and z is infinite), so in
    // the lower tail z is refined by Newton steps on ln P(z), with erfc accurate far out:
    // p = 0.025 gives z = -1.95996.
    if( p < 0.5 )
    {
      if( Double.isInfinite(z) )
        z = -sqrt(-2.0 * log(p));
      for( int i = 0; i < 3; i++ )
      {
        double c = cumulative(z, 0.0, 1.0);
        z -= (log(c) - log(p)) * c / density(z, 0.0, 1.0);
      }
    }
    return mu + sigma * z;
  }

}
