package com.renvirel.ocr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
