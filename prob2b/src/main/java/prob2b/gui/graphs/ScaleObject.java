/*
 * Chooses a tidy axis grid for a value range: a power-of-ten step no larger than the range is
 * split by 5 then 2 (or by 3 then 2) while too few steps fit, and the range is then snapped
 * outward to whole steps.
 */
package prob2b.gui.graphs;

class ScaleObject{
      public double Max;
			public double Min;
			public double GridInt;
			public double GridMin;
			public double GridMax;
			public int nGrids;
			
			public ScaleObject(double MinVal, double MaxVal, boolean isDecimal){
			  int MinIndex;
		    int MaxIndex;
				Max=MaxVal;
	    	Min=MinVal;
	    	if(Max==Min){
	    		Max*=1.1;
	    		Min*=0.9;
	    	}
				GridInt=(float)Math.pow(10,Math.floor(Math.log(Max-Min)/Math.log(10)));
				nGrids=(int)((Max-Min)/GridInt);          //gridspace
	    
	    	   if(isDecimal){
	         	if(nGrids < 2) {
	               nGrids*=5;
	               GridInt/=5.0;
	             }
	           if(nGrids < 5) {
	               nGrids*=2;
	               GridInt/=2.0;
	             }
	         } else {
	           if(nGrids < 3) {
	             nGrids*=3;
	             GridInt/=3.0;
	           }
	           if(nGrids < 5) {
	             nGrids*=2;
	             GridInt/=2.0;
	           }
	         }
	    	
	         // Example with 0..37 and isDecimal: step 10 gives 3 grids, halved to step 5 and 6
	         // grids; indices 0 and 8 give 0..40, and nGrids becomes 9, the count of grid lines.
	         MinIndex=(int)Math.floor(Min/GridInt);     //starting gridcount
	         MaxIndex=(int)Math.ceil(Max/GridInt);
	         GridMin=(float)(GridInt*(double)MinIndex);
	         GridMax=(float)(GridInt*(double)MaxIndex);
	         nGrids=1+MaxIndex-MinIndex;               //Number of grids
		     }   
	     
}
