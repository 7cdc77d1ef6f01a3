package com.belbeno.cookingcenter.free;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belbeno.cookingcenter.free";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 13295086;
    public static final String VERSION_NAME = "1.3.29.5086";
}
