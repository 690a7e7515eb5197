package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;

/**
 *
 * Methods of the gumbel (extreme value type I, largest) distribution with mode u and rate alfa
 *
 **/

public class gumbel
{
  static public double density( double x, double u, double alfa )
  {
    //  p(x|u,alfa) = alfa*exp(-z-exp(-z))	with z = alfa*(x-u)

    if( Double.isNaN(x) || Double.isNaN(u) || Double.isNaN(alfa) )
      return x + u + alfa;

    if( alfa <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( Double.isInfinite(x) )
      return 0.0;

    double z = alfa * (x - u);
    // At the mode, z=0, the density is alfa/e.
    return alfa * exp(-z - exp(-z));
  }

  static public double quantile( double p, double u, double alfa )
  {
    //  p = exp(-exp(-alfa*(x-u)))
    //  x = u - ln(-ln(p))/alfa	    for 0<p<1

    if( Double.isNaN(p) || Double.isNaN(u) || Double.isNaN(alfa) )
      return p + u + alfa;

    if( alfa <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p == 0 )
      return java.lang.Double.NEGATIVE_INFINITY;
    if( p == 1 )
      return java.lang.Double.POSITIVE_INFINITY;

    return u - log(-log(p)) / alfa;
  }

}
