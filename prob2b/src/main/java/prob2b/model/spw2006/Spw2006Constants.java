/*
 * Declares an empty interface in the SPW2006 model package, with no constants or methods.
 */
package prob2b.model.spw2006;

public interface Spw2006Constants {
}
