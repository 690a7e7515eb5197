/*
 * Empty base class with no fields or methods, so subclasses gain nothing beyond Object.
 */
package CalriLia;

public class StoopSoilModel {


}
