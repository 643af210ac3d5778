/*
 * Holder that cannot be instantiated, because its only constructor is private. It declares no
 * fields or methods.
 */
package com.gallalor.algore;

public final class AlgoreResourceIds {
    private AlgoreResourceIds() {
    }
}
