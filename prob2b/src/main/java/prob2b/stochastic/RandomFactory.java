package prob2b.stochastic;

import java.util.Random;

/**
 * seedProducer uses the fixed seed 0, so the sequence of generators is the same on every run. Each
 * getRandomObject call takes the next seed, so call order decides which generator a caller
 * receives.
 */
public abstract class RandomFactory {
    private static Random seedProducer = null;

    /**
     * Method createBooleanIndexArray.
     *
     * @param totalSamples   the number of values in the returned Boolean array
     * @param trueSamples    the number of 'true' values present
     *
     * @return boolean[]     array with trueSamples 'true' values and the rest 'false', in random order
     */
    public static boolean[] createBooleanIndexArray(int totalSamples, int trueSamples) {
        // trueSamples above totalSamples throws ArrayIndexOutOfBoundsException. The first
        // trueSamples slots are set true and then shuffled.
        Random randomGenerator = getRandomObject();
        boolean [] index = new boolean[totalSamples];
        for (int i=0; i<trueSamples; i++) {
            index[i] = true;
        }
        for (int i=0; i<totalSamples-1; i++) {
            // nextDouble is in [0,1), so randomIndex lies in 0..totalSamples-1-i. That slot is
            // swapped with the last unshuffled slot.
            int randomIndex = (int)(randomGenerator.nextDouble() * (totalSamples - i));
            boolean swapValue = index[randomIndex];
            index[randomIndex] = index[totalSamples-1-i];
            index[totalSamples-1-i] = swapValue;
        }
        return index;
    }

    /*
     * -entry: range of possible array elements (i=0,...,samples-1)
     * -output: array con valores i (i=0,...,samples-1) ordenados
     * al azar
     */
    public static int[] createRandomIndexArray(int samples) {
        int[] index = new int[samples];
        Random randomGenerator = getRandomObject();
        for (int i=0; i<samples; i++) {
            index[i]=i; //Valor ordenado
        }
        for (int i=0; i<samples-1; i++) {
            int randomIndex = (int)(randomGenerator.nextDouble() * (samples - i));
            int swapValue = index[randomIndex];
            index[randomIndex] = index[samples-1-i];
            index[samples-1-i] = swapValue;
        }
        return index;
    }

    private static void createSeedProducer() {
        long seed = 0;
        seedProducer = new Random(seed);
    }

    public static Random getRandomObject() {
        if (seedProducer == null) {
            createSeedProducer();
        }
        return new Random(seedProducer.nextLong());
    }

    /**
     * The next getRandomObject call restarts the seed sequence from seed 0.
     */
    public static void resetSeedProducer() {
        seedProducer = null;
    }
}
