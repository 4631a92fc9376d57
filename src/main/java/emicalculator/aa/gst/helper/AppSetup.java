package emicalculator.aa.gst.helper;

/**
 * Removing this class also means removing its call in ActivityInterest.
 */
public class AppSetup {

    // Called once by ActivityInterest; the code gives it no visible purpose, so it does nothing.
    public static void init() {
    }
}
