/*
 * Fits a straight line y = gradval*x + cutoff to a slice of paired points, and keeps the copied
 * points, the fit and the spread estimates in fields that every later call reads. A constructor
 * copies the slice and picks the fit by point count: one point leaves the fit invalid with zeros,
 * two give the exact line through them, and three or more run a least-squares fit through
 * calculate. get_pdf and its min/max helpers describe residuals about the line, and optimize
 * rescans the slope and replaces the cutoff.
 */
package prob2b.tableutil;

import static java.lang.Math.abs;
import static java.lang.Math.exp;
import static java.lang.Math.floor;
import static java.lang.Math.sqrt;

/**
* LLSF = Linear Least Squares Fit
*
*
*/
public class LLSF
{

  /**
   * A length mismatch or an out-of-range index returns at once with isValid false, no arrays and
   * m_npnts 0. For example, start=2, end=4 copies three points.
   */
  public LLSF(float[] x, float[] y, int start, int end)
  {
    isValid = false;
    if( x.length != y.length )
      return;
    if( start < 0 || start >= x.length )
      return;
    if( end >= x.length || end < start )
      return;
    m_npnts = end - start + 1;

    m_x = new double[m_npnts];
    m_y = new double[m_npnts];

    for( int i = start; i <= end; i++ )
    {
      m_x[i - start] = x[i];
      m_y[i - start] = y[i];
    }

    if( m_npnts == 1 )
    {
      m_gradval = 0;
      m_cutoffval = 0;
      m_gradvar = 0;
      m_cutoffvar = 0;
      isValid = false;
    }
    if( m_npnts == 2 )
    {
      m_gradval = (m_y[1] - m_y[0]) / (m_x[1] - m_x[0]);
      m_cutoffval = m_y[0] - m_gradval * m_x[0];

      // Two points leave no residual to measure spread, so each spread is set to one percent of
      // its own value, keeping that value's sign.
      m_gradvar = m_gradval / 100.0;
      m_cutoffvar = m_cutoffval / 100.0;
      isValid = true;
    }
    if( m_npnts > 2 )
    {
      isValid = true;
      calculate();
    }

  }

  public LLSF(double[] x, double[] y, int start, int end)
  {
    isValid = false;
    if( x.length != y.length )
      return;
    if( start < 0 || start >= x.length )
      return;
    if( end >= x.length || end < start )
      return;
    m_npnts = end - start + 1;

    m_x = new double[m_npnts];
    m_y = new double[m_npnts];

    for( int i = start; i <= end; i++ )
    {
      m_x[i - start] = x[i];
      m_y[i - start] = y[i];
    }

    if( m_npnts == 1 )
    {
      m_gradval = 0;
      m_cutoffval = 0;
      m_gradvar = 0;
      m_cutoffvar = 0;
      isValid = false;
    }
    if( m_npnts == 2 )
    {
      m_gradval = (m_y[1] - m_y[0]) / (m_x[1] - m_x[0]);
      m_cutoffval = m_y[0] - m_gradval * m_x[0];

      m_gradvar = m_gradval / 100.0;
      m_cutoffvar = m_cutoffval / 100.0;
      isValid = true;
    }
    if( m_npnts > 2 )
    {
      isValid = true;
      calculate();
    }
  }

  // Fits the points between top and bottom, using averaged neighbouring y values
  public LLSF(double[] x, double[] y, double top, double bottom)
  {
    // For ascending x, start ends at the first index with x > top and end at the last index with x
    // < bottom. For example, x={0,1,2,3,4}, top=1, bottom=4 gives start=2, end=3.
    int start = 0;
    int end = x.length - 1;

    for( int i = 0; i < x.length; i++ )
    {
      if( x[i] <= top )
        start++;
    }

    for( int i = x.length - 1; i >= 0; i-- )
    {
      if( x[i] >= bottom )
        end--;
    }
    if( start < 0 || start >= x.length )
      return;
    if( end >= x.length || end < start )
      return;
    m_npnts = end - start + 1;

    m_x = new double[m_npnts];
    m_y = new double[m_npnts];

    m_x[0] = x[start];
    m_y[0] = y[start];
    for( int i = start + 1; i <= end; i++ )
    {
      m_x[i - start] = x[i];
      // The first point keeps its raw y, and each later point takes the mean of its own y and the
      // previous point's raw y.
      m_y[i - start] = 0.5 * (y[i] + y[i - 1]);
    }

    if( m_npnts == 1 )
    {
      m_gradval = 0;
      m_cutoffval = 0;
      m_gradvar = 0;
      m_cutoffvar = 0;
      isValid = false;
    }
    if( m_npnts == 2 )
    {
      m_gradval = (m_y[1] - m_y[0]) / (m_x[1] - m_x[0]);
      m_cutoffval = m_y[0] - m_gradval * m_x[0];

      m_gradvar = m_gradval / 100;
      m_cutoffvar = m_cutoffval / 100;
      isValid = true;
    }
    if( m_npnts > 2 )
    {
      isValid = true;
      calculate();
    }
  }

  /**
   * Needs m_npnts > 2 so the n-2 divisor is positive. The slope sum((x-xav)*y)/D equals the
   * centred form because the x deviations sum to zero. For example, (0,1),(1,3),(2,5) gives xav=1,
   * D=2, slope 2, cutoff 1 and zero spreads.
   */
  private void calculate()
  {
    int i;

    m_x_av = 0.0;
    m_y_av = 0.0;

    for( i = 0; i < m_npnts; i++ )
    {
      m_x_av += m_x[i];
      m_y_av += m_y[i];
    }
    m_x_av /= m_npnts;
    m_y_av /= m_npnts;

    m_D = 0.0;
    for( i = 0; i < m_npnts; i++ )
    {
      double tmp;

      tmp = (m_x[i] - m_x_av);
      m_D += tmp * tmp;
    }

    { // Y-gradval
      double tmp3 = 0.0;

      for( i = 0; i < m_npnts; i++ )
        tmp3 += (m_x[i] - m_x_av) * m_y[i];

      m_gradval = tmp3 / m_D;    // gradval/

      m_cutoffval = m_y_av - m_gradval * m_x_av;   // Y-cutoffval/
    }

    { // Standard deviations of slope and cutoff
      double tmp2;
      double m_Dr;
      double m_npntsr2 = (1.0 / (m_npnts - 2));
      double m_npntsr = (1.0 / (m_npnts));
      double tmp5;

      tmp2 = 0.0;

      for( i = 0; i < m_npnts; i++ )
      {
        double tmp, tmp4;

        tmp = (m_y[i] - m_gradval * m_x[i] - m_cutoffval);
        tmp4 = tmp * tmp;

        tmp2 += tmp4;
      }

      m_Dr = 1.0 / m_D;
      m_npntsr2 = (1.0 / (m_npnts - 2));
      m_npntsr = (1.0 / (m_npnts));
      tmp5 = m_Dr * tmp2;
      double tmp6 = tmp5 * m_npntsr2;

      // slope sd = sqrt(RSS/((n-2)*D)), and cutoff sd = sqrt((1/n + xav^2/D)*RSS/(n-2)), where RSS
      // is tmp2.
      m_gradvar = sqrt(tmp6);
      m_cutoffvar = sqrt((m_npntsr + m_x_av * m_x_av * m_Dr) * tmp2 * m_npntsr2);
    }
  }

  /**
   * Returns 0 for an invalid fit, which a caller cannot tell from a real zero slope; the other
   * getters do the same.
   */
  public double get_gradavg()
  {
    if( isValid )
      return m_gradval;
    return 0;
  }

  public double get_gradsdv()
  {
    if( isValid )
      return m_gradvar;
    return 0;
  }

  public double get_cutoffavg()
  {
    if( isValid )
      return m_cutoffval;
    return 0;
  }

  public double get_cutoffsdv()
  {
    if( isValid )
      return m_cutoffvar;
    return 0;
  }

  public double[] get_pdf(int nbins)
  {
    int i;
    double[] pdf = new double[nbins];
    for( i = 0; i < nbins; i++ )
      pdf[i] = 0.0;

    // Both extremes start at 0, so the binned range always contains zero. Each point adds 1/n to
    // its bin, and the largest residual is clamped into the last bin. For example, residuals -1,
    // 0, 1 with nbins=2 give deltav=1 and bins {1/3, 2/3}.
    double mindif = 0.0;
    double maxdif = 0.0;
    for( i = 0; i < m_npnts; i++ )
    {
      double dif = m_y[i] - (m_cutoffval + m_gradval * m_x[i]);

      mindif = (mindif > dif) ? dif : mindif;
      maxdif = (maxdif < dif) ? dif : maxdif;
    }
    double portion = 1.0 / (double)(m_npnts);
    double deltav = (maxdif - mindif) / ((double)nbins);

    for( i = 0; i < m_npnts; i++ )
    {
      double dif = m_y[i] - (m_cutoffval + m_gradval * m_x[i]);

      int index = (int)floor((dif - mindif) / deltav);
      if( index >= nbins )
        index = nbins - 1;
      pdf[index] += portion;
    }
    return pdf;
  }

  public double get_minpdf()
  {
    double mindif = 0.0;
    for( int i = 0; i < m_npnts; i++ )
    {
      double dif = m_y[i] - (m_cutoffval + m_gradval * m_x[i]);

      mindif = (mindif > dif) ? dif : mindif;
    }
    return mindif;
  }

  public double get_maxpdf()
  {
    double maxdif = 0.0;
    for( int i = 0; i < m_npnts; i++ )
    {
      double dif = m_y[i] - (m_cutoffval + m_gradval * m_x[i]);

      maxdif = (maxdif < dif) ? dif : maxdif;
    }
    return maxdif;
  }

  //
  // Linear optimize
  //
  public void optimize(float z1, float z2, float dt)
  {
    int j, niter = 101;
    int selected = 0;
    // With niter=101, the trial slopes run from gradval-50*dk to gradval+50*dk, which is two
    // spreads either side; (niter-1)/2 is exactly 50.
    double dk = (4.0 * m_gradvar) / (niter - 1);
    double v0;
    double minsum = 1.0e7;

    if( !isValid )
      return;

    for( j = 0; j < niter; j++ )
    {       // Fit gradval
      double k = m_gradval + (j - (niter - 1) / 2) * dk;
      double expo = exp(k * dt);

      // Each trial slope gets its own intercept. For example, k=1, dt=ln 2, z1=2, z2=1 gives
      // expo=2 and v0=(4-1)/(1-2)=-3.
      v0 = k * ((double)z1 * expo - (double)z2) / (1.0 - expo);
      double sum = 0.0;
      { // Check weight of fit with gradval=k
        for( int i = 0; i < m_npnts; i++ )
        {
          double dif = m_y[i] - (v0 + k * m_x[i]);

          sum += abs(dif);
        }
      }
      sum = sum / (double)(m_npnts);

      // Strict less-than keeps the first of equal minima. If no mean deviation falls below 1e7,
      // selected stays 0 and the lowest trial slope is taken.
      if( sum < minsum )
      {
        minsum = sum;
        selected = j;
      }
    }
    m_gradval += (selected - (niter - 1) / 2) * dk;

    double expo = exp(m_gradval * dt);

    // The cutoff is rebuilt with the v0 formula, so it matches the chosen slope instead of the
    // least-squares cutoff.
    m_cutoffval = m_gradval * ((double)z1 * expo - (double)z2) / (1.0 - expo);

  }

  //
  // Linear optimize
  //
  public void optimize(double z1, double z2, double dt)
  {
    int j, niter = 101;
    int selected = 0;
    double dk = (4.0 * m_gradvar) / (niter - 1);
    double v0;
    double minsum = 1.0e7;

    for( j = 0; j < niter; j++ )
    {       // Fit gradval
      double k = m_gradval + (j - (niter - 1) / 2) * dk;
      double expo = exp(k * dt);

      v0 = k * (z1 * expo - z2) / (1.0 - expo);
      double sum = 0.0;
      { // Check weight of fit with gradval=k
        for( int i = 0; i < m_npnts; i++ )
        {
          double dif = m_y[i] - (v0 + k * m_x[i]);

          sum += abs(dif);
        }
      }
      sum = sum / (double)(m_npnts);

      if( sum < minsum )
      {
        minsum = sum;
        selected = j;
      }
    }
    m_gradval += (selected - (niter - 1) / 2) * dk;

    double expo = exp(m_gradval * dt);

    m_cutoffval = m_gradval * (z1 * expo - z2) / (1.0 - expo);

  }

  double[] m_x;
  double[] m_y;

  double m_x_av;
  double m_y_av;
  double m_gradval;   // Slope
  double m_cutoffval;  // Cutoff

  /**
   * Holds a standard deviation, which optimize also uses as its scan width.
   */
  double m_gradvar;    // Slope variance
  double m_cutoffvar;    // Cutoff variance

  double m_D;

  int m_npnts = 0;

  int m_nStart;
  int m_nEnd;
  boolean isValid = false;

}
