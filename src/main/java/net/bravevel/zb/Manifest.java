/*
 * Holds the JPush message permission name as a constant string.
 */
package net.bravevel.zb;

public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE="net.bravevel.zb.permission.JPUSH_MESSAGE";
    }
}
