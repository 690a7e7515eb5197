/*
 * Fits a straight line to the slice start..end of paired x/y samples, which either constructor
 * copies into double arrays. Three or more points go through calculate(), a least-squares gradient
 * through the origin with its standard deviation. Exactly two points give the line through both,
 * and one point or rejected bounds leave isValid false. The gradient getters answer only when
 * isValid, while get_pdf, get_minpdf and get_maxpdf bin or bound the residuals y - gradient*x.
 */
package prob2b.tableutil;

// INFO:
// linear least-square fitting
// Can fit linear to range start - end
// Y = M*x + C
// It also calculates the PDF of the residua (Y - f(x)) 
public class LLSF0
{
    double[] m_x; 
    double[] m_y;    
    double m_x_av; 
    double m_y_av;   
    double m_gradval;
    double m_cutoffval;
    double m_gradvar;
    double m_cutoffvar;
    double m_D;
    /**
     * Stays 0 when a bounds check returns early, so the residual loops below then run zero times.
     */
    int m_npnts=0;
    int m_nStart, m_nEnd;
    boolean isValid = false;


    // Constructor
    public LLSF0 (float [] x, float [] y, int start, int end)
    {
    	isValid = false;
    	if (x.length != y.length) {
    		return;
    	}
    	
    	if ((start < 0) || (start >= x.length)) {
    		return;
    	}
    	
    	if ((end >= x.length) || (end < start)) {
    		return;
    	}
    	
    	
    	// Example: start 3 and end 7 give 5 points, with source indices 3..7 copied to 0..4.
    	m_npnts = end - start + 1;
    	m_x = new double[m_npnts]; 
    	m_y = new double[m_npnts]; 
    	// copy block into internal arrays
    	for (int i=start; i<=end; i++) {
    		m_x[i - start] = x[i];
    		m_y[i - start] = y[i];
    	}
    	
    	if (m_npnts == 1) {
    		m_gradval = 0.0;
    		m_cutoffval =0.0;
        	m_gradvar = 0.0;
        	m_cutoffvar  = 0.0 ;
        	isValid = false;
    	}
    	if (m_npnts == 2) {
    		// Example: points (1,2) and (3,6) give gradient 2 and cutoff 0.
    		m_gradval = (m_y[1] - m_y[0]) / (m_x[1] - m_x[0]);
    		m_cutoffval = m_y[0] - m_gradval * m_x[0];
        	m_gradvar = m_gradval / 100.0;
        	m_cutoffvar  = m_cutoffval / 100.0 ;
        	isValid = true;
    	}    	
    	if (m_npnts > 2) {
    		isValid = true;
    		calculate();
    	}
	}

    
    public LLSF0 (double [] x, double [] y, int start, int end)
    {
    	isValid = false;
    	if (x.length != y.length) {
    		return;
    	}
    	
    	if ((start < 0) || (start >= x.length)) {
    		return;
    	}
    	
    	if ((end >= x.length) || (end < start)) {
    		return;
    	}
    	
    	
    	m_npnts = end - start + 1;
    	m_x = new double[m_npnts]; 
    	m_y = new double[m_npnts]; 
    	// copy block into internal arrays
    	for (int i=start; i<=end; i++) {
    		m_x[i - start] = x[i];
    		m_y[i - start] = y[i];
    	}
    	
    	if (m_npnts == 1) {
    		m_gradval = 0.0;
    		m_cutoffval =0.0;
        	m_gradvar = 0.0;
        	m_cutoffvar  = 0.0 ;
        	isValid = false;
    	}
    	if (m_npnts == 2) {
    		m_gradval = (m_y[1] - m_y[0]) / (m_x[1] - m_x[0]);
    		m_cutoffval = m_y[0] - m_gradval * m_x[0];
        	m_gradvar = m_gradval / 100.0;
        	m_cutoffvar  = m_cutoffval / 100.0 ;
        	isValid = true;
    	}    	
    	if (m_npnts > 2) {
    		isValid = true;
    		calculate();
    	}
	}
	
	
	


    // Calculate gradient (fit through origin) and its deviation
    private void calculate()
    {
        double tmp=0.0, tmp2=0.0;
        
        m_gradval=0.0;
        for (int i=0; i<m_npnts; i++) {
            tmp += m_x[i]*m_y[i];
            tmp2 += m_x[i]*m_x[i];
        }
         // The least-squares slope for y = m*x is Σxy/Σx². For example, (1,2), (2,4), (3,7) give
         // 31/14 ≈ 2.214.
         m_gradval=tmp/tmp2;
         
         tmp=0.0;
         for (int i=0; i<m_npnts; i++) {
            tmp += Math.pow(m_y[i] - m_gradval*m_x[i], 2.0);
        }
         // Standard error sqrt(SSR/((n-1)·Σx²)), where n-1 counts the one fitted parameter.
         m_gradvar=Math.sqrt(tmp/(tmp2*(m_npnts-1.0)));
    }


    /**
     * Returns 0 for one point or rejected bounds.
     */
    public double get_gradavg()
    {
        if (isValid)
            return m_gradval;
        else
            return 0;
    }

    public double get_gradsdv()
    {
        if (isValid)
            return m_gradvar;
        else
            return 0;
    }

    public double get_cutoffavg()
    {
        // Returns 0 whatever the fit.
        return 0;
    }

    public double get_cutoffsdv()
    {
        return 0;
    }
    
    public double[] get_pdf (int nbins)
    {
    	double[] pdf = new double[nbins];
    	for (int i=0; i<nbins; i++) {
    		pdf[i] = 0;
    	}
    	// Both start at 0, so the binned range always contains zero.
    	double mindif = 0,  maxdif = 0;
    	
    	for (int i=0; i<m_npnts; i++)
    	{
    		double dif = m_y[i] - (m_gradval * m_x[i]);
    		mindif = (mindif > dif) ? dif : mindif;
    		maxdif = (maxdif < dif) ? dif : maxdif;
    	}
    	double portion = 1.0 / (double) m_npnts;
    	double deltav = (maxdif - mindif) / (double) nbins;
    	// fill bins
    	for (int i=0; i<m_npnts; i++) {
    		double dif = m_y[i] - (m_gradval * m_x[i]);
    		// find bins
    		int index = (int) Math.floor((dif - mindif) / deltav);
    		if (index >= nbins) {
    			index = nbins - 1;
    		}
    		pdf[index] = pdf[index] + portion;
    	}
    	return pdf;
    }

    public double get_minpdf()
    {
    	// Starting from 0 means the result is never above 0.
    	double mindif = 0;    	
    	for (int i=0; i<m_npnts; i++)
    	{
    		double dif = m_y[i] - (m_gradval * m_x[i]);
    		mindif = (mindif > dif) ? dif : mindif;
    	}
    	return mindif;
    }

    public double get_maxpdf()
    {
    	// Starting from 0 means the result is never below 0.
    	double maxdif = 0;    	
    	for (int i=0; i<m_npnts; i++)
    	{
    		double dif = m_y[i] - (m_gradval * m_x[i]);
    		maxdif = (maxdif < dif) ? dif : maxdif;
    	}
    	return maxdif;
    }
    
   
    
}
