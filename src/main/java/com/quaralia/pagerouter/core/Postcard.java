/*
 * Collects everything one route request needs, then hands itself to the PageRouter singleton. The
 * path and group go through the setters inherited from AbsMate. Extras build up in a single
 * Bundle, while flags, an options Bundle, two transition animations and an arbitrary target object
 * sit in plain fields. Each with method changes this instance and returns it, so calls chain and
 * must all happen before navigation is invoked. Every navigation overload fills in defaults and
 * ends in the three-argument form, which passes this postcard to PageRouter along with the
 * context, request code and callback.
 */
package com.quaralia.pagerouter.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.callback.NavigationCallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>@Title: Postcard </p>
 * <p>@Description: 路由数据包装 最终通过此类寻找路由
 */
public class Postcard extends AbsMate {
    // 额外参数
    private Bundle mBundle;
    /**
     * Starts at -1 and keeps that value until withFlags assigns one; getFlags returns it
     * unchanged.
     */
    private int flags = -1;
    // Target
    private Object target;
    // animation
    private Bundle optionsCompat;
    /**
     * Both stay 0 until withTransition is called.
     */
    private int enterAnim;
    private int exitAnim;

    /**
     * Passes a null Bundle, so the three-argument constructor creates an empty one.
     */
    public Postcard(String path, String group) {
        this(path, group, null);
    }

    public Postcard(String path, String group, Bundle bundle) {
        setPath(path);
        setGroup(group);
        // Falling back to a new Bundle keeps every with method free of null checks. A non-null
        // bundle is kept by reference, so later with calls also write into the caller's Bundle
        // object.
        this.mBundle = (null == bundle ? new Bundle() : bundle);
    }

    /**
     * Chains through the overloads below and ends with a null context, request code -1 and no
     * callback.
     */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return navigation(context, -1, callback);
    }

    public Object navigation(Context context, int requestCode) {
        return navigation(context, requestCode, null);
    }

    // 交由PageRouter执行路由
    public Object navigation(Object context, int requestCode, NavigationCallback callback) {
        // Every other overload reaches this call. The context is typed Object so that a Context or
        // either Fragment class can be passed, and the request code is -1 when the caller gives
        // none.
        return PageRouter.getsInstance().navigation(context, this, requestCode, callback);
    }

    /**
     * Accepts the platform Fragment; the call resolves to the Object-typed overload with no
     * callback.
     */
    public Object navigation(android.app.Fragment fragment, int requestCode) {
        return navigation(fragment, requestCode, null);
    }

    /**
     * Same as above, for the androidx Fragment.
     */
    public Object navigation(Fragment fragment, int requestCode) {
        return navigation(fragment, requestCode, null);
    }

    /**
     * Stores both values without any check; calling it again replaces the earlier pair.
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public int getEnterAnim() {
        return this.enterAnim;
    }

    public int getExitAnim() {
        return this.exitAnim;
    }

    /**
     * Null until withOptionsCompat receives a non-null argument.
     */
    public Bundle getOptionsBundle() {
        return this.optionsCompat;
    }

    public Object getTarget() {
        return this.target;
    }

    /**
     * The object is kept as given and returned by getTarget; nothing in this class reads it.
     */
    public Postcard withTarget(Object target) {
        this.target = target;
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // startActivity params
    ///////////////////////////////////////////////////////////////////////////
    public Postcard withString(String key, String value) {
        // Each typed with method puts one entry into the shared extras Bundle and returns this.
        // Putting the same key again replaces the earlier value, whatever its type.
        this.mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        this.mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withShort(String key, short value) {
        this.mBundle.putShort(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        this.mBundle.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        this.mBundle.putLong(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        this.mBundle.putDouble(key, value);
        return this;
    }

    public Postcard withByte(String key, byte value) {
        this.mBundle.putByte(key, value);
        return this;
    }

    public Postcard withChar(String key, char value) {
        this.mBundle.putChar(key, value);
        return this;
    }

    public Postcard withFloat(String key, float value) {
        this.mBundle.putFloat(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        this.mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        this.mBundle.putBundle(key, value);
        return this;
    }

    /**
     * Copies every entry of the given Bundle into the extras; keys already present are overwritten
     * by the incoming values.
     */
    public Postcard withBundle(Bundle value) {
        mBundle.putAll(value);
        return this;
    }


    public Postcard withSerializable(String key, Serializable value) {
        this.mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelableArray(String key, Parcelable[] value) {
        this.mBundle.putParcelableArray(key, value);
        return this;
    }
    public Postcard withIntegerArrayList(String key,
                                           ArrayList<Integer> value) {
        this.mBundle.putIntegerArrayList(key,value);
        return this;
    }
    public Postcard withStringArrayList(String key,
                                         ArrayList<String> value) {
        this.mBundle.putStringArrayList(key,value);
        return this;
    }

    public Postcard withParcelableArrayList(String key,
                                              ArrayList<? extends Parcelable> value) {
        this.mBundle.putParcelableArrayList(key,value);
        return this;
    }


    /**
     * Assigns rather than combines, so withFlags(A) followed by withFlags(B) leaves only B.
     */
    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public Postcard withOptionsCompat(ActivityOptionsCompat compat) {
        // A null argument is ignored and keeps any options set earlier. Otherwise the options are
        // turned into a Bundle at once, and only that Bundle form is kept.
        if (null != compat) {
            this.optionsCompat = compat.toBundle();
        }
        return this;
    }

    /**
     * Returns the live extras Bundle, so changes made through it show up in this postcard.
     */
    public Bundle getExtras() {
        return this.mBundle;
    }


    public int getFlags() {
        return flags;
    }


    public Postcard withStringArray(String key, String[] value) {
        this.mBundle.putStringArray(key, value);
        return this;
    }


    public Postcard withByteArray(String key, byte[] value) {
        this.mBundle.putByteArray(key, value);
        return this;
    }

    public Postcard withShortArray(String key, short[] value) {
        this.mBundle.putShortArray(key, value);
        return this;
    }

    public Postcard withCharArray(String key, char[] value) {
        this.mBundle.putCharArray(key, value);
        return this;
    }

    public Postcard withFloatArray(String key, float[] value) {
        this.mBundle.putFloatArray(key, value);
        return this;
    }


    public Postcard withIntArray(String key, int[] value) {
        this.mBundle.putIntArray(key,value);
        return this;
    }

    public Postcard withDoubleArray(String key, double[] value) {
        this.mBundle.putDoubleArray(key, value);
        return this;
    }

    public Postcard withLongArray(String key, long[] value) {
        this.mBundle.putLongArray(key, value);
        return this;
    }

    public Postcard withBooleanArray(String key, boolean[] value) {
        this.mBundle.putBooleanArray(key, value);
        return this;
    }

}
