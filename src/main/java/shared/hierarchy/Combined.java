/*
 * Memberless interface that is at once a Sub, a Marker2 and a Shape.
 */
package shared.hierarchy;

public interface Combined extends Sub, Marker2, Shape {
}
