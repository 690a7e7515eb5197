package prob2b.stochastic;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import prob2b.model.pcring5.PCRingConstants;

/**
 * Shared static generator state. RMARIN must run before RANMAR, and every RANMAR call advances the
 * one sequence for all callers.
 */
public abstract class PCRRandomFactory {
    private static double[] U;
	private static double C;
	private static double CD;
    private static double CM;
    private static int I97;
    private static int J97;

	
	public static void RMARIN(int IJ, int KL){
//		     This is the initialization routine for the random number
//		     generator RANMAR()
//		     NOTE: The seed variables can have values between:    0 <= IJ <= 31328
//		                                                          0 <= KL <= 30081
		

		int i,j,k,l,ii,jj,m;
		double s,t;
		// Index 0 is never used. The lag table lives in U[1..97] so that I97 and J97 can count
		// down from 97 to 1.
		U = new double[98];

	    if (IJ < 0  || IJ > 31328 || KL < 0 || KL > 30081 ) {
	      System.out.println("Rmarin: The first random number seed must have a value between 0 and 31328");
	      System.out.println("Rmarin: The second random number seed must have a value between 0 and 31328");
	    }
	    // Derives four small seeds: i and j fall in 2..178, k in 1..178 and l in 0..168. For
	    // example, IJ=1802 gives i = 10+2 = 12 and j = 32+2 = 34.
	    i = MOD(IJ/177, 177) + 2; 
	    j = MOD(IJ, 177)     + 2;  
	    k = MOD(KL/169, 178) + 1; 
	    l = MOD(KL, 169);  
	    for ( ii = 1; ii < 98; ii++) {
	      s = 0.0;
	      t = 0.5;
	      // Each table entry is built from 24 bits with weights 0.5, 0.25 and so on, so every U
	      // value is a multiple of 2^-24 in [0,1).
	      for ( jj =1; jj < 25; jj++ ) {
	        m = MOD(MOD(i*j,179)*k,179);
	        i = j;
	        j = k;
	        k = m;
	        l = MOD(53*l+1, 169);
	        if ( MOD(l*m,64) >= 32 ) s += t;
	        t *= 0.5;
	      }
	      U[ii] = s;
	    }
	    // All three constants are fractions of 2^24 (16777216), so C moves on the same 24-bit grid
	    // as the U values.
	    C   =  362436.0   / 16777216.0;
	    CD  =  7654321.0  / 16777216.0;
	    CM  = 16777213.0  / 16777216.0;
	    I97 = 97;
	    J97 = 33;
	}
	
	public static double RANMAR(double RVEC){
//	     Returns the next uniform random number from the state
//	     set up by RMARIN(). The argument is not used.
		
	  
		double uni;
	
	  // Lagged subtraction modulo 1. The result is written back so the table keeps evolving.
	  uni = U[I97] - U[J97];
	  if (uni < 0) uni += 1.0;
	  U[I97] = uni;
	  // The indices wrap from 1 back to 97, which keeps them inside U[1..97].
	  if (--I97 == 0) I97 = 97;
	  if (--J97 == 0) J97 = 97;
	  // C steps down by CD modulo CM and is then subtracted from the lagged value modulo 1, so the
	  // result stays in [0,1).
	  C -= CD;
	  if ( C < 0.0 ) C += CM;
	  uni -= C;
	  if ( uni < 0.0 ) uni += 1.0;
	  return(uni);
	}

	/**
	 * Returns X whose upper-tail probability Q(X), as computed by QfromX, matches Q. Inputs above
	 * 0.5 are solved on 1-Q and negated at the end.
	 */
	public static double XfromQ(double Q){
//		         *************************************************************
//		         **> Finds X from the cumulative probability function Q(X).
//		         *************************************************************
		 double Q1=0.5, Q2=0.5;


		 double X1=0.0, X2=0.0,eps = 1.e-20;
		 int  k2max = 25;
		 double Qsr,X,P,Qs;
//		                        *******************************************************************
//		                        **> Start of initial estimate for X depending on the estimated
//		                        **> magnitude of X, given the cumulative probability Q(X).
//		                        *******************************************************************

		                       
		  if(Q > 0.5)Qsr = 1.0-Q;
//		  *************************************************************************
//		  **> Negative X, hence concentrate on the cumulative probability yielding
//		  **> positive X.
//		  *************************************************************************
		  else Qsr  = Q;
//		  *************************************************************************
//		  **> Positive X, hence concentrate on the cumulative probability.
//		  *************************************************************************
		  if(Qsr < 0.15){
		    // ****************************************************************
		    // **> Very small Q which is approximated by an asymptotic expansion.
		    // ****************************************************************
			  if (Qsr<1.e-300)Qsr = 1.e-300;
		    // The clamp keeps the log finite when Q is 0 or 1. For example, Qsr=0.01 gives sqrt(-2
		    // ln 0.05) = sqrt(5.99), about 2.45.
		    X = Math.sqrt(-2.0*Math.log(5.0*Qsr));

		  }
		  else{
		    // ****************************************************************
		    // **> Use a linear approximation of X as a function of Q.
		    // ****************************************************************
			  X = 1.464795-2.92959*Qsr;

		  }

//		  *******************************************************************
//		  **> End of initial estimate for X.
//		  *******************************************************************
//		  *******************************************************************
//		  **> Start bracketing loop for X. The input value of Q will be bracketed
//		  **> between an upper and lower value, then X is adjusted iteratively
//		  **> to match Q(X) with the input value of Q.
//		  **> X1,Q1 holds the point with Q above Qsr and X2,Q2 the point
//		  **> with Q below Qsr.
//		  *******************************************************************
		   
		   double [] pq = QfromX(X);
		   P = pq[0];
		   Qs= pq[1];
		   int koQ;
		   if(Qs > Qsr){
		    // *********************************************************
		    // **> Qs > Qsr, hence X is so small that this becomes the new
		    // **> lower bound. Execute one step in a larger X immediately
		    // **> to prepare to define the new upper bound.
		    // *********************************************************

		    X1 = X;
		    Q1 = Qs;
		    koQ = 1;
		    // Q(X) falls as X grows, so stepping X up moves Qs down towards Qsr.
		    X += 0.1;
		  }
		  else{
		    // *********************************************************
		    // **> Qs < Qsr, hence X becomes the new upper bound. Try
		    // **> reducing X by one step to narrow the brackets.
		    // *********************************************************

		    X2 = X;
		    Q2 = Qs;
		    koQ = 2;
		    X -= 0.1;
		  }
		  // Walks X in 0.1 steps in one direction until Qs crosses Qsr. On exit, X1 and X2 are the
		  // last two points evaluated, 0.1 apart.
		  do{
		  	pq = QfromX(X);
		  	P  = pq[0];
		  	Qs = pq[1];
		    if(Qs > Qsr){
		    // **> Qs > Qsr, hence a new lower bound on X.
		      X1 = X;
		      Q1 = Qs;
		      // ****************************************************
		      // **> Stop once the initial estimate lay on the
		      // **> other side, so the bracket is closed.
		      // ****************************************************
		      if(koQ==2) break;
		      X += 0.1;
		    }
		    else{
		    // **> Qs <= Qsr, hence a new upper bound on X.
		      X2 = X;
		      Q2 = Qs;
		      // ****************************************************
		      // **> Stop once the initial estimate lay on the
		      // **> other side, so the bracket is closed.
		      // ****************************************************
		      if(koQ==1) break;
		      X -= 0.1;
		    }

		  }while(true);
//		  *******************************************************************
//		  **> End of bracketing loop for X.
//		  **> Start fine tuning the value of X in an iteration loop. The initial values
//		  **> are now Q1 > Qsr, Q2 <= Qsr. 
//		   * ******************************************************************
		     
		  int k2 = 0;

		   // False-position refinement, where each pass replaces one bound. There is no accuracy
		   // test in the first k2max passes, so at least 25 evaluations run unless Q1==Q2. The
		   // loop stops after 2*k2max = 50 passes at most.
		   while(true){
//		  // ******************************************************
//		  // **> k2 < k2max will start iterating with accuracy 1.E-20.
//		  // **> Iterate again with reduced accuracy if the last
//		  // **> iteration reached k2max.
//		  // ******************************************************
			   
		   k2++;

		  if(k2 > 2*k2max) {
			  break;
			}
		  if (k2 > k2max) {
		    // *******************************************************
		    // **> Past k2max, stop once the result is accurate enough
		    // **> and otherwise relax the tolerance up to 1.E-8.
		    // *******************************************************
		     if(Math.abs(Qs-Qsr) < eps){break;
		     }

		    // eps starts at 1e-20 on pass 26 and rises tenfold each pass, so from pass 38 on the
		    // test uses 1e-8.
		    eps *= 10;
		    if(eps > 1.e-8) {
		    	eps = 1.e-8;
		     }
		   
		  }
//		  // *******************************************************
//		  // **> Stop when both bounds give the same Q, which would
//		  // **> otherwise divide by zero.
//		  // *******************************************************
		 if(Q1==Q2){break;}

		  // Linear interpolation to where Q equals Qsr. For example, X1=1.0, Q1=0.16, X2=1.1,
		  // Q2=0.14 and Qsr=0.15 give X=1.05.
		  X = X1 + (Q1-Qsr)/(Q1-Q2)*(X2-X1);
		  pq = QfromX(X);
		  P  = pq[0];
		  Qs = pq[1];
		  if(Qs > Qsr){
		    // new point replaces the bound X1,Q1
		    X1 = X;
		    Q1 = Qs;
		   }
		  else{
		    // new point replaces the bound X2,Q2
		    X2 = X;
		    Q2 = Qs;
		  }
		 }

//		*************************************************************************
//		**> End of iteration loop for X.
//		**> Convert X back to negative value if applicable.
//		*************************************************************************
		  if (Q > 0.5) X= -X;
		  return X;
	}

	/**
	 * Returns {P, Q}: the lower-tail and upper-tail standard normal probabilities, which sum to 1.
	 * At X=0 the b terms sum to 1.2533 and z is 0.3989, so Q is 0.5000.
	 */
	public static double[] QfromX(double X){
        double r=0.2316419, b1=0.319381530, b2=-0.356563782;
        double b3=1.781477937, b4=-1.821255978, b5=1.330274429;
		double z = Math.exp(-.5*X*X)/2.506628274631;
		double t  = 1.0/(1.0+r*Math.abs(X));
		double b  = t*(b1+t*(b2+t*(b3+t*(b4+ t*b5))));
		double Q, P;
		if(X>=0){
		  Q=z*b;
		  P=1.0-Q;
		 }else{
		  P=z*b;
		  Q=1.0-P;
		 }
		// Callers rely on the order: index 0 holds P and index 1 holds Q.
		double [] pq = new double [2];
		pq[0]=P;
		pq[1]=Q;
		return pq;


	}
	/**
	 * Floor-based modulus. For example, MOD(-7,3) is 2, where -7%3 would be -1.
	 */
	public static int MOD(int dividend, int divisor){

	int result = (int) (dividend-Math.floor(new Double((float) dividend/divisor))*divisor);
	  return result;
	}

	/* Constants used by bepXfromU */
	 static double[][] ww_wlQabs = new double[3][10];
	 static double[]   ww_Qmax   = new double[2];
	 static double     ww_nrgtkp;

	/**
	 * Only indices from 1 are filled, so row 0 and column 0 stay 0. This runs on every bepXfromU
	 * call.
	 */
	private static void setWWdata() {
		 ww_wlQabs[1][1]=1620.7;
		 ww_wlQabs[2][1]=1620.7;
		 ww_wlQabs[1][2]=5893.3;
		 ww_wlQabs[2][2]=5893.3;
		 ww_wlQabs[1][3]=1517.78;
		 ww_wlQabs[2][3]=1517.78;
		 ww_wlQabs[1][4]=5964.63;
		 ww_wlQabs[2][4]=5964.63;
		 ww_wlQabs[1][5]=1316.43;
		 ww_wlQabs[2][5]=1316.43;
		 ww_wlQabs[1][6]=6612.61;
		 ww_wlQabs[2][6]=6612.61;
		 ww_wlQabs[1][7]=327.7;
		 ww_wlQabs[2][7]=0;
		 ww_wlQabs[1][8]=1315.1;
		 ww_wlQabs[2][8]=0;
		 ww_wlQabs[1][9]=1.0;
		 ww_wlQabs[2][9]=0;


		 ww_nrgtkp=16.;
		 ww_Qmax[1]=25000.;

	}

	/*  Use this method to convert values u sampled from a standard normal distribution, N(0,1), to
	 * values x for any stochastic parameter for uncorrelated variables.
	 */
	public static double [][] bepXfromU(double[] u, double[] x, double[] gemX, double[] sigX, String[] type_v, int[] ipoint, int nstoch){

		// ipoint[i] is a 1-based index into x, gemX, sigX and type_v, and u[i] belongs to the i-th
		// entry. Every type_v entry needs at least 3 characters, or substring throws. The normal
		// value is written first, and the LOG, LPI and UNI branches overwrite it.
		double QRy = 0.0, ar = 0.0, br = 0.0;
		setWWdata();
		// transform standard normal distribution N(0,1) in <U> to distribution X with (gemX,sigX) and range specified in <type_v>
		// for log-normal distribution ln(x) is capped at 700 before taking exp(x)
        for (int i = 0; i < nstoch; ++i) {
        //  For normal or lin. symmetric
            x[ipoint[i]-1] = gemX[ipoint[i]-1] + u[i]*sigX[ipoint[i]-1];

            // truncate normal parameter distribution
            if (type_v[ipoint[i]-1].startsWith("TRUNC", 3)) {
               // Clamps negatives to 0 and recomputes u[i] so that u stays consistent with the
               // clamped x.
               if (x[ipoint[i]-1] < 0) {
                  x[ipoint[i]-1] = 0.0;
                  u[i] = (x[ipoint[i]-1] - gemX[ipoint[i]-1])/sigX[ipoint[i]-1];
               }
            }

            // Lognormal distribution
            if (type_v[ipoint[i]-1].substring(0, 3).equals("LOG")) {
            	double sigXtr, gemXtr; // transformed parameters
            	// Transformation from normal to log-normal
            	if (gemX[ipoint[i]-1] < 1.e-300) gemX[ipoint[i]-1] = 1.e-300;
            	// Matches the log-normal mean and standard deviation. For example, mean 10 and sd
            	// 5 give sigXtr = sqrt(ln 1.25) = 0.472 and gemXtr = 2.303 - 0.112 = 2.191.
            	sigXtr = Math.sqrt(Math.log(1.0 + Math.pow((sigX[ipoint[i]-1]/gemX[ipoint[i]-1]),2.0)));
            	gemXtr = Math.log(gemX[ipoint[i]-1])-0.5*Math.pow(sigXtr,2.0);
        	    x[ipoint[i]-1] = gemXtr + u[i]*sigXtr;
        	    // cap ln(x) at 700 so that exp(x) stays finite
        	    if (x[ipoint[i]-1] > 700.0) {
        	    	// exp(700) is about 1e304, below Double.MAX_VALUE, whereas exp(710) would
        	    	// overflow to infinity.
        	    	x[ipoint[i]-1] = Math.exp(700.0);
        	    } else {
        	    	x[ipoint[i]-1] = Math.exp(x[ipoint[i]-1]);
        	    }
            }

            // Log symmetrical distribution
            if (type_v[ipoint[i]-1].substring(0, 3).equals("LPI")) {
                x[ipoint[i]-1] = gemX[ipoint[i]-1] * Math.exp(u[i]*sigX[ipoint[i]-1]/gemX[ipoint[i]-1]);
            }
            // Uniform distribution
            if (type_v[ipoint[i]-1].substring(0, 3).equals("UNI")) {
            	// Get cumulative normal probability of u
            	double pq[] = QfromX(u[i]);

            	// Uniform distribution of width sigX around the central value
                x[ipoint[i]-1] = gemX[ipoint[i]-1] + (pq[0]-0.5)*sigX[ipoint[i]-1];
            }
        }
        /*
         * Sample from WW-distributions
         */
       for (int i=0; i < nstoch; ++i) {
        	// QpurY
        	if (ipoint[i]-1 == ( PCRingConstants.pa_ptbel + 9)) {
    		   // The clamps keep 1/pq[1] and log(pq[0]) finite.
    		   double pq[] = QfromX(u[i]);
    		   if (pq[0] < 1.e-300) pq[0] = 1.e-300;
    		   if (pq[1] < 1.e-300) pq[1] = 1.e-300;

               // convert the cumulative probability to <T>
        	   double T;
        	   // Above 5.4, P is so close to 1 that log(P) loses precision. For small Q,
        	   // -1/ln(1-Q) is about 1/Q.
        	   if (u[i] > 5.4) {
        		   T = 1.0/pq[1];   // P is close to 1 here, so use the exceedance probability
        	   } else {
        		   T = -1.0/Math.log(pq[0]);
        	   }
               // QRy is the smallest of the three expressions in ln(T). The ar and br of the
               // chosen one are kept for the RstatY loop below.
               double Q1=ww_wlQabs[1][2]*x[PCRingConstants.pa_ptbel] + ww_wlQabs[1][1]*x[PCRingConstants.pa_ptbel+1]*(Math.log(T)+Math.log(ww_nrgtkp/352.0));
               double Q2=ww_wlQabs[1][4]*x[PCRingConstants.pa_ptbel] + ww_wlQabs[1][3]*x[PCRingConstants.pa_ptbel+1]*(Math.log(T)+Math.log(ww_nrgtkp/352.0));
               double Q3=ww_wlQabs[1][6]*x[PCRingConstants.pa_ptbel] + ww_wlQabs[1][5]*x[PCRingConstants.pa_ptbel+1]*(Math.log(T)+Math.log(ww_nrgtkp/352.0));

               QRy=Q1;
               ar=ww_wlQabs[1][1];
               br=ww_wlQabs[1][2]+ar*Math.log(ww_nrgtkp/352.0);
               if (Q2 < QRy) {
                  QRy = Q2;
                  ar=ww_wlQabs[1][3];
                  br=ww_wlQabs[1][4]+ar*Math.log(ww_nrgtkp/352.0);
               }
               if (Q3 < QRy) {
                  QRy = Q3;
                  ar=ww_wlQabs[1][5];
                  br=ww_wlQabs[1][6]+ar*Math.log(ww_nrgtkp/352.0);
               }
               if (QRy > ww_Qmax[1]) QRy = ww_Qmax[1];
               x[PCRingConstants.pa_ptbel+9] = QRy;
            }
        }
        // This must run after the QpurY loop, because it uses QRy, ar and br set there.
        for (int i=0; i < nstoch; ++i) {
        	// Gives RstatY
        	if (ipoint[i]-1 == ( PCRingConstants.pa_ptbel + 14)) {
        		double am=ww_wlQabs[1][7];
        		double bm=ww_wlQabs[1][8]+am*Math.log(ww_nrgtkp/352.0);
        		double s=ww_wlQabs[1][9];
        		x[PCRingConstants.pa_ptbel+14] = am/ar*(QRy-br) + u[i]*am*s - (am*s*s)/2.0 + bm;
        	}
        }
        double res[][] = new double[2][x.length];
        // The rows are the caller's u and x arrays themselves, so the caller sees the same
        // changes.
        res[0] = u;
        res[1] = x;
        return res;
	}

	/**
	 * Draws standard normal values with RANMAR and XfromQ and correlates them
	 * through the eigen decomposition of the given correlation matrix.
	 *
	 * @param qvalue	argument passed to RANMAR
	 * @param inpcorr	upper triangular terms of the symmetric correlation matrix, row by row,
	 * 					e.g. for a 3x3 matrix inpcorr[]={r11,r12,r13,r22,r23,r33}
	 * @param nparms	number of parameters, i.e. dimension of the matrix
	 *
     * @return the correlated values for the <nparms> parameters
	 */
	public static double [] getCorrelatedUvalues(double qvalue, double[] inpcorr, int nparms) {
		double result[] 		= new double[nparms];  // returns the correlated X or U values for <nparms> parameters

		double tmpres[] = new double[nparms];       // stores the X values for <nparm> parameters

		for(int i=0;i<nparms;i++) {
    		// RMARIN must already have seeded RANMAR.
    		qvalue = RANMAR(qvalue);
    		// uniform sample in (0,1) converted to a standard normal value
    		tmpres[i] = XfromQ(qvalue);
		}

		// create correlation matrix of <nparm> parameters
		Matrix mC 						= Matrix.identity(nparms,nparms);
		// inpcorr needs nparms*(nparms+1)/2 values, for example 6 for nparms=3. The diagonal is
		// taken from it too, replacing the identity's 1s.
		int icorr_ind = -1;  // index for correlation values

		for (int i = 0; i < nparms; ++i) {
			for (int j = i; j < nparms; ++j) {
				++icorr_ind;
				mC.set(i, j, inpcorr[icorr_ind]);
				mC.set(j, i, inpcorr[icorr_ind]);
			}
		}

		// diagonalize correlation matrix mat and rotate X vector back.
		EigenvalueDecomposition eig = mC.eig();
		Matrix mV 						= eig.getV();
		Matrix mD 						= eig.getD();

		// Reorder eigenvalues and vectors so that column i has its largest remaining component in row i
		for(int i=0;i<nparms;i++) {
			int kol = i;

			for(int j=i+1;j<nparms;j++) {
				if(Math.abs(mV.get(i,j))>Math.abs(mV.get(i,kol))) {
					kol = j;
				}
			}
			if(kol>i) {
              double tmp = mD.get(i,i);
              mD.set(i, i, mD.get(kol,kol));
              mD.set(kol,kol,tmp);
              for(int j=0;j<nparms;j++) {
				tmp = mV.get(j,i);
				mV.set(j,i,mV.get(j,kol));
				mV.set(j,kol,tmp);
	          }
			}

	        // ensure diagonal coefficients are positive
            if(mV.get(i,i) < 0.) {
            	for(int j=0;j<nparms;j++) {
            		mV.set(j,i,-mV.get(j,i));
			}
		  }
		}

		// create the transformation matrix
		Matrix trmH 					= Matrix.identity(nparms,nparms);

		// H = V sqrt(D), so H H^T = C. Negative eigenvalues are treated as 0.
		for(int i=0;i<nparms;i++) {
			double res=mD.get(i,i);
		    double tmp;
			if(mD.get(i,i)>0) {
				tmp = Math.sqrt(mD.get(i,i));
			} else {
				tmp = 0. ;
			}
		    for(int j=0;j<nparms;j++) {
		            trmH.set(j, i, mV.get(j, i)*tmp) ;
		    }
		}

		// result = H times tmpres, so independent N(0,1) inputs come out with correlation C.
		for (int i = 0; i < nparms; i++) {

              // store in result[] the X(i) = sum_j M_ij*tmpres[j]
		    result[i] = 0. ;
		    for(int j=0;j<nparms;j++) {
               // sum over the columns j of row i in trmH
		    	result[i] +=  trmH.get(i, j)*tmpres[j];
		    }
		}
		return result;
	}
}
