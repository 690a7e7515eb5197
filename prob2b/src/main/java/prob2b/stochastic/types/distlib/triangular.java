package prob2b.stochastic.types.distlib;

import static java.lang.Math.sqrt;

/**
 * Methods of the triangular distribution
 *
 *
 */
public class triangular
{  
  // http://en.wikipedia.org/wiki/Triangular_distribution

  /**
   * Method triangular.density
   *
   * @param x
   * @param a
   * @param b
   * @param c
   *
   * @return double
   *
   */
  static public double density( double x, double a, double b, double c )
  {
    // p(x|a,b,c) = (2*(x-a)/((b-a)*(c-a)) for a<=x<=b
    //                  (2*(c-x)/((c-b)*(c-a)) for b<=x<=c
    //                              0          otherwise

    if( Double.isNaN(x) || Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(c) )
      return x + a + b + c;

    // Requires a < b < c strictly; b is the peak, and a tie would zero a denominator below.
    if( a >= b || b >= c )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( x <= a )
      return 0;
    if( x >= c )
      return 0;

    // Both branches meet at x == b: with a=0, b=1, c=3 each gives 2/3.
    if( x < b )
      return 2.0 * (x - a) / ((b - a) * (c - a));
    return 2.0 * (c - x) / ((c - b) * (c - a));
  }
  
  /**
   * Method triangular.cumulative
   *
   * @param x
   * @param a
   * @param b
   * @param c
   *
   * @return double
   *
   */
  static public double cumulative( double x, double a, double b, double c )
  {
    // P(x|a,b,c) = (x-a)*(x-a)/((b-a)*(c-a)) for a<=x<=b
    //                  (b-a)/(c-a)           for x==b
    //                  1-(c-x)*(c-x)/((c-b)*(c-a)) for b<=x<=c

    if( Double.isNaN(x) || Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(c) )
      return x + a + b + c;

    if( a >= b || b >= c )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( x <= a )
      return 0;
    if( x >= c )
      return 1.0;

    if( x < b )
      return (x - a) * (x - a) / ((b - a) * (c - a));
    // Expanded form of 1-(c-x)^2/((c-b)(c-a)); with a=0, b=1, c=3, x=2 it gives 1/3 + 3/6 = 5/6.
    return (b - a) / (c - a) + (x * (2.0 * c - x) + b * (b - 2.0 * c)) / ((c - b) * (c - a));
  }

  /**
   * Method triangular.quantile
   *
   * @param p
   * @param a
   * @param b
   * @param c
   *
   * @return double
   *
   */
  static public double quantile( double p, double a, double b, double c )
  {
    if( Double.isNaN(p) || Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(c) )
      return p + a + b + c;

    if( a >= b || b >= c )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large probability cases
    if( p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );
    if( p == 0 )
      return a;
    if( p == 1 )
      return c;

    // (b-a)/(c-a) is the cumulative value at the peak, so smaller p invert the rising branch.
    if( p < (b - a) / (c - a) )
      return a + sqrt(p * (b - a) * (c - a));
    // c*c - tmp1 equals (c-x)^2 on the falling branch; a=0, b=1, c=3, p=5/6 gives tmp1 = 8 and 3 -
    // 1 = 2.
    double tmp1 = p * (c - b) * (c - a) - (b - a) * (c - b) - b * (b - 2.0 * c);
    return c - sqrt(c * c - tmp1);
  }

  /**
   * Method triangular.random
   *
   * @param a
   * @param b
   * @param c
   *
   * @return double
   *
   */
  static public double random( double a, double b, double c )
  {
    // Inverts P(x|a,b,c) = (x-a)*(x-a)/((b-a)*(c-a)) for a<=x<=b
    //             (b-a)/(c-a)           for x==b
    //             1-(c-x)*(c-x)/((c-b)*(c-a)) for b<=x<=c

    if( Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(c) )
      return a + b + c;

    if( a >= b || b >= c )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // The shared uniform draw in [0, 1) takes the place of p in quantile.
    double r = prob2b.stochastic.types.distlib.uniform.random();

    if( r < (b - a) / (c - a) )
      return a + sqrt(r * (b - a) * (c - a));
    double tmp1 = r * (c - b) * (c - a) - (b - a) * (c - b) - b * (b - 2.0 * c);
    return c - sqrt(c * c - tmp1);

  }

}
