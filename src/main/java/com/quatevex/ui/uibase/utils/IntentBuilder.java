/*
 * Fluent helper that either builds an Intent for an activity class and starts it, or reads extras
 * from the Intent that started an activity. Each factory fills a different set of fields:
 * ofActivity sets activity and intent, ofContext sets context and intent, and ofCurrentActivity
 * sets only extras. Put methods collect values in a lazily created Bundle that is copied into the
 * Intent only when a start method runs, so puts must come before starting.
 */
package com.quatevex.ui.uibase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class IntentBuilder {

    private Intent intent;
    private Activity activity;
    private Context context;

    /**
     * Null until a put, setExtras or ofCurrentActivity creates it; the get methods read it
     * directly, so they throw NullPointerException on a builder that has no extras.
     */
    private Bundle extras;

    private IntentBuilder() {
    }

    public static IntentBuilder ofActivity(Activity activity, Class<? extends Activity> activityClass) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.activity = activity;
        intentBuilder.intent = new Intent(intentBuilder.activity, activityClass);
        return intentBuilder;
    }

    public static IntentBuilder ofContext(Context mContext, Class<? extends Activity> activityClass) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = mContext;
        intentBuilder.intent = new Intent(intentBuilder.context, activityClass);
        // Required when starting an activity from a non-activity context; builders from this
        // factory can start only through launch, because activity stays null.
        intentBuilder.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intentBuilder;
    }

    /**
     * Gives a read-only builder: intent and activity stay null, so only the getters and getExtras
     * are usable. Missing extras become an empty Bundle.
     */
    public static IntentBuilder ofCurrentActivity(Activity activity) {
        IntentBuilder intentBuilder = new IntentBuilder();
        Intent tempIntent = activity.getIntent();
        if (tempIntent != null) {
            intentBuilder.extras = tempIntent.getExtras();
        }
        if (intentBuilder.extras == null) {
            intentBuilder.extras = new Bundle();
        }
        return intentBuilder;
    }

    public IntentBuilder addDefaultFlags() {
        // Together these reuse an instance of the target that is already in the task, clearing the
        // activities above it and delivering the intent to it instead of creating a new one.
        this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return this;
    }

    public Boolean getBoolean(String key, boolean defVal) {
        return this.extras.getBoolean(key, defVal);
    }

    public Double getDouble(String key, double defval) {
        // A null or empty key returns the default without reading extras.
        if (TextUtils.isEmpty(key)) {
            return defval;
        }
        return this.extras.getDouble(key, defval);
    }

    public Float getFloat(String key, float deVal) {
        return this.extras.getFloat(key, deVal);
    }

    public Integer getInt(String key, int defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }
        return this.extras.getInt(key, defVal);
    }

    public Long getLong(String key, long defVal) {
        return this.extras.getLong(key, defVal);
    }

    public String getString(String key) {
        // From API 21 a missing key yields an empty string; older versions return null, so callers
        // must handle both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return this.extras.getString(key, "");
        } else {
            return this.extras.getString(key);
        }
    }

    public Bundle getExtras() {
        // The fresh Bundle is not stored, so changes made to it are lost.
        return this.extras == null ? new Bundle() : extras;
    }

    public <T extends Parcelable> T getParcelable(String key) {
        return this.extras.getParcelable(key);
    }

    public Serializable getSerializable(String key) {
        return this.extras.getSerializable(key);
    }

    public List<String> getStringArrayList(String key) {
        return this.extras.getStringArrayList(key);
    }

    public void launch() {
        if (this.extras != null) {
            this.intent.putExtras(this.extras);
        }
        // Uses context, so it works only for builders from ofContext.
        this.context.startActivity(this.intent);
    }


    public IntentBuilder putInt(String key, int value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putInt(key, value);
        return this;
    }

    public IntentBuilder putLong(String key, long value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putLong(key, value);
        return this;
    }

    public IntentBuilder putParcelable(String key, Parcelable value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putParcelable(key, value);
        return this;
    }

    public IntentBuilder putSerializable(String key, Serializable value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putSerializable(key, value);
        return this;
    }

    /**
     * The boxed value is unboxed for the Bundle, so a null value throws NullPointerException.
     */
    public IntentBuilder putDouble(String key, Double value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putDouble(key, value);
        return this;
    }

    public IntentBuilder putFloat(String key, Float value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putFloat(key, value);
        return this;
    }

    public IntentBuilder putString(String key, String value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putString(key, value);
        return this;
    }

    public IntentBuilder putBoolean(String key, boolean value) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putBoolean(key, value);
        return this;
    }

    /**
     * Replaces the whole bundle, discarding earlier puts; null becomes an empty bundle. The given
     * bundle is kept by reference, so later puts also change it.
     */
    public IntentBuilder setExtras(Bundle mBundle) {
        if (null == mBundle) {
            this.extras = new Bundle();
        } else {
            extras = mBundle;
        }
        return this;
    }

    public IntentBuilder addFlags(int flag) {
        this.intent.addFlags(flag);
        return this;
    }

    public void startActivity() {
        if (this.extras != null) {
            this.intent.putExtras(this.extras);
        }
        // Requires the activity set by ofActivity; a builder from ofContext has none.
        this.activity.startActivity(this.intent);
    }

    public void startAndFinish() {
        this.startActivity();
        // Skips finish when the activity is already finishing.
        if (null != this.activity && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }

    public void startActivityForResult(int requestCode) {
        if (this.extras != null) {
            this.intent.putExtras(this.extras);
        }
        // The result comes back to this activity's onActivityResult together with requestCode.
        this.activity.startActivityForResult(this.intent, requestCode);
    }
}
