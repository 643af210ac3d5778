package app.core;

/**
 * The common supertype of the lookup results in app.scope (EmptyMarker, NoneObject,
 * ClassReference). No file held it; they call none of its members, so it has none.
 */
public abstract class ResultState {
}
