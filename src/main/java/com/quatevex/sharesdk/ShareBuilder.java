/*
 * Fluent builder that fills a ShareData and a listener, then hands both to the platform API chosen
 * by ShareApiFactory. Most with methods write straight into the held ShareData; withListener is
 * kept apart and only applied in share. shareTextToQq takes a separate path and sends a plain-text
 * intent to a fixed external activity.
 */
package com.quatevex.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.util.ArrayList;

public class ShareBuilder {

    private Activity activity;
    private ShareData shareData;
    private OnShareListener listener;

    private ShareBuilder(Activity activity) {
        this.activity = activity;
        // Starts from an empty ShareData so each with method can write into it without null
        // checks.
        this.shareData = new ShareData();
    }

    public static ShareBuilder create(Activity activity) {
        return new ShareBuilder(activity);
    }

    public ShareBuilder withAppId(String appId) {
        shareData.setAppId(appId);
        return this;
    }

    public ShareBuilder withAppName(String appName) {
        shareData.setAppName(appName);
        return this;
    }

    public ShareBuilder withExText(String exText) {
        shareData.setExText(exText);
        return this;
    }
    public ShareBuilder withImageBitmap(Bitmap imageBitmap) {
        shareData.setImageBitmap(imageBitmap);
        return this;
    }

    public ShareBuilder withImageLocalUrl(String imageLocalUrl) {
        shareData.setImageLocalUrl(imageLocalUrl);
        return this;
    }

    public ShareBuilder withImageResId(int imageResId) {
        shareData.setImageResId(imageResId);
        return this;
    }

    public ShareBuilder addImageUrl(String imageUrl) {
        shareData.addImageUrl(imageUrl);
        return this;
    }

    public ShareBuilder withImageUrls(ArrayList<String> imageUrls) {
        shareData.setImageUrls(imageUrls);
        return this;
    }

    public ShareBuilder withListener(OnShareListener listener) {
        this.listener = listener;

        return this;
    }

    public ShareBuilder withPageUrl(String pageUrl) {
        shareData.setPageUrl(pageUrl);
        return this;
    }

    public ShareBuilder withPlatform(SharePlatform platform) {
        shareData.setPlatform(platform);
        return this;

    }
    public ShareBuilder withSilent(boolean silent) {
        shareData.setSilent(silent);
        return this;
    }
    /**
     * Replaces the held object: values from earlier with calls are dropped, and later ones are
     * written into the caller's ShareData.
     */
    public ShareBuilder withShareData(ShareData shareData) {
        this.shareData = shareData;
        return this;
    }

    public ShareBuilder withText(String text) {
        shareData.setText(text);
        return this;
    }

    public ShareBuilder withTitle(String title) {
        shareData.setTitle(title);
        return this;
    }

    /**
     * The platform must be set first, since a null platform makes the factory's switch throw;
     * listener and data are attached before share is called so the API has both when it starts.
     */
    public void share() {
        ShareApi qqShare = ShareApiFactory.create(activity, shareData.getPlatform());
        qqShare.setOnShareListener(listener);
        qqShare.setShareData(shareData);
        qqShare.share();
    }

    public void shareTextToQq(String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);

        intent.setType("text/plain");

        try {
            // Names the receiving package and activity explicitly, then wraps the send intent in a
            // chooser; if the activity cannot be started, a short toast is shown instead of the
            // exception escaping.
            intent.setClassName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent = Intent.createChooser(intent, "选择分享途径");
            if (intent == null)
                return;
            activity.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(activity, "启动qq分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
