package com.belsarel.android.overkill;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
