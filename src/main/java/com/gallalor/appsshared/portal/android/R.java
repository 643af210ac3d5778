package com.gallalor.appsshared.portal.android;

public final class R {
    private R() {}
}
