/*
 * Evaluates a Weibull distribution displaced by shift, with its scale measured as the distance
 * from shift to u, through density, cumulative, quantile and random-draw methods. Each method
 * rejects k <= 0 or u <= shift with an ArithmeticException. random draws by inverting the
 * cumulative with a uniform variate.
 */
package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.pow;

/**
 *
 * Methods of the weiubul distribution
 *
 **/

public class weibull
{
  static public double density( double x, double u, double k, double shift )
  {
    //  Weibull-Verteilung	fuer Ausfallzeit t, Skalenparameter u (mittlere Lebensdauer), Formparameter k (>0)
    double dens, tmp1, tmp2, xshift, scale;

    if( Double.isNaN(x) || Double.isNaN(k) || Double.isNaN(u) || Double.isNaN(shift) )
      return x + k + u + shift;

    // Both the variate and u are measured from shift. For example, x=3, u=3, shift=1, k=2 gives
    // xshift=2, scale=2 and a density of 2*1*exp(-1)/2, about 0.368.
    xshift = x - shift;
    scale = u - shift;
    if( k <= 0 || scale <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( xshift <= 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 0.0;

    tmp1 = pow(xshift / scale, k - 1.0);
    tmp2 = tmp1 * (xshift / scale);
    dens = k * tmp1 * exp(-tmp2) / scale;

    return dens;
  }

  static public double cumulative( double x, double u, double k, double shift )
  {
    //	P(x|u,k) = 1-exp(-(x/u)^k) for x>=shift
    //	P(x|u,k) = 0               for x<shift

    if( Double.isNaN(x) || Double.isNaN(k) || Double.isNaN(u) || Double.isNaN(shift) )
      return x + k + u + shift;

    double xshift = x - shift;
    double scale = u - shift;

    if( k <= 0 || scale <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( xshift <= 0 )
      return 0.0;
    if( Double.isInfinite(xshift) )
      return 1.0;

    // The same example gives 1-exp(-1), about 0.632.
    return 1.0 - exp(-pow(xshift / scale, k));
  }

  static public double quantile( double p, double u, double k, double shift )
  {
    //	p=1-exp(-(x/u)^k)
    //  x=shift+u*((-log(1-p)))^(1/k)	    for 0<p<1

    if( Double.isNaN(p) || Double.isNaN(k) || Double.isNaN(u) || Double.isNaN(shift) )
      return p + k + u + shift;

    double scale = u - shift;

    if( k <= 0 || scale <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p == 0 )
      return shift;
    if( p == 1 )
      return java.lang.Double.POSITIVE_INFINITY;

    // For p=0.5, k=1, shift=0, u=2 this returns 2*log 2, about 1.386.
    return shift + scale * pow(-log(1 - p), 1.0 / k);

  }

  static public double random( double u, double k, double shift )
  {
    double scale = u - shift;

    if( Double.isInfinite(k) || Double.isInfinite(scale) || k <= 0 || scale <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // Uses -log(r) in place of -log(1-r), since both are equally distributed for a uniform r.
    return shift + scale * pow(-log(uniform.random()), 1.0 / k);
  }

}
