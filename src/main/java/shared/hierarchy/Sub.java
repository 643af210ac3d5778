/*
 * Memberless Shape subinterface; implementers only have to satisfy Shape.
 */
package shared.hierarchy;

public interface Sub extends Shape {

}
