package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.pow;

/**
 *
 * Methods of the frechet (extreme value type II) distribution
 *
 **/

public class frechet
{
  static public double density( double x, double u, double k, double shift )
  {
    //  P(x|u,k) = exp(-((x-shift)/(u-shift))^-k) for x>shift, shape k (>0);
    //  u lies on the same axis as x, so the scale is its distance from shift, like weibull

    double dens, tmp1, xshift, scale;

    if( Double.isNaN(x) || Double.isNaN(k) || Double.isNaN(u) || Double.isNaN(shift) )
      return x + k + u + shift;

    xshift = x - shift;
    scale = u - shift;
    if( k <= 0 || scale <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( xshift <= 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 0.0;

    // tmp1 = (t/s)^-k; the density is k/s * (t/s)^(-k-1) * exp(-(t/s)^-k), which at t = s is k/(s*e).
    tmp1 = pow(xshift / scale, -k);
    dens = k * tmp1 * exp(-tmp1) / xshift;

    return dens;
  }

  static public double quantile( double p, double u, double k, double shift )
  {
    //	p=exp(-((x-shift)/(u-shift))^-k)
    //  x=shift+(u-shift)*(-log(p))^(-1/k)	    for 0<p<1

    if( Double.isNaN(p) || Double.isNaN(k) || Double.isNaN(u) || Double.isNaN(shift) )
      return p + k + u + shift;

    double scale = u - shift;

    if( k <= 0 || scale <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p == 0 )
      return shift;
    if( p == 1 )
      return java.lang.Double.POSITIVE_INFINITY;

    // p = exp(-1) gives x = u.
    return shift + scale * pow(-log(p), -1.0 / k);
  }

  static public double random( double u, double k, double shift )
  {
    double scale = u - shift;

    if( Double.isInfinite(k) || Double.isInfinite(scale) || k <= 0 || scale <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    return shift + scale * pow(-log(uniform.random()), -1.0 / k);
  }

}
