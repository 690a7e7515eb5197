package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log1p;

/**
 *
 * Methods of the exponential distribution with rate labda and shift
 *
 **/

public class exponential
{
  static public double density( double x, double labda, double shift )
  {
    //  p(x|labda) = labda*exp(-labda*(x-shift))	for x>=shift

    if( Double.isNaN(x) || Double.isNaN(labda) || Double.isNaN(shift) )
      return x + labda + shift;

    if( labda <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    double xshift = x - shift;
    // small and large variate cases:
    if( xshift < 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 0.0;

    return labda * exp(-labda * xshift);
  }

  static public double quantile( double p, double labda, double shift )
  {
    //  x = shift - ln(1-p)/labda	    for 0<=p<1

    if( Double.isNaN(p) || Double.isNaN(labda) || Double.isNaN(shift) )
      return p + labda + shift;

    if( labda <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p == 1 )
      return java.lang.Double.POSITIVE_INFINITY;

    // labda=2, shift=1 and p = 1 - exp(-1) give 1 + 1/2 = 1.5.
    return shift - log1p(-p) / labda;
  }

}
