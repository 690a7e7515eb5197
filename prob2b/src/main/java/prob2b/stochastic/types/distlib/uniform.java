package prob2b.stochastic.types.distlib;

/**
 *
 * Methods of the uniform distribution
 *
 */
public class uniform                 // Helper
{
  /**
   * Shared by every random() in this package; constructed without a seed.
   */
  static java.util.Random  JRandom = new java.util.Random();

  /**
   * Method uniform.density
   *
   * @param x
   * @param a
   * @param b
   *
   * @return double
   *
   */
  static public double density( double x, double a, double b )
  {
    // p(x|a,b) = (1/(b-a) for a<=x<=b
    //             0        otherwise

    if( Double.isNaN(x) || Double.isNaN(a) || Double.isNaN(b) )
      return x + a + b;

    // b == a is rejected as well, since 1/(b-a) would divide by zero; both endpoints get the full
    // density.
    if( b <= a )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( a <= x && x <= b )
      return 1.0 / (b - a);
    return 0.0;
  }

  /**
   * Method uniform.cumulative
   *
   * @param x
   * @param a
   * @param b
   *
   * @return double
   *
   */
  static public double cumulative( double x, double a, double b )
  {
    // P(x|a,b) = (x-a)/(b-a) for a<=x<=b
    //            0           for x<=a
    //            1           for x>=b

    if( Double.isNaN(x) || Double.isNaN(a) || Double.isNaN(b) )
      return x + a + b;

    if( b <= a )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large variate cases:
    if( x <= a )
      return 0.0;
    if( x >= b )
      return 1.0;

    return (x - a) / (b - a);
  }

  /**
   * Method uniform.quantile
   *
   * @param p
   * @param a
   * @param b
   *
   * @return double
   *
   */
  static public double quantile( double p, double a, double b )
  {
    if( Double.isNaN(p) || Double.isNaN(a) || Double.isNaN(b) )
      return p + a + b;

    if( b <= a )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // small and large probability cases
    if( p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // Linear map from [0, 1]: a=2, b=6, p=0.25 gives 3.
    return a + (b - a) * p;
  }

  /**
   * Method uniform.random
   *
   * @param a
   * @param b
   *
   * @return double
   *
   */
  static public double random( double a, double b )
  {
    // a <=x<=b
    if( Double.isInfinite(a) || Double.isInfinite(b) || b < a )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    // Unlike density, a zero-width interval is allowed here and yields a.
    if( a == b )
      return a;
    return a + (b - a) * random();
  }

  /**
   * Method uniform.random
   *
   * @return double
   *
   */
  static public double random()
  {
    // nextDouble lies in [0, 1), so 1 itself is never drawn.
    return JRandom.nextDouble();
  }

}
