/*
 * Starts the launcher with the agreement flags cleared so that the first-run consent dialog
 * appears. It then taps each of its two link spans and checks that every link opens
 * SystemWebActivity with the right title and a server page path. Each page is closed with back,
 * and the dialog must still be showing at the end.
 */
package com.calmetia.readstudy.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.dialog.RegistProtocolDialog;
import com.calmetia.readstudy.launcher.activity.LauncherActivity;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.quatevex.common.utils.params.ParamsCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreements opened from the links of the first-run consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class SystemWebActivityTest {

    @Test
    public void consentLinksOpenTheServersAgreementPages() throws Exception {
        ParamsCacheManager params = AppParamsCache.getInstance().getParamsCacheManager();
        // With both flags removed, the launcher treats consent as not given and shows
        // RegistProtocolDialog.
        for (String key : new String[] {"is_agree_protocol", "is_protocol_version"}) {
            params.removeFromMemory(key);
            params.removeFromSp(key);
        }
        AppRunner.startServer();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRunner.waitFor(() -> AppRunner.dialog() instanceof RegistProtocolDialog, 10000);
        Dialog consent = AppRunner.dialog();
        TextView text = consent.findViewById(R.id.textview_protocol);
        // The spans come back in text order: privacy first, then service, which matches expected.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        String[][] expected = {{"隐私协议", "/pages/privacy-protocol.html"}, {"服务协议", "/pages/user-protocol.html"}};
        for (int i = 0; i < 2; i++) {
            // The span's onClick is called directly rather than through a touch on the text.
            links[i].onClick(text);
            SystemWebActivity page = AppRunner.next(5000);
            assertEquals(expected[i][0], ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            // The URL must start with the server's base URL and end with the expected page path.
            assertTrue(url, url.startsWith(AppRunner.startServer().baseUrl()) && url.endsWith(expected[i][1]));
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }
        // Closing both agreement pages leaves the consent dialog open.
        assertTrue(consent.isShowing());
    }
}
