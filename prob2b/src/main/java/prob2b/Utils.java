package prob2b;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * <code>Utils</code>
 * A collection of miscellaneous methods
 * to perform useful tasks that are needed
 * in different parts of the program.
 *
 */
public class Utils {
    /**
     * Pixels kept free at the bottom of the screen by makeBoundsWithinScreen. TILE_X and TILE_Y
     * are the offsets used by getTiledPosition.
     */
    private static final int WINDOWS_BAR = 30;
    private static final int TILE_X = 30;
    private static final int TILE_Y = 40;

    /**
     * Concatenates two arrays. One (or both) arrays may be null.
     *
     * @param first array to put first in the output array.
     * @param second array to put last in the output array.
     * @return array with both <code>first</code> and
     * <code>second</code> in it
     */
    public static int[] concatIntArrays(int[] first, int[] second) {
        // A null array counts as empty, so the result is never null. {1,2} and null give {1,2},
        // and two nulls give a zero-length array.
        int firstLen = 0;
        int secondLen = 0;
        if (first != null) {
            firstLen = first.length;
        }
        if (second != null) {
            secondLen = second.length;
        }
        int[] concat = new int[firstLen + secondLen];
        for (int i = 0; i < firstLen; i++) {
            concat[i] = first[i];
        }
        for (int i = 0; i < secondLen; i++) {
            concat[firstLen + i] = second[i];
        }
        return concat;
    }

    /**
     * Concatenates two arrays. One (or both) arrays may be null.
     *
     * @param first array to put first in the output array.
     * @param second array to put last in the output array.
     * @return array with both <code>first</code> and
     * <code>second</code> in it
     */
    public static String[] concatStringArrays(String[] first, String[] second) {
        int firstLen = 0;
        int secondLen = 0;
        if (first != null) {
            firstLen = first.length;
        }
        if (second != null) {
            secondLen = second.length;
        }
        // Elements are copied as references, so both arrays share the same String objects.
        String[] concat = new String[firstLen + secondLen];
        for (int i = 0; i < firstLen; i++) {
            concat[i] = first[i];
        }
        for (int i = 0; i < secondLen; i++) {
            concat[firstLen + i] = second[i];
        }
        return concat;
    }

    /**
     * Takes a Component <code>target</code>, then calculates the values to move
     * it to a centrally positioned point on the available screen, returning the
     * Point value that would center it in this position.
     *
     * @param target the Component to be moved. If it's null,
     * this method will return a null Point.
     * @return Point the postion to move this object to to become centered
     * in the screen
     */
    public final static Point getCenteredPosition(Component target) {
        Point pos = null;
        if (target != null) {
            Dimension targetDim = target.getSize();
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            pos = new Point();
            // Integer division. With a screen width of 1920 and a target width of 800, x is 560. A
            // target larger than the screen gets a negative position.
            pos.x = (screenDim.width - targetDim.width) / 2;
            pos.y = (screenDim.height - targetDim.height) / 2;
        }
        return pos;
    }

    /**
     * Takes a Component <code>target</code>, then calculates the values to move
     * it to be centrally positioned within another Component <code>reference</code>,
     * and returns the Point value moving it here would result in.
     *
     * @param target the Component to be moved. If it's null,
     * this method will return a null Point.
     * @param reference the Component which we'd like the <code>target</code> to be
     * centrally positioned over.  If it's null, this method will return a null Point.
     * @return Point the postion to move this object to for it to be centered over
     * the <code>reference</code>
     */
    public final static Point getCenteredPosition(Component target,
                                                  Component reference) {
        Point pos = null;
        if (target != null && reference != null) {
            Point location = reference.getLocation();
            Dimension targetDim = target.getSize();
            Dimension referenceDim = reference.getSize();
            pos = new Point();
            // getLocation is in the coordinates of the reference's parent, so the result is in
            // those same coordinates.
            pos.x = location.x + (referenceDim.width - targetDim.width) / 2;
            pos.y = location.y + (referenceDim.height - targetDim.height) / 2;
        }
        return pos;
    }

    /**
     * Takes a Component <code>target</code>, then calculates the values to move
     * it to lineup with the right-hand side of the visible screen, returning
     * the Point value that would where the target begins if it was moved here.
     *
     * @param target the Component to be moved. If it's null,
     * this method will return a null Point.
     * @return Point the postion to move this object to for it to sit at the
     * top right of the screen
     */
    public final static Point getRightMostPosition(Component target) {
        Point pos = null;
        if (target != null) {
            Dimension targetDim = target.getSize();
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            pos = new Point();
            // Negative when the target is wider than the screen.
            pos.x = screenDim.width - targetDim.width;
            pos.y = 0;
        }
        return pos;
    }

    /**
     * Takes a Component <code>reference</code>, then calculates the values
     * needed for a new Component to be slightly offset from the corner of the
     * original component.
     *
     * @param reference the Component to be tiled from.
     * If it's null, this method will return a null Point.
     * @return Point the postion to move an object to for it to be tiled from
     * the given <code>reference</code>
     */
    public final static Point getTiledPosition(Component reference) {
        Point pos = null;
        if (reference != null) {
            Point location = reference.getLocation();
            pos = new Point();
            pos.x = location.x + TILE_X;
            pos.y = location.y + TILE_Y;
        }
        return pos;
    }

    /**
     * Sorting data using a bubble sort algorithm.
     * The included operations and object equality checks make this algorithm
     * inefficient but adequate for the relatively small amount of data being sorted.
     * It was also ideal for what is required here, which is to sort double values
     * using an index returned by the sorting algorithm that can be used to re-order
     * other sorted data according to the new order.
     *
     * @param originalData the double[] values to be sorted
     * @return int[] An index by which other values that were sorted like the
     * double[] <code>data</code> can be ordered according to the sort.
     */
    public static int[] indexBubbleSort(double[] originalData) {
        // Sorts a copy, so originalData is left unchanged. A null array throws
        // NullPointerException.
        int length = originalData.length;
        double[] data = new double[length];
        System.arraycopy(originalData, 0, data, 0, length);
        int[] index = new int[length];
        boolean changed = true;

        for (int i = 0; i < length; i++) {
            index[i] = i;
        }

        // Passes repeat until one makes no swap. The strict '>' never swaps equal values, so ties
        // keep their original order; {3.0, 1.0, 2.0} gives {1, 2, 0}.
        while (changed) {
            changed = false;

            for (int i = 0; i < length - 1; i++) {
                if (data[i] > data[i + 1]) {
                    double tempData;
                    int tempIndex;

                    tempData = data[i];
                    data[i] = data[i + 1];
                    data[i + 1] = tempData;

                    tempIndex = index[i];
                    index[i] = index[i + 1];
                    index[i + 1] = tempIndex;

                    changed = true;
                }
            }
        }

        return index;
    }

    /**
     * Returns a <code>Rectangle</code> that sits within the current
     * screen, so that the bounds are a part of the screen (ideal for
     * setting window sizes.)
     *
     * @param size The original <code>Rectangle</code>
     * @return The same rectangle, with its x and y moved so that it sits
     * within the visible screen real estate.
     */
    public final static Rectangle makeBoundsWithinScreen(Rectangle size) {
        // Works on a copy. Moving left or up happens before clamping at 0, so a rectangle larger
        // than the screen keeps its size and overhangs right or bottom.
        Rectangle newSize = new Rectangle(size);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension maxSize = toolkit.getScreenSize();
        int maxX = newSize.x + newSize.width;
        int maxY = newSize.y + newSize.height;

        if (maxX > maxSize.width) {
            // Example: a 1024-wide screen with x = 900 and width = 300 gives x = 900 - (1200 -
            // 1024) = 724.
            newSize.x -= maxX - maxSize.width;
        }
        if (maxY > maxSize.height - WINDOWS_BAR) {
            newSize.y -= maxY - (maxSize.height - WINDOWS_BAR);
        }
        if (newSize.x < 0) {
            newSize.x = 0;
        }
        if (newSize.y < 0) {
            newSize.y = 0;
        }

        return newSize;
    }

    /**
     * Rounds <code>value</code> to <code>decimals</code> decimal places.
     * 
     * @param value the value to be rounded
     * @param decimals The number of decimal places to round <code>value</code> to
     * @return The rounded value
     */
    public final static double round(double value, int decimals) {
        // multiplier is 10^decimals. Zero or negative decimals give 1, which rounds to a whole
        // number. More than 18 overflows long.
        long multiplier = 1;
        for (int i = 0; i < decimals; i++) {
            multiplier *= 10;
        }

        // round(1.25, 1) gives 12.5 + 0.5 = 13, which becomes 1.3. The sum is floored, so
        // round(-1.26, 1) gives -12.1, which becomes -13 and then -1.3. Products beyond
        // the long range saturate at Long.MAX_VALUE or Long.MIN_VALUE.
        long bigValue = (long) Math.floor(value * multiplier + 0.5);	// rounds half up
        return ((double) bigValue) / multiplier;
    }

}
