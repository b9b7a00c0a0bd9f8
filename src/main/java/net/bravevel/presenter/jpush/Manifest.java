package net.bravevel.presenter.jpush;

/**
 * Permission string for JPush messages, matching the one declared under net.bravevel.zb.
 */
public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE="net.bravevel.zb.permission.JPUSH_MESSAGE";
    }
}
