/*
 * Fills an avatar view either with a photo loaded through Glide or, with no photo, with a colored
 * circle behind the last two characters of the name. The full loadAvatar resolves relative photo
 * paths through ICommonInfoProvider and records the resolved url per user; load feeds into it, and
 * the two RequestOptions overloads load src directly, falling back to the name avatar when src is
 * empty.
 */
package app.main.tool.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

/**
 * 头像：有照片时加载照片；没有时显示姓名末两字，底色为用户的背景色
 */
public final class AvatarImageLoader {
    /**
     * Opaque blue used when the background color is empty or cannot be parsed.
     */
    private static final int DEFAULT_COLOR = 0xFF2E6BE5;

    private AvatarImageLoader() {
    }

    /**
     * @param src        照片地址（相对平台地址时补全）
     * @param userId     照片地址按用户缓存（ICommonInfoProvider.getPhotoUrlCache）
     * @param photoExist 用户是否有照片
     */
    public static void loadAvatar(ImageView iconView, TextView nameView, String displayName, String src,
                                  String backgroundColor, String userId, boolean photoExist) {
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        String url = null;
        if (photoExist && !TextUtils.isEmpty(src)) {
            // Any src starting with http, https included, is used as given; other paths are made
            // absolute by the provider.
            url = src.startsWith("http") ? src : provider.getAbsoluteUrl(src);
            if (!TextUtils.isEmpty(userId)) {
                // The resolved url is cached under userId only when a photo will be shown, so
                // name-only avatars add no entry.
                provider.getPhotoUrlCache().put(userId, url);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Removes an earlier name circle so it does not stay behind the photo.
            iconView.setBackground(null);
            Glide.with(iconView).load(url).into(iconView);
            nameView.setText("");
            nameView.setVisibility(View.GONE);
        } else {
            // Clears the view's earlier Glide request, so a reused view does not later show an old
            // photo over the name.
            Glide.with(iconView).clear(iconView);
            iconView.setImageDrawable(null);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(parseColor(backgroundColor));
            iconView.setBackground(circle);
            nameView.setText(shortName(displayName));
            nameView.setTextColor(Color.WHITE);
            nameView.setVisibility(View.VISIBLE);
        }
    }

    /** 只有头像控件（无姓名文字）时：有照片显示照片，否则显示背景色圆 */
    public static void load(ImageView iconView, String displayName, String src, String backgroundColor,
                            String userId, boolean photoExist) {
        // A throwaway TextView takes the name text, so only the colored circle shows.
        loadAvatar(iconView, new TextView(iconView.getContext()), displayName, src, backgroundColor, userId, photoExist);
    }

    /**
     * 会话头像：src 为本地（file:///）或完整地址时加载它（options 可为 null，如加载失败时的默认图），否则显示姓名
     */
    public static void loadAvatar(ImageView iconView, TextView nameView, String displayName, String src,
                                  RequestOptions options) {
        // An empty src gives the name avatar with no color, which means the default blue circle.
        if (TextUtils.isEmpty(src)) {
            loadAvatar(iconView, nameView, displayName, null, null, null, false);
            return;
        }
        iconView.setBackground(null);
        if (options != null) {
            Glide.with(iconView).load(src).apply(options).into(iconView);
        } else {
            Glide.with(iconView).load(src).into(iconView);
        }
        nameView.setText("");
        nameView.setVisibility(View.GONE);
    }

    /** 会话头像，src 为平台上的照片地址（相对平台地址时补全） */
    public static void loadRemoteAvatar(ImageView iconView, TextView nameView, String displayName, String src,
                                        RequestOptions options) {
        // An empty src passes through unchanged so the next call can fall back to the name.
        String url = TextUtils.isEmpty(src) || src.startsWith("http") ? src
                : ServiceLocator.get(ICommonInfoProvider.class).getAbsoluteUrl(src);
        loadAvatar(iconView, nameView, displayName, url, options);
    }

    /** "王建国" → "建国"；不足两字时原样 */
    public static String shortName(String name) {
        // Empty or null gives an empty string, which leaves the circle without text.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    private static int parseColor(String color) {
        try {
            // Text Color.parseColor cannot read, e.g. "blue2", throws IllegalArgumentException and
            // falls back to the default.
            return TextUtils.isEmpty(color) ? DEFAULT_COLOR : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }
}
