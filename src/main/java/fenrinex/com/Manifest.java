/*
 * Exposes a permission name as a constant string.
 */
package fenrinex.com;

public final class Manifest { 
    public static final class permission { 
        /**
         * Compile-time constant, so callers inline its value.
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    } 
}
