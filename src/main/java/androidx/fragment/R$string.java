/*
 * Exposes one Android string resource ID as a static integer constant.
 */
package androidx.fragment;

public final class R$string {

    /**
     * Private constructor prevents instantiation, since the class only holds constants.
     */
    private R$string() {}

    public static final int status_bar_notification_info_overflow = 0x7f0d0047;
}
