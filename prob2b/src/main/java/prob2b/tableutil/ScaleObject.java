package prob2b.tableutil;

/**
 * Return object containing a grid scale for
 * the range [Min,Max] with following grid parameters:
 * Min, GridIntervall, GridMin, GridMax, nGrid
 */
class ScaleObject {
	// Min und Max der Skala
    public double Max, Min;
    // Gridlinien im Abstand GridInt
    public double GridInt;
    // Gridlinien von GridMin bis GridMax
    public double GridMin, GridMax;
    // Anzahl von Tickmarks (=Intervallen-1)
    public int nGrids;

	public ScaleObject(double MinVal, double MaxVal, boolean isDecimal) {
        Max=MaxVal;
        Min=MinVal;
        // Equal bounds would make the span zero, and its log undefined. Widening by ±10% turns
        // 5..5 into 4.5..5.5.
        if (Max == Min) {
        	Max = 1.1*Max;
        	Min = 0.9 * Min;
        }
        
        // dezimaler Abstand der Gridlinien (1, 0.1, 0.01, 0.001,...)
        // dec_exponent of the numbers ranges
        GridInt = (float) Math.pow(10,Math.floor(Math.log(Max-Min)/Math.log(10.0)));
        //Anzahl dieser Gridlinien zwischen Min und Max
        nGrids=(int) ((Max-Min)/GridInt);
       
      
        // GridInt is the largest power of ten not above the span: a span of 37 gives 10 and nGrids
        // 3.
        if (isDecimal) {
        	// make grids to 5er steps
        	// Mit einem Abstand dech(0,1,2,3)*1,2,5 die Gridlinien 
	        // sinnvoll über die Gesamtbreite verteilen
	        if (nGrids < 2) {
	            // Decimal scales refine in steps of 1, 2 or 5. Span 37 fails only the second test,
	            // giving GridInt 5 and nGrids 6.
	            nGrids *= 5;
	            GridInt /= 5;
	        }
	        if (nGrids < 5) {
	            nGrids *= 2;
	            GridInt /= 2;
	        }
        }    
        else {
        	// make grids to 3er steps
            if (nGrids < 3) {
                // Non-decimal scales divide by 3 and then by 2 instead.
                nGrids *= 3;
                GridInt /= 3;
            }
            if (nGrids < 5) {
                nGrids *= 2;
                GridInt /= 2;
            }
        }
    	
      
        // Marke der Gridlinie, die unterhalb der kleinsten
        // Meßkurve anliegt
        int MinIndex = (int) Math.floor(Min / GridInt);
        //Marke der Gridlinie, die oberhalb der größten
        // Meßkurve liegt
        int MaxIndex = (int) Math.ceil(Max / GridInt);
        
        // GridMin and GridMax snapped to grid values
        GridMin = (float) ((GridInt) * MinIndex);
        GridMax = (float) ((GridInt) * MaxIndex);
        // GridMin and GridMax are multiples of GridInt enclosing Min..Max. nGrids now counts grid
        // lines inclusively. With Min 3, Max 40 and GridInt 5, indices run 0..8, giving 9 lines.
        nGrids = 1 + MaxIndex - MinIndex;
    	
    }

}
