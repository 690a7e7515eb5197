package prob2b.stochastic.types.distlib;

import org.apache.commons.math3.special.Gamma;

/**
 *
 * Miscellaneous special functions used by the distributions
 *
 **/

public class miscel
{
  static public double gammafn( double x )
  {
    // The gamma function: gammafn(n) = (n-1)! and gammafn(0.5) = sqrt(pi). At its poles (0 and
    // the negative integers) it is NaN, and NaN passes through.
    return Gamma.gamma(x);
  }

}
