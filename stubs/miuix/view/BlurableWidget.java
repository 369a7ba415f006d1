// Stand-in for the system UI library's blurable-widget contract (miuix.view.BlurableWidget): a view
// whose backdrop blur can be supported, enabled and applied.
package miuix.view;

public interface BlurableWidget {
    void applyBlur(boolean blur);

    boolean isApplyBlur();

    boolean isEnableBlur();

    boolean isSupportBlur();

    void setEnableBlur(boolean enableBlur);

    void setSupportBlur(boolean supportBlur);
}
