package prob2b.stochastic;

import java.util.Arrays;
import java.util.logging.Logger;

//-----------------------------------------------------------------------------
// associates a variable with data, a distribution curve and statistics
//-----------------------------------------------------------------------------
abstract public class StochasticVariable extends StochasticObject
{
	//---------------------------------------------------------------------------
	// class data
	private static Logger logger = Logger.getLogger(StochasticVariable.class.getName());
	protected double[] realisations;

	//---------------------------------------------------------------------------
	// histogram edge handling
	private static final double HISTOGRAM_ZERO_EDGE_FACTOR = 1.5;
	private static final double HISTOGRAM_ZERO_CORRECTION_VALUE = 1.0;

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcMax()
	{
		// With no realisations the loop never runs and 0.0 is returned. The first value seeds the
		// result, so all-negative data still give the right maximum.
		double result = 0.0;
		double value = 0.0;

		for (int i = 0; i < size(); ++i) {
			value = realisations[i];
			if (i == 0) {
				result = value;
			} else {
				if (result < value) {
					result = value;
				}
			}
		}

		return result;
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcMean()
	{
		double total = 0.0;

		for (int i = 0; i < size(); ++i) {
			total += realisations[i];
		}
		// Divides by the count, so a variable with no realisations gives NaN.
		return total / size();
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcMin()
	{
		double result = 0.0;
		double value = 0.0;

		for (int i = 0; i < size(); ++i) {
			value = realisations[i];
			// The first value seeds the minimum, so the 0.0 start value never wins unless there
			// are no realisations.
			if (i == 0) {
				result = value;
			} else {
				if (result > value) {
					result = value;
				}
			}
		}

		return result;
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcStandardDeviation()
	{
		return Math.sqrt(calcVariance());
	}

	//---------------------------------------------------------------------------
	// empirical analysis calculated directly
	// not a robust implementation for numerical ill conditioning
	public final double calcVariance()
	{
		double total = 0.0;

		for (int i = 0; i < size(); ++i) {
			total += realisations[i] * realisations[i];
		}

		// Population variance as mean of squares minus squared mean: for 1, 2, 3 that is 14/3 - 4
		// = 2/3. All-zero data return 0.0 without computing the mean.
		if (total == 0.0) {
			return 0.0;
		} else {
			double mean = calcMean();
			// abs keeps a tiny negative rounding result from reaching sqrt in
			// calcStandardDeviation.
			return Math.abs((total / size()) - mean * mean);
		}
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcRangeWidth()
	{
		return calcMax() - calcMin();
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcMeanStandardError()
	{
		return calcStandardDeviation() / Math.sqrt(size());
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcCoeffientOfVariability()
	{
		// A zero mean gives an infinite or NaN result.
		return calcStandardDeviation() / calcMean();
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcMoment(int m)
	{
		double mean = calcMean();
		double total = 0.0;

		for (int i = 0; i < size(); ++i) {
			// Central moment about the mean, divided by n rather than n - 1.
			total += (Math.pow((realisations[i] - mean), m));
		}

		if (total == 0.0) {
			return 0.0;
		} else {
			return total / size();
		}
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcSkewness()
	{
		double sd = calcStandardDeviation();
		double m3 = calcMoment(3);
		// Uses the same divide-by-n variance as calcMoment, so numerator and denominator agree.
		return m3 / Math.pow(sd, 3);
	}

	//---------------------------------------------------------------------------
	// empirical analysis
	public final double calcKurtosis()
	{
		double m2 = calcMoment(2);
		double m4 = calcMoment(4);
		// Plain m4 over m2 squared with nothing subtracted, so normally distributed data give
		// about 3.
		return m4 / (m2 * m2);
	}

	//---------------------------------------------------------------------------
	/* double[i][j], or double[barnumber][xvalue,yvalue]
	* Gets protected data for the display of histogram.
	*
	* @param barCount number of bars in histogram
	* @return double values of bar locations
	*/
	public double[][] getDistributionHistogramValues(int barCount)
	{
		// this sorted array is a copy of the original realisations
		double[] sortedRealisations = sort();

		// Needs at least one realisation, because index 0 is read. When all values are equal the
		// range is replaced by 1.0 so the bars get a nonzero width.
		double range = (sortedRealisations[sortedRealisations.length - 1] - sortedRealisations[0]);
		boolean zeroCorrection = false;
		if (range == 0.0) {
			range = HISTOGRAM_ZERO_CORRECTION_VALUE;
			zeroCorrection = true;
		}
		// The plotted span is widened by half, and the extra is split evenly on both sides.
		double correctedRange = range * HISTOGRAM_ZERO_EDGE_FACTOR;

		// this min is defined to start just right below the lowest valued sample
		// making the minimum of correction equal to the lowest bar
		double barWidth = range / barCount; // the real bar width
		// The bar count is recomputed for the wider span. Range 20 with 10 bars gives width 2,
		// span 30 and 15 bars, and the first upper edge lands at min - 3.
		barCount = (int)Math.ceil(correctedRange / barWidth);

		double[][] plotValues = new double[barCount][2];
		double curMaxValue;

		if (zeroCorrection) {
			// For equal values the start moves down by a further half of the correction value, so
			// it begins 0.75 below the single value.
			curMaxValue =
				sortedRealisations[0] - (correctedRange - range + HISTOGRAM_ZERO_CORRECTION_VALUE) / 2.0;
		} else {
			curMaxValue = sortedRealisations[0] - ((correctedRange - range) / 2.0);
		}

		int curRealisationIndex = 0;
		curMaxValue += barWidth;
		for (int i = 0; i < barCount; i++) {
			int realisationCount = 0;
			if (curRealisationIndex < sortedRealisations.length) {
				do {
					// Each bar takes the samples strictly below its upper edge that earlier bars
					// did not take. The sorted order lets the scan resume at curRealisationIndex.
					if (sortedRealisations[curRealisationIndex] < curMaxValue) {
						realisationCount++;
						curRealisationIndex++;
					} else {
						break;
					}

				} while (curRealisationIndex < sortedRealisations.length);
			}
			// x is the bar centre and y is the count.
			plotValues[i][0] = curMaxValue - barWidth / 2.0;
			plotValues[i][1] = realisationCount;
			curMaxValue += barWidth;
		}
		return plotValues;

	}

	/* double[i][j], or double[point0To1][xvalue,yvalue]
	*
	* @return Values of point with X coordinate for corresponding Y value
	*/
	public double[][] getExpectationCurveValues()
	{
		double[] sortedRealisations = sort();
		double[][] plotValues = new double[sortedRealisations.length][2];
		double curExpectation = 1.0;
		// y falls evenly from 1 at the smallest value to 0 at the largest, so five values give 1,
		// 0.75, 0.5, 0.25, 0. A single value gives an infinite step but still gets 1.0.
		double expectationUpdateSize = curExpectation / (sortedRealisations.length - 1); // < 1
		for (int i = 0; i < sortedRealisations.length; i++) {
			plotValues[i][0] = sortedRealisations[i];
			plotValues[i][1] = curExpectation;
			curExpectation -= expectationUpdateSize;
			if (curExpectation < 0.0) {
				curExpectation = 0.0; // correct small negative rounding errors
			}
		}
		return plotValues;
	}

	//-----------------------------------------------------------------------------
	abstract protected double getInversePDFValue(double probability);

	//---------------------------------------------------------------------------
	abstract protected double getRandomValue();

	//---------------------------------------------------------------------------
	public double getRealisationAt(int index)
	{
		return realisations[index];
	}

	//---------------------------------------------------------------------------
	public double[] getRealisations()
	{
		// Returns the internal array, so changes made by the caller alter this variable.
		return realisations;
	}

	//---------------------------------------------------------------------------
	public double maxValue()
	{
		// Unlike calcMax, a variable with no realisations yields -Double.MAX_VALUE here.
		double maxVal = -Double.MAX_VALUE;
		for (int i = 0; i < realisations.length; i++) {
			if (realisations[i] > maxVal) {
				maxVal = realisations[i];
			}
		}
		return maxVal;
	}

	//---------------------------------------------------------------------------
	public int size()
	{
		return realisations.length;
	}

	//---------------------------------------------------------------------------
	protected double[] sort()
	{
		return sort(realisations);
	}

	//---------------------------------------------------------------------------
	// will sort ascending order
	// will NOT alter the original
	// will return an array of the same length. Even if that is zero
	protected double[] sort(double[] original)
	{
		if (original.length > 1) {
			double[] sorted = new double[original.length];
			System.arraycopy(original, 0, sorted, 0, original.length);
			Arrays.sort(sorted);
			return sorted;
		} else {
			// Arrays of length 0 or 1 are returned as they are, not copied.
			return original;
		}
	}
}
