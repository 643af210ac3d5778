package com.gallalor.android.renvozo.di;

import injection.HistoryAdapter;

public abstract class RenvoZoDatabaseHolder {
    public static final HistoryAdapter renvoZoDatabase =
            new HistoryAdapter("renvozo", DatabaseModuleKt$renvoZoDatabaseModule$1.instance);
}
