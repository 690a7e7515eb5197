package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.pow;

import org.apache.commons.math3.distribution.BetaDistribution;
import org.apache.commons.math3.special.Beta;

/**
 *
 * Methods of the beta distribution on the interval [a,b] with shape parameters r and t
 *
 **/

public class beta
{
  static public double density( double x, double a, double b, double r, double t )
  {
    //  p(x|a,b,r,t) = y^(r-1) (1-y)^(t-1) / (B(r,t)*(b-a))	with y=(x-a)/(b-a), a<=x<=b

    if( Double.isNaN(x) || Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(r) || Double.isNaN(t) )
      return x + a + b + r + t;

    if( b <= a || r <= 0 || t <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( x < a || x > b )
      return 0.0;

    double y = (x - a) / (b - a);
    // r=t=1 is the uniform density 1/(b-a); pow(0,0) = 1 keeps the end points finite there.
    return pow(y, r - 1.0) * pow(1.0 - y, t - 1.0) * exp(-Beta.logBeta(r, t)) / (b - a);
  }

  static public double quantile( double p, double a, double b, double r, double t )
  {
    //  x = a + (b-a)*I^-1(p; r,t)	    for 0<p<1

    if( Double.isNaN(p) || Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(r) || Double.isNaN(t) )
      return p + a + b + r + t;

    if( b <= a || r <= 0 || t <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // The inverse of the regularized incomplete beta function on [0,1], then mapped to [a,b].
    BetaDistribution dist = new BetaDistribution(null, r, t, 1.0e-14);
    return a + (b - a) * dist.inverseCumulativeProbability(p);
  }

}
