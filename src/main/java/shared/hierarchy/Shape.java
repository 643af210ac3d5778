package shared.hierarchy;

/**
 * The common supertype of Sub, Marker2 and Combined, which no file held; they call none of its
 * members, so it has none.
 */
public interface Shape {
}
