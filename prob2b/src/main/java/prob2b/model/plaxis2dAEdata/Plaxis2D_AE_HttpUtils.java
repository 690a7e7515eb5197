/*
 * Declares an empty class with no fields or methods of its own.
 */
package prob2b.model.plaxis2dAEdata;

public class Plaxis2D_AE_HttpUtils {

}
