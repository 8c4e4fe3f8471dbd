/*
 * Holds the permission a sender needs to reach MyApplication's relogin receiver.
 */
package com.melberex.rescue;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.yuwoyouguan.news.permission.JPUSH_MESSAGE";
    }
}
