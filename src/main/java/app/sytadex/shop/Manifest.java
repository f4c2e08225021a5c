/*
 * Holds a constant naming the app's custom XGPUSH_RECEIVE permission as a string.
 */
package app.sytadex.shop;

public final class Manifest {
    public final static class permission {
        public static final String XGPUSH_RECEIVE = "app.sytadex.shop.permission.XGPUSH_RECEIVE";
    }
}
