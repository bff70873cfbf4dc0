package com.fenvario.SmartDial;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
