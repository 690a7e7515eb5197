package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;

import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.special.Gamma;

/**
 *
 * Methods of the gamma distribution with shape p, rate b (mean p/b) and shift
 *
 **/

public class gamma
{
  static public double density( double x, double p, double b, double shift )
  {
    //  p(x|p,b) = b^p (x-shift)^(p-1) exp(-b(x-shift)) / Gamma(p)	for x>shift

    if( Double.isNaN(x) || Double.isNaN(p) || Double.isNaN(b) || Double.isNaN(shift) )
      return x + p + b + shift;

    if( p <= 0 || b <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    double xshift = x - shift;
    // small and large variate cases:
    if( xshift <= 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 0.0;

    // Worked in logarithms so that b^p and Gamma(p) never overflow on their own; p=1 gives b*exp(-b*t).
    return exp(p * log(b) + (p - 1.0) * log(xshift) - b * xshift - Gamma.logGamma(p));
  }

  static public double cumulative( double x, double p, double b )
  {
    //	P(x|p,b) = P(p, b*x), the regularized lower incomplete gamma function, for x>=0

    if( Double.isNaN(x) || Double.isNaN(p) || Double.isNaN(b) )
      return x + p + b;

    if( p <= 0 || b <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( x <= 0 )
      return 0.0;
    if( Double.isInfinite(x) )
      return 1.0;

    return Gamma.regularizedGammaP(p, b * x);
  }

  static public double quantile( double prob, double p, double b, double shift )
  {
    //  x = shift + P^-1(p, prob)/b	    for 0<prob<1

    if( Double.isNaN(prob) || Double.isNaN(p) || Double.isNaN(b) || Double.isNaN(shift) )
      return prob + p + b + shift;

    if( p <= 0 || b <= 0 || prob < 0 || prob > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // The inverse is taken on the unit scale and then divided by the rate; no random generator
    // is needed for it.
    GammaDistribution dist = new GammaDistribution(null, p, 1.0, 1.0e-14);
    return shift + dist.inverseCumulativeProbability(prob) / b;
  }

}
