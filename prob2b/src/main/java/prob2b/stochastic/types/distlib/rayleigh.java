package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log1p;
import static java.lang.Math.sqrt;

/**
 *
 * Methods of the rayleigh distribution with scale alfa and shift
 *
 **/

public class rayleigh
{
  static public double density( double x, double alfa, double shift )
  {
    //  p(x|alfa) = t/alfa^2 * exp(-t^2/(2 alfa^2))	with t = x-shift >= 0

    if( Double.isNaN(x) || Double.isNaN(alfa) || Double.isNaN(shift) )
      return x + alfa + shift;

    if( alfa <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    double xshift = x - shift;
    // small and large variate cases:
    if( xshift <= 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 0.0;

    double s = xshift / alfa;
    // The peak lies at t = alfa, where the density is exp(-1/2)/alfa.
    return s * exp(-0.5 * s * s) / alfa;
  }

  static public double quantile( double p, double alfa, double shift )
  {
    //  p = 1-exp(-t^2/(2 alfa^2))
    //  x = shift + alfa*sqrt(-2 ln(1-p))	    for 0<=p<1

    if( Double.isNaN(p) || Double.isNaN(alfa) || Double.isNaN(shift) )
      return p + alfa + shift;

    if( alfa <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p == 1 )
      return java.lang.Double.POSITIVE_INFINITY;

    return shift + alfa * sqrt(-2.0 * log1p(-p));
  }

}
