package prob2b.stochastic.correlation;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.util.Arrays;
import java.util.Random;

/**
 * <p>Title: DependentVariables</p>
 * <p>Description: class to mimique correlation between input parameters</p>
 */
public class DependentVariables {

    /**
     * X, original independent matrix, used in sampling
     */
     private Matrix mX;

    /**
     * X sorted, sorted independent matrix
     */
     private Matrix mXsorted;

    /**
     * X normalized with mean=0 and sdev=1
     */
    private Matrix mR;

    /**
     * T= correlation matrix of R
     */
    private Matrix mT;

    /**
     * C = Correlation Matrix
     */
    private Matrix mC;

    /**
     * P= eigen vectors * eigenvalues = C' * C = M*M'
     */
    private Matrix mP;

    /**
     *  Q= eigen vectors * eigenvalues = T' * T = N*N'
     */
    private Matrix mQ;

    /**
     * R* = R * (Q')^-1 * P'
     */
     private Matrix mRstar;

    /**
     * X new, output dependend X values
     */
   private Matrix mXnew;

    /**
     * repaired true if matrix has been repaired to positive semi definite matrix
     */
    private boolean repaired;

    /**
     * constructor
     */
    public DependentVariables() {
        repaired = false;
   }


    /**
     * Returns a sorted copy so the caller's array keeps its order. Arrays of length 0 or 1 come
     * back as the same array, not a copy.
     */
    protected double[] sort(double[] original) {
        if (original.length > 1) {
            double[] sorted = new double[original.length];
            System.arraycopy(original, 0, sorted, 0, original.length);
            Arrays.sort(sorted);
            return sorted;
        } else {
            return original;
        }
    }


    /**
     * set values of independent variables and calculate normalized matrix
     * @param values double[][]
     */
    void setXandR(double[][] values) {
        Random rand = new Random();
        this.mX = new Matrix(values);
        int columnSize = mX.getColumnDimension();
        int rowSize = mX.getRowDimension();
        double[] col = new double[rowSize];
        mR = new Matrix(rowSize, columnSize);
        mXsorted = new Matrix(rowSize, columnSize);
        mXnew = new Matrix(rowSize, columnSize);
        Matrix mCol;
        double mean;
        double sdev;
        int i;
        // Per column: the population mean and standard deviation, dividing by n, not n-1. Example:
        // column {1,2,3} gives mean 2 and sdev sqrt(2/3), about 0.816.
        for (int j = 0; j < columnSize; j++) {
            mCol = mX.getMatrix(0, rowSize - 1, j, j);
            mean = 0;
            for (i = 0; i < rowSize; i++) {
                mean += mCol.get(i, 0);
            }
            mean = mean / rowSize;
            sdev = 0;
            for (i = 0; i < rowSize; i++) {
                sdev += Math.pow(mCol.get(i, 0) - mean, 2);
            }
            sdev = Math.sqrt(sdev / rowSize);
            // col is a fresh packed copy of the column, so sorting and standardizing it never
            // alter mX.
            col = mCol.getColumnPackedCopy();
            // The ascending values are kept so that Xnew only permutes each column's own values,
            // which preserves its marginal distribution.
            double[] colSorted = sort(col);
            for (i = 0; i < rowSize; i++) {
                mXsorted.set(i, j, colSorted[i]);
            }
            for (i = 0; i < rowSize; i++) {
                // Each column must vary. A constant column gives sdev 0, and this division then
                // fills R with NaN.
                col[i] = (col[i] - mean) / sdev;
            }
            for (i = 0; i < rowSize; i++) {
                mR.set(i, j, col[i]);
            }
        }
        // T is taken from R. Since R is already standardized, getCorrelation leaves the values
        // unchanged before forming R'R/n.
        mT = getCorrelation(mR);
    }

    /**
     * calculate correlation of matrix x (with only independent values)
     * @param x Matrix
     * @return Matrix
     */
    public Matrix getCorrelation(Matrix x) {
        // Returns a columns-by-columns Pearson matrix. Every column is standardized first, so
        // varying columns get a diagonal of 1 up to rounding.
        int columnSize = x.getColumnDimension();
        int rowSize = x.getRowDimension();
        double[] col = new double[rowSize];
        Matrix r = new Matrix(rowSize, columnSize);
        Matrix mCol;
        double mean;
        double sdev;
        int i;
        for (int j = 0; j < columnSize; j++) {
            mCol = x.getMatrix(0, rowSize - 1, j, j);
            mean = 0;
            for (i = 0; i < rowSize; i++) {
                mean += mCol.get(i, 0);
            }
            mean = mean / rowSize;
            sdev = 0;
            for (i = 0; i < rowSize; i++) {
                sdev += Math.pow(mCol.get(i, 0) - mean, 2);
             }
            sdev = Math.sqrt(sdev / rowSize);
            col = mCol.getColumnPackedCopy();
            for (i = 0; i < rowSize; i++) {
                col[i] = (col[i] - mean) / sdev;
             }
            for (i = 0; i < rowSize; i++) {
                r.set(i, j, col[i]);
            }

        }
        // C = R' * R / n
        Matrix c = (r.transpose()).times(r);
        // Dividing by n matches the population sdev above. With it, sum(z*z)/n on the diagonal is
        // exactly the variance 1.
        c = c.times(1 / (double)r.getRowDimension());
        return c;
    }

    /**
     * set cor matrix
     * @param values double[][]
     */
    public void setC(double[][] values) {
        this.mC = new Matrix(values);
    }

    /**
     * set values for correlation matrix of independent values
     * @param values double[][]
     */
    public void setT(double[][] values) {
        this.mT = new Matrix(values);
    }

    /**
     * set values for correlation matrix
     * @param matrix Matrix
     */
    public void setC(Matrix matrix) {
        this.mC = matrix;
    }

    /**
     * set values for correlation matrix of independent values
     * @param matrix Matrix
     */
    public void setT(Matrix matrix) {
        this.mT = matrix;
    }

    /**
     * calculate eigenvector matrix * square root of eigenvalue matrix of m
     * @param m Matrix
     * @return Matrix
     */
    public Matrix getMMT(Matrix m) {
        // Returns V*sqrt(D). For a symmetric m, (V*sqrt(D))*(V*sqrt(D))' = V*D*V' = m. A negative
        // eigenvalue would put NaN here, so run checkPosDef on m first.
        EigenvalueDecomposition eig = m.eig();
        //C'= V*D*V'
        Matrix mV = eig.getV();
        Matrix mD = eig.getD();
        for (int i = 0; i < mD.getRowDimension(); i++) {
            mD.set(i, i, Math.sqrt(mD.get(i, i)));
        }
        mV = mV.times(mD);
        return mV;
    }

    /**
     * get ranks of colran
     * @param colrank double[]
     * @return int[]
     */
    private int[] getRanks(double[] colrank) {
        // A rank is the count of strictly larger values, so the largest value gets 0. iused maps
        // each rank to the index holding it. Tied values take consecutive ranks in index order.
        // Example: {0.3, 0.9, 0.3} gives {1, 0, 2}.
        int[] iranks = new int[colrank.length];
        int[] iused = new int[colrank.length];
        for (int k = 0; k < colrank.length; k++) {
             iused[k] = -1;
        }
        for (int k = 0; k < colrank.length; k++) {
            int imin = 0;
            double ref = colrank[k];
            for (int i = 0; i < colrank.length; i++) {
                if (colrank[i] > ref) {
                    imin++;
                }
            }
            // Tied values share a base rank. This scan moves each tie to the next free rank, which
            // stays below the array length.
            while (iused[imin] > -1) {
                imin++;
            }
            iranks[k] = imin;
            iused[imin] = k;
        }
        return iranks;

     }

    /**
     * calculate Xnew, i.e. Xsorted values wit order of Rstar
     */
    public void calculateDependencies() {
        //P=V*D^(1/2) of corr matrix
        mP = getMMT(mC);

   //Q =V*D^(1/2) of corr matrix of input
       mQ = getMMT(mT);

        //Rstar = R * (Q')^-1 * P'
        mRstar =  mR.times((mQ.transpose()).inverse().times(mP.transpose()));

        int columnSize = mX.getColumnDimension();
        int rowSize = mX.getRowDimension();
        double[] col = new double[rowSize];
        double[] colRank = new double[rowSize];
        Matrix mCol;
        Matrix mColRank;
        // Rank 0 (the largest R* entry) receives col[0], the smallest value. The reversal is the
        // same in every column, so ranks between columns keep their relative order.
        for (int j = 0; j < columnSize; j++) {
            mCol = mXsorted.getMatrix(0, rowSize - 1, j, j);
            col = mCol.getColumnPackedCopy();
            mColRank = mRstar.getMatrix(0, rowSize - 1, j, j);
            colRank = mColRank.getColumnPackedCopy();
            int[] index = getRanks(colRank);
            for (int i = 0; i < rowSize; i++) {
                // mCol is a copy taken by getMatrix, so these writes leave mXsorted unchanged
                // until setMatrix copies the column into Xnew.
                mCol.set(i, 0, col[index[i]]);
            }
            mXnew.setMatrix(0, rowSize - 1, j, j, mCol);
        }

    }

    /**
     * get C matrix
     * @return Matrix
     */
    public Matrix getC() {
        return mC;
    }

    /**
     * get T matrix;
     * @return Matrix
     */
    public Matrix getT() {
       return mT;
    }

    /**
     * get X matrix
     * @return Matrix
     */
    public Matrix getX() {
        return mX;
    }

    /**
     * get Xsorted matrix
     * @return Matrix
     */
    public Matrix getXsorted() {
        return mXsorted;
    }

    /**
     * get Xnew matric
     * @return Matrix
     */
    public Matrix getXnew() {
        return mXnew;
    }


 /**
     * get normalized X matrix
     * @return Matrix
     */
    public Matrix getR() {
          return mR;
    }


    /**
     * write matrix to file
     * @param matrix Matrix
     * @param name String, filename to be stored
     */
      public void writeToFile(Matrix matrix, String name) {
          // Writes one line per row with values separated by spaces. Any exception, including
          // failure to open the file, is only printed to stderr and never thrown.
          java.io.PrintStream pos = null;
          try {
              pos = new java.io.PrintStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(name)));
              for (int i = 0; i < matrix.getRowDimension(); i++) {
                  for (int j = 0; j < matrix.getColumnDimension(); j++) {
                      pos.print(matrix.get(i, j) + " ");
                  }
                  pos.println();
              }
              pos.close();
          } catch (Exception e) {
              System.err.println("Exception\n  " + e);
            }

      }

    /**
     * check if correlation matrix is positive semi definite and repair matrix if necessary
     * @param m Matrix
     * @return Matrix
     */
    public Matrix checkPosDef(Matrix m) {
        // Eigenvalues at or below 1e-7 are raised to 1e-7 and the matrix is rebuilt as V*D*V'. The
        // check then repeats, because rounding in the rebuild can push an eigenvalue back down;
        // after a repair any positive eigenvalue passes, so the repeats end.
        // The diagonal may then drift from 1. Example: [[1,1],[1,1]] has eigenvalues 0 and 2, and
        // after repair its diagonal is 1 + 5e-8.
        repaired = false;
        boolean modified = true;
        Matrix result = m;
        while (modified) {
            modified = false;
            EigenvalueDecomposition eig = result.eig();
            //C'= V*D*V'
            Matrix mV = eig.getV();
            Matrix mD = eig.getD();
            for (int i = 0; i < mD.getRowDimension(); i++) {
                 double diag = mD.get(i, i);
                if (diag > 1e-7 || (repaired && diag > 0)) {
                    //ok
                } else {
                    mD.set(i, i, 1e-7);
                    modified = true;
                    repaired = true;
                }
            }
            if (modified) {
                result = mV.times(mD.times(mV.transpose()));
            }
        }
        return result;
    }

    /**
     * set C (correlation matrix) from CorrelationPairContainer
     * @param cpc CorrelationPairContainer
     * @param varNames array with names of the dependent variables
     */
    public void setCfromCPC(CorrelationPairContainer cpc, String[] varNames) {
            // Starts from the identity, so a pair with no entry in cpc counts as uncorrelated. Row
            // and column i follow varNames[i], and each value is set symmetrically.
            this.mC = Matrix.identity(varNames.length, varNames.length);
            for (int i = 0; i< varNames.length; i++) {
                for (int j = i+1; j<varNames.length; j++) {
                    CorrelationPair cp = cpc.getCorrelationPair(varNames[i], varNames[j]);
                    if (cp != null) {
                        mC.set(i,j,cp.getCorrelationValue());
                        mC.set(j,i,cp.getCorrelationValue());
                    }
                }
            }

    }


    /**
     * calculate the correlation matrix of Xnew and set these values in cp for output result;
     * the largest correlation of pairs not in cpc is stored in cpc
     * @param cpc CorrelationPairContainer
     * @param varNames array with names of the dependent variables
     */
    public void setCPCfromXnew(CorrelationPairContainer cpc, String[] varNames) {
        // The columns of Xnew must be in varNames order. Only pairs missing from cpc feed dif. dif
        // starts at 0 and compares with >, so negative correlations never count, and 0 is stored
        // when every pair is present.
        Matrix mCorr = getCorrelation(getXnew());
        double dif = 0.0;
        for (int i = 0; i < varNames.length; i++) {
           for (int j = i + 1; j < varNames.length; j++) {
              CorrelationPair cp = cpc.getCorrelationPair(varNames[i], varNames[j]);
              if (cp != null) {
                  cp.setOutputValue(mCorr.get(i,j));
              } else {
                  if (mCorr.get(i, j) > dif){
                    dif = mCorr.get(i, j);
                  }
              }

          }
        }
        cpc.setLargestDifferenceFromZero(dif);
    }

    /**
     * set in an already existing cpc the correlationvalues from mC matrix
     * @param cpc CorrelationPairContainer
     * @param varNames String[]
     */
    public void setCPCfromC(CorrelationPairContainer cpc, String[] varNames) {
        // Needs mC indexed in the same varNames order that setCfromCPC used. Only the upper
        // triangle is read.
        for (int i = 0; i < varNames.length; i++) {
            for (int j = i + 1; j < varNames.length; j++) {
                CorrelationPair cp = cpc.getCorrelationPair(varNames[i], varNames[j]);
                if (cp != null) {
                  cp.setCorrectedValue(mC.get(i,j));
                }
            }
        }
    }

  /**
   * correct potential non positve semidefinite correlationpair matrix
   * @param cpc CorrelationPairContainer
   */
    public void correctCorrelationPairs(CorrelationPairContainer cpc) {
        CorrelationPairContainer cpcOutput = cpc;
        String[] varNames = cpcOutput.getDifferentNames();
        // Fewer than two names form no pair, so nothing is built or repaired. The order is: build
        // C, make it positive definite, then write the values back.
        if (varNames.length > 1) {
            setCfromCPC(cpcOutput, varNames);
            System.out.println(" uncorrected C");
            getC().print(10, 3);
            setC(checkPosDef(getC()));
            System.out.println(" corrected C");
            getC().print(10, 3);
            setCPCfromC(cpcOutput, varNames);
         }
    }

    /**
     * print names
     * @param varNames String[]
     */
  public void printNames(String[] varNames){
  System.out.print("[");
     for ( int i =0; i < varNames.length; i++){
     System.out.print(varNames[i]+" ");
    }
  System.out.println("]");

}



    /**
     * run testprogram
     * @param args String[]
     */
    public static void main(String[] args) {
        System.out.println(" dependent variables");
        Random randomGenerator = new Random();
        DependentVariables dependentVariables = new DependentVariables();
        double[][] vals1;
        double[][] vals2;
        // Test run: 1000 rows of three independent uniform columns are reordered towards the
        // target C. The printed correlation of Xnew should come out close to C.
        int nRows = 1000;
        int nCols = 3;
        vals1 = new double[nRows][nCols];
        for (int i = 0; i < nRows; i++) {
            for (int j = 0; j < nCols; j++) {
               if (j == -1) {
                     vals1[i][j] = randomGenerator.nextGaussian();
               } else {
                     vals1[i][j] = randomGenerator.nextDouble();
               }
            }
        }

        dependentVariables.setXandR(vals1);
        vals2 = new double[][] {{1, .8, .2}, {.8, 1, .5}, {.2, .5, 1}};
        dependentVariables.setC(vals2);
        System.out.println("input correlation Matrix");
        dependentVariables.getC().print(10, 3);
        dependentVariables.writeToFile(dependentVariables.getC(),
            "c:/temp/matrixtest/c.txt");

        System.out.println(" input X");
        dependentVariables.writeToFile(dependentVariables.getX(),
            "c:/temp/matrixtest/xstart.txt");
        dependentVariables.calculateDependencies();

        System.out.println(" X new");
        dependentVariables.writeToFile(dependentVariables.getXnew(),
                                       "c:/temp/matrixtest/xnew.txt");
        System.out.println(" correlation test");

        (dependentVariables.getCorrelation(dependentVariables.getXnew())).print(10,
            3);
        dependentVariables.writeToFile(dependentVariables.getCorrelation(dependentVariables.
            getXnew()), "c:/temp/matrixtest/corrtest.txt");
    }

    /**
     * Reflects only the most recent checkPosDef call, since each call resets the flag.
     */
    public boolean getRepaired(){
        return repaired;
    }

}
