package wendu.dsbridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for dsbridge's DNWebView (wendu.dsbridge), which no registry serves: the bridge web view
 * on the platform android.webkit.WebView. The app only declares a field of this type, so it is the
 * plain platform view.
 */
public class DNWebView extends WebView {

    public DNWebView(Context context) {
        super(context);
    }
}
