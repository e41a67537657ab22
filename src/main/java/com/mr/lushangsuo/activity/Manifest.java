/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.mr.lushangsuo.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mr.lushangsuo.activity.permission.JPUSH_MESSAGE";
    }
}
