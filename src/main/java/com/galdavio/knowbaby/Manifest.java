package com.galdavio.knowbaby;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name built on the app package com.galdavio.knowbaby.
         */
        public static final java.lang.String JPUSH_MESSAGE = "com.galdavio.knowbaby.permission.JPUSH_MESSAGE";
    }
}
