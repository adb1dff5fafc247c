/*
 * Serves three calls from web pages that run inside a card: titling the expanded big card, showing
 * a tappable entrance in the card footer, and sizing the card content. callMethod dispatches each
 * call by name, and provideMethodNames lists the same three names. State passes between calls
 * through view tags. setBigCardTitle stores the title on the WebCardView, and the entrance's click
 * handler reads it back. showBigCardEntrance stores whether the entrance is shown, and
 * setCardHeight reads that flag to decide whether to add the footer height.
 */
package com.quaralia.app.jsapi;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.widget.card.CardView;

import lib.frame.app.databinding.CardEntranceBinding;
import app.core.device.DensityUtil;
import app.ejs.page.BridgeContext;
import app.common.util.Logger2;
import app.ui.embed.EmbeddedPage;

import java.util.ArrayList;

import org.json.JSONObject;

public class BigCardEjsApi implements IBridgeImpl {
    public static String RegisterName = "basicCard";

    @Override
    public void callMethod(String method, BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        // An unknown method name falls into the empty default, so its callback is never answered.
        switch (method) {
            case "setBigCardTitle": {
                setBigCardTitle(bridge, wv, param, callback);
            }
            break;
            case "showBigCardEntrance": {
                showBigCardEntrance(bridge, wv, param, callback);
            }
            break;
            case "setCardHeight": {
                setCardHeight(bridge, wv, param, callback);
            }
            break;
            default: {
            }
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Returns the same three names that callMethod handles.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("showBigCardEntrance");
        methodNames.add("setBigCardTitle");
        methodNames.add("setCardHeight");
        return methodNames;
    }

    /**
     * param must not be null, since optString is called on it directly. An absent or empty text
     * changes nothing but still reports success.
     */
    public void setBigCardTitle(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        if (wv != null) {
            Logger2.debug(wv::toString);
        }
        if (callback != null) {
            Logger2.debug(callback::toString);
        }

        String title = param.optString("text");
        if (!TextUtils.isEmpty(title)) {
            // The title is kept on the card as a tag even while the big card is closed, so the
            // entrance click handler in showBigCardEntrance can apply it when it opens the card
            // later.
            EmbeddedPage cardHost = bridge.getEmbeddedPage();
            if (cardHost instanceof WebCardView) {
                ((WebCardView) cardHost).setTag(R.id.card_view_big_card_title_txt, title);
            }

            Activity activity = bridge.getPageHost().getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                BigCardView bigCardView = mainActivity.getCardView();
                // Only a big card that is already on screen is retitled at once; otherwise the tag
                // above is applied when the card is opened.
                if (bigCardView != null && bigCardView.getShowing()) {
                    bigCardView.setTitle(title);
                }
            }
        }
        if (callback != null) {
            callback.applySuccess();
        }
    }

    public void setCardHeight(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        // -1 marks a missing or non-numeric height. Zero and larger values are accepted, and the
        // value is taken in dp and converted to pixels.
        int height = param.optInt("height", -1);
        if (height > -1) {
            // wv is dereferenced here, so it must not be null when a valid height is given.
            int newHeightPx = DensityUtil.dp2px(wv.getContext(), height);
            EmbeddedPage cardHost = bridge.getEmbeddedPage();
            if (cardHost instanceof WebCardView) {
                WebCardView webCardView = (WebCardView) cardHost;
                Object showBigCardEntrance = webCardView.getTag(R.id.card_view_show_big_card_entrance);
                // The flag is the tag written by showBigCardEntrance. With no tag, or with false,
                // the content gets exactly the requested height.
                if (showBigCardEntrance instanceof Boolean && (boolean) showBigCardEntrance) {
                    // Leave room for the entrance shown in the footer
                    CardView.FooterViewHolder footerViewHolder = webCardView.getFooterViewHolder();
                    // Worked case: a requested 300 px plus a 48 px footer sets 348 px. getHeight
                    // returns 0 until the footer has been laid out, so before layout only the
                    // requested height counts.
                    final int footerHeight = footerViewHolder.contentLayout.getHeight();
                    webCardView.setCardContentHeight(newHeightPx + footerHeight);
                } else {
                    webCardView.setCardContentHeight(newHeightPx);
                }
            }
            // Success is reported even when the host is not a WebCardView and nothing was resized.
            if (callback != null) {
                callback.applySuccess();
            }
        } else {
            if (callback != null) {
                callback.applyFail("参数异常");
            }
        }
    }

    public void showBigCardEntrance(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        if (wv != null) {
            Logger2.debug(wv::toString);
        }
        EmbeddedPage cardHost = bridge.getEmbeddedPage();
        if (cardHost instanceof WebCardView) {
            WebCardView webCardView = (WebCardView) cardHost;
            // By default the entrance is shown, on a white background, with the built-in pulldown
            // icon.
            boolean hasHonBigCardEntrance = param.optBoolean("showEntrance", true);
            String bgColor = param.optString("bgColor", "#FFFFFF");
            String iconUrl = param.optString("icon", "");

            CardView.FooterViewHolder footerViewHolder = webCardView.getFooterViewHolder();
            // The footer's own title, divider, icon and arrow are hidden but keep their space
            // (INVISIBLE, not GONE).
            footerViewHolder.titleView.setVisibility(View.INVISIBLE);
            footerViewHolder.dividerView.setVisibility(View.INVISIBLE);
            footerViewHolder.iconView.setVisibility(View.INVISIBLE);
            footerViewHolder.arrowView.setVisibility(View.INVISIBLE);
            // The flag is stored before the branch, so setCardHeight sees false as well as true.
            webCardView.setTag(R.id.card_view_show_big_card_entrance, hasHonBigCardEntrance);
            if (hasHonBigCardEntrance) {
                // The entrance inflated by an earlier call is kept as a tag on contentLayout.
                // Removing it first keeps repeated calls from stacking entrances.
                Object oldEntrance = footerViewHolder.contentLayout.getTag(R.id.card_view_show_big_card_entrance);
                if (oldEntrance instanceof View) {
                    footerViewHolder.contentLayout.removeView((View) oldEntrance);
                }
                // attachToParent is true, so the inflated view is already added to contentLayout.
                CardEntranceBinding cardEntranceBinding = CardEntranceBinding.inflate(LayoutInflater.from(webCardView.getContext()), footerViewHolder.contentLayout, true);
                footerViewHolder.contentLayout.setTag(R.id.card_view_show_big_card_entrance, cardEntranceBinding.root);
                footerViewHolder.setContentVisibility(View.VISIBLE);
                try {
                    // parseColor throws on an unrecognised string. The exception is only logged,
                    // and the background stays as inflated.
                    cardEntranceBinding.root.setBackgroundColor(Color.parseColor(bgColor));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (TextUtils.isEmpty(iconUrl)) {
                    cardEntranceBinding.icon.setImageResource(R.mipmap.img_nav_pulldown);
                } else {
                    Glide.with(cardEntranceBinding.icon)
                            .load(iconUrl)
                            .into(cardEntranceBinding.icon);
                }
                // The click opens the big card with this web card and reapplies any title stored
                // by setBigCardTitle, so a title set while the card was closed still shows.
                cardEntranceBinding.root.setOnClickListener(v -> {
                    Activity activity = bridge.getPageHost().getActivity();
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        BigCardView bigCardView = mainActivity.getCardView();
                        if (bigCardView != null) {
                            bigCardView.showCard(webCardView);
                            Object title = webCardView.getTag(R.id.card_view_big_card_title_txt);
                            if (title != null) {
                                bigCardView.setTitle(title.toString());
                            }
                        }
                    }
                });
            } else {
                // Hiding leaves the old entrance view in contentLayout; it is removed the next
                // time the entrance is shown.
                footerViewHolder.setContentVisibility(View.GONE);
            }
            if (callback != null) {
                callback.applySuccess();
            }
        } else {
            // Fails when the page is not hosted in a WebCardView; nothing is changed.
            if (callback != null) {
                callback.applyFail("设置失败");
            }
        }
    }
}
