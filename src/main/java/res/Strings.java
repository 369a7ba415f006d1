package res;

/** String resource ids the code imports. */
public final class Strings {
    // widgets and small parts

    // services

    // mosaic

    // pen popups

    // pen panels

    // text style panel and util

    private Strings() {
    }
}
