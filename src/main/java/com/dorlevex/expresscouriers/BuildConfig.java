package com.dorlevex.expresscouriers;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
