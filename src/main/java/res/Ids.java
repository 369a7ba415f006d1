package res;

/** Id resource ids the code imports (v4.Ids is this class too). */
public final class Ids {
    // widgets and small parts

    // services

    // mosaic

    // pen popups

    // pen panels

    // text style panel and util

    private Ids() {
    }
}
