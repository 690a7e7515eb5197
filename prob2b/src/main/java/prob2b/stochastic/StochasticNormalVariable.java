/*
 * Draws values of a normal variable with a given mean and standard deviation, optionally limited
 * to a closed interval. Untruncated draws come straight from the per-object Random's Gaussian.
 * Truncated draws map a uniform sample through the inverse normal approximation inherited from
 * StochasticObject and reject values outside the bounds.
 */
package prob2b.stochastic;

public class StochasticNormalVariable extends StochasticVariable {
    private double mean;
    private double standardDeviation;
    private double truncationValueHigh;
    private double truncationValue;
    private boolean truncate;
    private double dum;

    public StochasticNormalVariable(double newMean, double newStandardDeviation) {
        mean = newMean;
        standardDeviation = newStandardDeviation;
        truncate = false;
        // Bounds default to one standard deviation either side of the mean, e.g. mean 10 and SD 2
        // give 8 and 12; sampling ignores them while truncate is false.
        truncationValue = mean-standardDeviation;
        truncationValueHigh = mean+standardDeviation;    }

    public StochasticNormalVariable(double newMean, double newStandardDeviation, boolean newTruncate, double newTruncationValue,double newTruncationValueHigh) {
        mean = newMean;
        standardDeviation = newStandardDeviation;
        truncate = newTruncate;
        if (truncate) {
            truncationValue = newTruncationValue;
            truncationValueHigh = newTruncationValueHigh;
        } else {
            truncationValue = mean-standardDeviation;
            truncationValueHigh = mean+standardDeviation;
        }
    }

    @Override
    protected double getInversePDFValue(double sample) {
    	
        // The uniform sample becomes a standard normal value, which is then scaled and shifted: a
        // sample of 0.975 gives about 1.96, so mean 10 and SD 2 yield about 13.92.
        dum = getInverseGaussianApproximation(sample)*standardDeviation+mean;
        if (! truncate) {
            return dum;
        } else {
            if (dum < truncationValue || dum > truncationValueHigh) {
                // Each retry draws a fresh uniform from this object's Random, so the bounds must
                // leave some probability between them or this loop never ends.
                do {
                    dum = getInverseGaussianApproximation(getRandomObject().nextDouble())*standardDeviation+mean;
                } while (dum < truncationValue || dum > truncationValueHigh);
                return dum;
            } else {
                return dum;
            }
        }
    }

    public double getMean() {
        return mean;
    }

    @Override
    protected final double getRandomValue() {
        if (! truncate) {
            return getGaussianValue(mean, standardDeviation);
        } else {
            return getInversePDFValue(getRandomObject().nextDouble());
        }
    }

    public double getStandardDeviation() {
        return standardDeviation;
    }

    public boolean isTruncated() {
        return truncate;
    }

    public double getTruncationValue() {
        return truncationValue;
    }

    public double getTruncationValueHigh() {
        return truncationValueHigh;
    }

    @Override
	public String toString() {
        if (!isTruncated()) {
            return "Gaussian: Mean = " + mean + ", SD = " + standardDeviation;
        } else {
            return "Truncated Gaussian: Mean = " + mean + ", SD = " + standardDeviation + ", truncation below = " + truncationValue + ", truncation above = " + truncationValueHigh;
        }
    }

    @Override
	public void disposeRealisations() {
        ;
    }
}
