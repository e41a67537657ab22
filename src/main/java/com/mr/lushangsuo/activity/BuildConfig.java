package com.mr.lushangsuo.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
