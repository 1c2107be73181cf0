/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package garvodor.appdevelopmentcompany.co.garvodor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "garvodor.appdevelopmentcompany.co.garvodor.permission.C2D_MESSAGE";
    }
}
