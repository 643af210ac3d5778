package com.gallalor.appsshared.backend;

import app.core.JsonFactory;

import serialization.JsonFormat;

public abstract class BackendJsonHolder {
    public static final JsonFormat json =
            JsonFactory.create(BackendAPIKt$json$1.instance);
}
