/*
 * Caches, in one static field, the class loader that loaded this class.
 */
package app.classloader;

public abstract class ClassLoaderHolder {
    public static final ClassLoader classLoader = ClassLoaderHolder.class.getClassLoader();
}
