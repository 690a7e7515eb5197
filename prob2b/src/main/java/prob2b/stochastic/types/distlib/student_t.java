package prob2b.stochastic.types.distlib;

import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.log1p;

import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.special.Gamma;

/**
 *
 * Methods of the standard student t distribution with ndof degrees of freedom
 *
 **/

public class student_t
{
  static public double density( double x, double ndof )
  {
    //  p(x|n) = Gamma((n+1)/2) / (sqrt(n pi) Gamma(n/2)) * (1+x^2/n)^(-(n+1)/2)

    if( Double.isNaN(x) || Double.isNaN(ndof) )
      return x + ndof;

    if( ndof <= 0 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( Double.isInfinite(x) )
      return 0.0;

    // n=1 is the Cauchy density 1/(pi*(1+x^2)).
    return exp(Gamma.logGamma(0.5 * (ndof + 1.0)) - Gamma.logGamma(0.5 * ndof)
               - 0.5 * log(ndof * Math.PI) - 0.5 * (ndof + 1.0) * log1p(x * x / ndof));
  }

  static public double quantile( double p, double ndof )
  {
    if( Double.isNaN(p) || Double.isNaN(ndof) )
      return p + ndof;

    if( ndof <= 0 || p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // The inverse of the cumulative t distribution; no random generator is needed for it.
    TDistribution dist = new TDistribution(null, ndof, 1.0e-14);
    return dist.inverseCumulativeProbability(p);
  }

}
