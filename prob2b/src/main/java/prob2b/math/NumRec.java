package prob2b.math;

import java.util.Arrays;
import java.util.Vector;

import prob2b.commandparser.ParseException;
import prob2b.stochastic.types.distlib.gamma;
import prob2b.stochastic.types.distlib.normal;

/** Numerical recipes functions in java.
 */
public class NumRec
{
    /** Returns the inverse error function of argument x.
     * @param x Argument of the inverse error function.
     * @return Value of the inverse error function of argument x as a double.
     */
    public static double erf_inv(double x) throws ParseException
    {
	// This uses erf^-1(x) = Phi^-1((1+x)/2)/sqrt(2). For example, x = 0 gives res = 0.5, whose
	// standard normal quantile is 0.
	double res =0.5*(1+x);
	return normal.quantile(res, 0, 1)/Math.sqrt(2);
    }

    /** Returns the error function of argument x.
     * @param x Argument of the error function.
     * @return Value of the error function of argument x as a double.
     */
    public static double erf(double x) throws ParseException 
	{
	// erf is odd, so the value is computed from x^2 and the sign is restored for negative x.
	if (x<0)
	    return -gamma.cumulative(x*x,0.5,1); 
	return gamma.cumulative(x*x,0.5,1); 
    }    
    
    /** Returns the complement of the error function of argument x.
     * @param x Argument of the complement error function.
     * @return Value of the complement error function of argument x as a double.
     */
    public static double erfc(double x) throws ParseException
	{
	// For negative x, erfc(x) = 1 + erf(|x|), and erf(|x|) equals P(0.5, x^2).
	if (x<0)
	    return 1+gammp(0.5, x*x);
	return gammq(0.5, x*x);
    }
    
    /** Returns the value of the incomplete gamma function evaluated at the given parameters. 
     * @param a First parameter of the incomplete gamma function.
     * @param x Second parameter of the incomplete gamma function.
     * @return Value of the incomplete gamma function as a double.
     */
    public static double gammp(double a, double x) throws ParseException
	{
	// Both gamma functions require x to be non-negative and a to be strictly positive.
	if (x<0.0||a<=0.0)
	    {
		throw(new ParseException("Invalid parameter value"));
	    }
	// The series converges quickly for x < a+1, and the continued fraction does otherwise. For
	// example, a = 0.5, x = 1 takes the series.
	if (x<a+1.0) 
	    return(gser(a,x)[0]);
	else 
	    return(1.0-cgf(a,x)[0]);
    }
    
    /** Returns the value of the complement of the incomplete gamma function evaluated at the 
     * given parameters.
     * @param a First parameter of the incomplete gamma function.
     * @param x Second parameter of the incomplete gamma function.
     * @return Value of the complement of the incomplete gamma function as a double.
     */
    public static double gammq(double a, double x) throws ParseException
    {
	if (x<0.0||a<=0.0)
	    {
		throw(new ParseException("Invalid parameter value"));
	    }
	// This uses the same split as gammp, so gammp and gammq sum to 1 for the same arguments.
	if (x<a+1.0) return(1.0-gser(a,x)[0]);
	else return(cgf(a,x)[0]);
	
    }

    /** Returns an array where the first element is the value of the incomplete gamma function 
     * (series representation) and the second element is the logarithm of the Gamma function
     * evaluated at a.
     * @param a First parameter of the incomplete gamma function.
     * @param x Second parameter of the incomplete gamma function.
     * @return The incomplete gamma function is the first entry, and the logarithm of the
     * Gamma function is the second entry.
     */
    public static double[] gser(double a, double x) throws ParseException
    {
	double[] a_r={0.0, 0.0};
	int itmax=1000;
	double eps=0.0000001;
	// ln Gamma(a) fills the second slot even when x is 0 and the first slot stays 0.
	a_r[1]=gammln(a);
	double n_i, sum, del, ap;
	if (x==0.0) 
	    a_r[0]=0.0; 
	else 
	    if (x<0) 
		throw (new ParseException("Invalid parameter value"));
	    else 
		{
	 	    ap=a; 
		    sum=1.0/a; 
		    del=sum;
		    // The loop stops once a term drops below 1e-7 of the running sum. After 1000 terms
		    // without that, it throws instead of returning a partial sum.
		    for (n_i=0;n_i<itmax;n_i++) 
			{
			    ap += 1.0; 
			    del = del*x/ap; 
			    sum += del;
			    if (Math.abs(del) < (Math.abs(sum)*eps))
				{
				    // The sum is scaled by e^-x x^a / Gamma(a), formed as one exponent of logs so
				    // x^a and Gamma(a) are never computed alone.
				    a_r[0]=sum*Math.exp(-x+a*Math.log(x)-(a_r[1]));
				    return(a_r); 
				}
	 		}
		    throw(new ParseException("Invalid function evaluation, A TOO LARGE, ITMAX TOO SMALL"));
		}
	return(a_r);
    }

    /** Returns an array where the first element is the value of the complement of the
     * incomplete gamma function (continued fraction representation) and the second element
     * is the logarithm of the Gamma function evaluated at a.
     * @param a First parameter of the incomplete gamma function.
     * @param x Second parameter of the incomplete gamma function.
     * @return The complement of the incomplete gamma function is the first entry, and the
     * logarithm of the Gamma function is the second entry.
     */
    public static double[] cgf(double a, double x) throws ParseException
    {
	double[] a_r={0.0, 0.0};
	int itmax=1000;
	double eps=0.0000001, gammln_a, fac, b0, b1, a0, a1, g, gold, an, ana, anf;
	gammln_a=gammln(a);
	a_r[1]=gammln_a;
	// These are the starting values of the recurrence. Because gold is 0, the first estimate can
	// never pass the convergence test.
	gold=0.0; a0=1.0; a1=x; b0=0.0; b1=1.0; fac=1.0;
	for (int n=1; n<=itmax; n++) 
	    {
		an = new Double(n);
	 	ana=an-a; 
		// Each step rescales by fac = 1/a1, which keeps numerators and denominators from growing
		// without bound.
		a0=(a1+a0*ana)*fac; 
		b0=(b1+b0*ana)*fac;
 		anf=an*fac; 
		a1=x*a0+anf*a1; 
		b1=x*b0+anf*b1;
		// A zero a1 would make fac infinite, so such a step skips both the rescale and the
		// convergence test.
		if (a1!=0.0) 
		    {
			fac=1.0/a1; 
			g=b1*fac;
			// The fraction has converged when the relative change of g falls below 1e-7.
			if (Math.abs((g-gold)/g)<eps) 
			    {
				a_r[0]=g*Math.exp(-x+a*Math.log(x)-(a_r[1]));
				return(a_r); 
			    }
			gold=g;
		    }
	    }
	throw(new ParseException("Invalid function evaluation, A TOO LARGE, ITMAX TOO SMALL"));
    }
    
    /** Returns the logarithm of the Gamma function evaluated at the given parameter. 
     * @param xx Argument of the Gamma function.
     * @return The logarithm of the Gamma function evaluated at the specified parameter.
     */
    public static double gammln(double xx)
    {
	int j;
	double x,tmp,ser;
	double[] cof={76.18009173, -86.50532033, 24.01409822, -1.231739516, 0.00120858003, 
		      -5.36382e-6};
	double stp=2.50662827465;
	double half=0.5, one=1.0, fpf=5.5;
	// Callers pass a > 0, and the series terms divide by xx through xx+5. Shifting to xx-1 yields
	// ln Gamma(xx).
	x=xx-one;
	tmp=x+fpf;
	tmp=(x+half)*Math.log(tmp)-tmp;
	ser=one;
	for (j=0;j<6;j++) {
	    x += one;
	    ser += cof[j]/x;
	}
	return tmp+Math.log(stp*ser);
    }

    
    /** Returns the average value of a vector of numbers.
     * @param vec A vector with the values to find the average of.
     * @return The average value of the vector.
     */
    public static Double average(Vector vec) throws ParseException
    {
	// Elements must be Numbers. An empty vector throws rather than returning NaN.
	if (vec.size()>0)
	    {
		double sum=0;

	    for (int i=0; i<vec.size(); i++)
		sum += ((Number)vec.get(i)).doubleValue();
	    return (new Double((sum)/vec.size()));
	}
	throw(new ParseException("Size 0 vector"));
    }

    /** Returns the average value of an array of numbers.
     * @param vec An array with the values to find the average of.
     * @return The average value of the array.
     */
    public static Double average(double[] vec) throws ParseException
    {
	int n=vec.length;
	if (n>0)
	    {
		double sum=0;
		for (int i=0; i<n; i++)
		    sum += vec[i];
		return new Double(sum/n);
	    }
	throw(new ParseException("Size 0 array"));
    }       
    
    /** Returns the median value of a vector of numbers.
     * @param vec A vector with the values to find the median of.
     * @return The median value of the vector.
     */
    public static Double median(Vector vec) throws ParseException
    {
	double median_value;
	if (vec.size()>0)
	    {	
		Number[] vect = new Number[vec.size()];
		vect=(Number[])vec.toArray(vect);
		// Sorting needs mutually comparable elements, such as all Double; mixing Integer and
		// Double throws ClassCastException.
		Arrays.sort(vect);
		// An even size averages the two middle values, so size 4 uses vect[1] and vect[2]. An odd
		// size 5 uses vect[2].
		if (vec.size()%2==0)
		    {
			int n=vec.size()/2;
			median_value=(vect[n-1].doubleValue()+vect[n].doubleValue())/2;
		    }
		else
		    {
			int n=(vec.size()+1)/2;
			median_value=vect[n-1].doubleValue();
		    }
		return new Double(median_value);
	    }
	throw(new ParseException("Size 0 vector"));
    }

    /** Returns the sample variance of a vector of numbers (no square root is taken).
     * @param vec A vector with the values to find the sample variance of.
     * @return The sample variance of the vector.
     */
    public static Double stdev(Vector vec) throws ParseException
    {
	double xi=0.0, x=0.0, X2=0.0;
	int n=vec.size();
	// At least two values are needed, since n-1 is a divisor.
	if (n>1)
	    {
		for (int i=0; i<n; i++)
		    {
			xi = (((Number)vec.get(i)).doubleValue());// x(i)
			x += xi;
			X2+= xi*xi;
		    }
		// This is the sample variance with n-1. For 1, 2, 3: n = 3, the sum is 6 and the sum of
		// squares is 14, giving (42-36)/6 = 1.
		return new Double((n*X2-x*x)/(n*(n-1)));
	    }
	throw(new ParseException("Size 1 vector"));
    }

    /** Returns the sample variance of an array of numbers (no square root is taken).
     * @param vec An array with the values to find the sample variance of.
     * @return The sample variance of the array.
     */
    public static Double stdev(double[] vec) throws ParseException
    {
	double xi=0.0, x=0.0, X2=0.0;
	int n=vec.length;
	if (n>1)
	    {
		for (int i=0; i<n; i++)
		    {
			xi = vec[i];// x(i)
			x += xi;
			X2+= xi*xi;
		    }
		return new Double((n*X2-x*x)/(n*(n-1)));
	    }
	throw(new ParseException("Size 1 array"));
    }

    /** Returns the population variance of a vector of numbers (no square root is taken).
     * @param vec A vector with the values to find the population variance of.
     * @return The population variance of the vector.
     */
    public static Double stdevp(Vector vec) throws ParseException
    {
	double xi=0.0, x=0.0, X2=0.0;
	int n=vec.size();
	if (n>0)
	    {	
		for (int i=0; i<n; i++)
		    {
			xi = (((Number)vec.get(i)).doubleValue());// x(i)
			x += xi;
			X2+= xi*xi;
		    }
		// The population variance divides by n*n. For 1, 2, 3 that gives (42-36)/9, about 0.667.
		return new Double((n*X2-x*x)/(n*n));
	    }        
	throw(new ParseException("Size 0 vector"));
    }

    /** Returns the maximum value of a vector of numbers.
     * @param vec A vector with the values to find the maximum of.
     * @return The maximum value of the vector.
     */
    public static Double max(Vector vec) throws ParseException    
    {
	double max=0.0, xi=0.0;
	int n=vec.size();
	if (n>0)
	    {			
		// The maximum is seeded with the first element, not 0, so an all-negative vector still
		// yields its true maximum.
		max = ((Number)vec.get(0)).doubleValue();
		for (int i=0; i<n; i++)
		    {
			xi = ((Number)vec.get(i)).doubleValue();
			if (xi>max) max=xi;
		    }
		return new Double(max);
	    }	         
	throw(new ParseException("Size 0 vector"));    	    
    }

    /** Returns the minimum value of a vector of numbers.
     * @param vec A vector with the values to find the minimum of.
     * @return The minimum value of the vector.
     */
    public static Double min(Vector vec) throws ParseException
    {
	double min=0.0, xi=0.0;
	int n=vec.size();
	if (n>0)
	    {
		// The minimum is seeded with the first element, so an all-positive vector still yields its
		// true minimum.
		min = ((Number)vec.get(0)).doubleValue();
		for (int i=0; i<n; i++)
		    {
			xi = ((Number)vec.get(i)).doubleValue();
			if (xi<min) min=xi;
		    }
		return new Double(min);
	    }	        
	throw(new ParseException("Size 0 vector"));    	    
    }

    /** Returns the extreme value of a vector of numbers. If the maximum value of the vector
     * is greater in absolute value than the minimum, the maximum is returned, otherwise it
     * returns the minimum.
     * @param vec A vector with the values to find the extreme of.
     * @return The extreme value of the vector.
     */
    public static Double extreme(Vector vec) throws ParseException
    {
	double min=min(vec).doubleValue();
	double max=max(vec).doubleValue();
	// Ties in absolute value return the minimum: for -2 and 2 the result is -2.
	if (Math.abs(max)>Math.abs(min))
	    return new Double(max);
	return new Double(min); 	    	    
    }

    /** Returns the sum of squares of a vector of numbers.
     * @param vec A vector with the values to find the sum of squares of.
     * @return The sum of squares of the vector.
     */
    public static Double sumsq(Vector vec) throws ParseException
    {
	double xi=0.0, x2=0.0;
	int n=vec.size();    
	if (n>0)
	    {	
		for (int i=0; i<n; i++)
		    {
			xi = (((Number)vec.get(i)).doubleValue());// x(i)
			x2 += xi*xi;
		    }
		return new Double(x2);
	    }        
	throw(new ParseException("Size 0 vector"));
    }

    /** Returns the second norm of a vector of numbers.
     * @param vec A vector with the values to find its norm.
     * @return The norm of the vector.
     */
    public static Double norm(Vector vec) throws ParseException
    {
	// This unboxes sumsq's result; an empty vector throws from sumsq.
	double x2=sumsq(vec);
	return new Double(Math.sqrt(x2));
    }

}
