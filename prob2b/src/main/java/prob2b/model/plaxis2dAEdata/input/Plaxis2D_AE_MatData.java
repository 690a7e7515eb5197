/*
 * Declares an empty class with no fields or methods.
 */
package prob2b.model.plaxis2dAEdata.input;

public class Plaxis2D_AE_MatData {
}
