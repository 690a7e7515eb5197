/*
 * Base type giving each stochastic object a lazily created Random and two sources of normal
 * values: a direct Gaussian draw and a rational approximation of the inverse normal distribution.
 * Each Random is seeded from RandomFactory's shared seed producer.
 */
package prob2b.stochastic;

import java.util.Random;

public abstract class StochasticObject {
    private Random randomObject;
    public static final int UNDEFINED = -1;
    public static final int PARAMETER_TYPE_MIN = -10;
    public static final int PARAMETER_TYPE_MAX = -9;
    public static final int PARAMETER_TYPE_P50_P90 = -8;
    public static final int PARAMETER_TYPE_P10_P50 = -7;
    public static final int PARAMETER_TYPE_UPSIDE_SEMI_VARIANCE = -6;
    public static final int PARAMETER_TYPE_DOWNSIDE_SEMI_VARIANCE = -5;
    public static final int PARAMETER_TYPE_MODE = -4;
    public static final int PARAMETER_TYPE_MEAN = -3;
    public static final int PARAMETER_TYPE_STANDARD_DEVIATION = -2;
    public static final int PARAMETER_TYPE_UNDEFINED = -1;
    public static final double GAUSSIAN_MIN_LIMIT = 0.05;

    /**
     * Numerator and denominator coefficients of the rational approximation, evaluated in Horner
     * form.
     */
    private static final double[]  p = { -0.322232431088, -1.0, -0.342242088547, -0.0204231210245, -0.0000453642210148 };
    private static final double[]  q = { 0.099348462606, 0.588581570495, 0.531103462366, 0.10353775285, 0.0038560700634 };

    public abstract void disposeRealisations();

    public double getGaussianValue(double mean, double standardDeviation) {
        double x;
        x = (getRandomObject().nextGaussian() * standardDeviation) + mean;
        return x;
    }

    public double getInverseGaussianApproximation(double tt) {
        double pp;
        double xp = 0.0 ;
        pp = tt;
        // Folds the upper half onto the lower tail; y = sqrt(-2 ln pp) is positive, and the sign
        // is flipped when tt was below 0.5, so 0.025 and 0.975 give opposite signs. An input of
        // exactly 0.5 returns 0.
        if (tt > 0.5) pp = 1.0-pp;

        if (tt != 0.5) {
            double y = Math.sqrt(Math.log(1.0/(pp*pp)));
            xp=y+( ((((y*p[4]+p[3])*y+p[2])*y+p[1])*y+p[0]) /  (((((y*q[4]+q[3])*y+q[2])*y+q[1])*y+q[0])));
            if (tt == pp) xp = -xp;
        }
        return xp;
    }

    protected Random getRandomObject() {
        if (randomObject == null) {
            randomObject = RandomFactory.getRandomObject();
        }
        return randomObject;
    }

    public boolean isStochasticTimeSeries() {
        return false;
    }

    public boolean isStochasticVector() {
        return false;
    }

    /**
     * The next getRandomObject call then takes a new seed from RandomFactory.
     */
    public void resetRandomObject() {
        randomObject = null;
    }
}
