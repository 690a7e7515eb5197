/*
 * Keeps the x and z arrays of one calculation, sized when the object is built, plus one handled z
 * value that RelOutput prints in its z-value rows. The set methods copy into those arrays, while
 * the get methods return the arrays themselves, so a caller's writes to them change this object.
 */
package prob2b.reliabilityoutput;

import prob2b.parameters.SytenorParameter;

// holds the x and z values obtained from a calculation
public class DistrOutput 
{	
	private double [] x ;
	private double [] z ;
	
	private double   handledz ;
	
	
		
	public DistrOutput () 
	   {
	      x = new double [1];
	      z = new double [1];
	   }
	   

	   public DistrOutput ( int xdim , int zdim ) 
	   {
	      x = new double [xdim];
	      z = new double [zdim];
	   }

	   
	   
	
	   /**
	    * Copies x.length values into the existing array. A longer input throws
	    * ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining entries unchanged.
	    */
	   public void setX ( double x[] )
	   {
	      for ( int i = 0 ; i < x.length ; i++ )  this.x[i] = x[i];
	   }

	   
	   public void setX ( Object [] stochObjects )
	   {
	      // Each element must be a SytenorParameter, and only the first of its calculated values is
	      // kept.
	      for ( int i = 0 ; i < stochObjects.length ; i++ )  x[i] = ( (SytenorParameter) stochObjects[i] ).getCalcValue()[0];
	   }
	   
	   
	   public void setZ ( double z[] )
	   {
	      for ( int i = 0 ; i < z.length ; i++ )  this.z[i] = z[i];
	   }
	   
	   
	   
	   public double [] getX() { return x; }

	   
	   
	   public double [] getZ() { return z; }
	   
	   
	   
	   
	   /**
	    * Returns a new array with x first and z after it: 2 x values and 3 z values give length 5,
	    * with z at indices 2 to 4.
	    */
	   public double [] getXandZ() 
	   {             
	      int nX = x.length;
	      int nZ = z.length;
	      double[] xandz = new double[nX+nZ];
	      int i ;
	      for ( i = 0 ; i < nX ; i++ ) xandz[i] = x[i];
	      for ( i = 0 ; i < nZ ; i++ ) xandz[nX + i] = z[i];
	      
	      return xandz ;
	      
	   }
	   
	   
	   

       public double getHandledZ() { return this.handledz; }


	   public void setHandledZ( double zmin ) { this.handledz = zmin; }	   
	   
	   
	   
	   	   

}
