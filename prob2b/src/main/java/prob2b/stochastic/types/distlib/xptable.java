package prob2b.stochastic.types.distlib;

/**
 *
* Methods of a table
 *
 * This table is defined with the following parameters:
 * <ul>
 * <li>double[] attribute vector with x value for each data point  </li>
 * <li>double[] attribute vector with p value for each data point  </li>
 * <li>The table has no internal parameters                        </li>
 * </ul>
 *
 *
 */

public class xptable
{
  static java.util.Random JRandom = new java.util.Random();

  static public double density( double x, double[] xval, double[] pval )
  {
    // P(x|Table) = 0  for x<xmin or x>xmax
    //
    // As table should be describing a pdf use diff
    if( Double.isNaN(x) )
      return x;

    // Both arrays must be non-null, non-empty and of equal length; the searches below assume xval
    // and pval both ascend.
    if( xval == null || pval == null || xval.length == 0 || pval.length == 0 || xval.length != pval.length )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    int len = xval.length;
    // small and large variate cases:
    if( x <= xval[0] )
      return 0.0;
    if( x >= xval[len - 1] )
      return 0.0;

    // After the guards xval[0] < x < xval[len-1], so the first index with x < xval[i] is at least
    // 1 and ii-1 is valid.
    int ii = len - 1;
    for( int i = 0; i < len; i++ )
    {

      if( x < xval[i] )
      {
        ii = i;
        break;
      }
    }

    // Slope of the cumulative table
    return (pval[ii] - pval[ii - 1]) / (xval[ii] - xval[ii - 1]);
  }

  static public double cumulative( double x, double[] xval, double[] pval )
  {
    // P(x|Table) = 0  for x<xmin
    // P(x|Table) = 1  for x>xmax
    if( Double.isNaN(x) )
      return x;

    if( xval == null || pval == null || xval.length == 0 || pval.length == 0 || xval.length != pval.length )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    int len = xval.length;
    // small and large variate cases:
    if( x < xval[0] )
      return 0.0;
    if( x > xval[len - 1] )
      return 1.0;
    // Exact end points return the table's own values, so pval[0] need not be 0; a single-row table
    // always returns before the search.
    if( x == xval[0] )
      return pval[0];
    if( x == xval[len - 1] )
      return pval[len - 1];

    // With xval={0,10}, pval={0,1} and x=2.5, the search stops at ii=1 and the interpolation gives
    // 0.25.
    int ii = len - 1;
    for( int i = 0; i < len; i++ )
    {

      if( x < xval[i] )
      {
        ii = i;
        break;
      }
    }

    // Linear interpolation
    return pval[ii - 1] + (x - xval[ii - 1]) * (pval[ii] - pval[ii - 1]) / (xval[ii] - xval[ii - 1]);
  }

  static public double quantile( double p, double[] xval, double[] pval )
  {
    if( Double.isNaN(p) )
      return p;

    if( xval == null || pval == null || xval.length == 0 || pval.length == 0 || xval.length != pval.length )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    if( p < 0 || p > 1 )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    int len = xval.length;
    // small and large variate cases:
    if( p <= pval[0] )
      return xval[0];
    // p outside [pval[0], pval[len-1]] is clamped to the end x values rather than rejected.
    if( p >= pval[len - 1] )
      return xval[len - 1];

    // This search runs over pval, the inverse of the search over xval in cumulative.
    int ii = len - 1;
    for( int i = 0; i < len; i++ )
    {

      if( p < pval[i] )
      {
        ii = i;
        break;
      }
    }

    // Linear interpolation
    return xval[ii - 1] + (p - pval[ii - 1]) * (xval[ii] - xval[ii - 1]) / (pval[ii] - pval[ii - 1]);
  }

  /**
   * Same inversion as quantile, fed by the shared draw from uniform.random, so no range check is
   * needed.
   */
  static public double random( double[] xval, double[] pval )
  {

    if( xval == null || pval == null || xval.length == 0 || pval.length == 0 || xval.length != pval.length )
      throw new ArithmeticException( "Math Error: DOMAIN" );

    int len = xval.length;

    // Start from between 0 and 1
    double p = uniform.random();
    // small and large variate cases:
    if( p <= pval[0] )
      return xval[0];
    if( p >= pval[len - 1] )
      return xval[len - 1];

    int ii = len - 1;
    for( int i = 0; i < len; i++ )
    {

      if( p < pval[i] )
      {
        ii = i;
        break;
      }
    }

    // Linear interpolation
    return xval[ii - 1] + (p - pval[ii - 1]) * (xval[ii] - xval[ii - 1]) / (pval[ii] - pval[ii - 1]);
  }

}
