package com.gallalor.calculation;

public final class R {
    private R() {}
}
