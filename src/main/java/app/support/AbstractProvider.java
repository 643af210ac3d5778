package app.support;

/**
 * The supertype of app.base.BaseProvider, which no file held; BaseProvider calls none of its
 * members, so it has none.
 */
public abstract class AbstractProvider {
}
