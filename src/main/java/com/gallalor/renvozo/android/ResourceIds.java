/*
 * Holds no members; the private constructor prevents instances from being created.
 */
package com.gallalor.renvozo.android;

public final class ResourceIds {

    private ResourceIds() {}
}
