package com.gallalor.renvozo;

public final class R {
    private R() {}
}
