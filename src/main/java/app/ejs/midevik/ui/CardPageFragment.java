/*
 * Embeds an Epth5 page as a card inside an EmbeddedPage. newInstance resolves the page URL through
 * IEjsUrlProvider, forces pageStyle to -1, and stores the host container and style on the
 * fragment. Depending on the ejs_show_card_loading resource, it may add a small centred animation
 * and an error layout to the container's content view instead of the base LoadingView. Because
 * loadingView stays null, the base progress and detail calls do nothing here. cardPresenter's
 * loaded flag decides whether a retry or failure shows the spinner and error state or keeps the
 * current content.
 */
package app.ejs.midevik.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.service.IEjsUrlProvider;

import app.core.device.DensityUtil;
import app.midevik.page.Epth5Page;
import app.ui.embed.EmbeddedPage;
import app.service.ServiceLocator;

public class CardPageFragment extends BaseEpth5Fragment {

    public ImageView loadingImage;
    public FrameLayout loadingContainer;

    public Epth5Page cardPresenter;
    public int style;

    /**
     * The URL is rewritten in the passed bean itself before it is serialized, so the caller's bean
     * changes too. hostPage and style are plain fields, not bundle arguments.
     */
    public static CardPageFragment newInstance(EJSBean bean, int style, int category, EmbeddedPage container) {
        CardPageFragment fragment = new CardPageFragment();
        Bundle bundle = new Bundle();
        final IEjsUrlProvider urlProvider = ServiceLocator.get(IEjsUrlProvider.class);
        if (urlProvider != null && bean != null) {
            bean.pageUrl = urlProvider.resolveUrl(bean.pageUrl);
        }
        bundle.putSerializable("bean", bean);
        bundle.putInt("pageStyle", -1);
        fragment.setArguments(bundle);
        fragment.hostPage = container;
        fragment.style = style;
        return fragment;
    }

    @Override
    public void initWebView() {
        // The base call has already added its marker, so the agent ends with both suffixes, the
        // card one last.
        super.initWebView();
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            String ua = settings.getUserAgentString();
            ua += (" EpointMiniH5/M7_4.2.2-sp20 webcard");
            settings.setUserAgentString(ua);
        }
    }

    @Override
    public void hideStatusView() {
        super.hideStatusView();
    }

    @Override
    public Epth5Page createPresenter(Epth5Bean epth5Bean) {
        // Keeps a typed reference. The base initWebView also stores this same object in presenter.
        cardPresenter = new Epth5Page(this, bean, epth5Bean, webView);
        return cardPresenter;
    }

    @Override
    public void createLoadingViews() {
        super.createLoadingViews();

        Context context = getContext();
        if (context != null) {
            // Card loading views are built only when this resource string is exactly "1".
            // Otherwise loadingImage stays null and setLoadingVisible does nothing.
            String cardLoadingShow = context.getResources().getString(R.string.ejs_show_card_loading);
            if ("1".equals(cardLoadingShow)) {
                loadingImage = new ImageView(context);
                loadingImage.setImageResource(R.drawable.frm_loading_first);
                loadingImage.setVisibility(View.GONE);
                loadingContainer = new FrameLayout(context);
                // A fixed 37 by 36 dp image, centred in a container that fills its parent.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        DensityUtil.dp2px(context, 37.0F),
                        DensityUtil.dp2px(context, 36.0F)
                );
                lp.gravity = Gravity.CENTER;
                loadingContainer.addView(loadingImage, lp);

                EmbeddedPage container = this.hostPage;
                // Without a host page, nothing is attached and errorView stays null.
                if (container != null) {
                    ViewGroup contentContainer = container.getContentContainer();
                    // -1 is MATCH_PARENT for both sizes. The error layout is inflated without
                    // attaching, its padding is cleared, and it is added full size above the
                    // loading container and then hidden.
                    contentContainer.addView(loadingContainer, -1, -1);

                    View errorView = LayoutInflater.from(context).inflate(R.layout.ejs_midevik_loading_fail, contentContainer, false);
                    errorView.setPadding(0,0,0,0);
                    contentContainer.addView(errorView,-1,-1);
                    this.errorView = new ErrorViewHolder(errorView);
                    this.errorView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Binds the header action to the same retry-then-load sequence as the base initWebView.
        pageHost.getHeaderView().setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
                presenter.startLoad();
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A page that has already loaded keeps its content with the spinner hidden. Otherwise the
        // spinner shows for the new load.
        if (cardPresenter != null && cardPresenter.isLoaded()) {
            setLoadingVisible(false);
        }else{
            setLoadingVisible(true);
        }
    }

    /**
     * Acts only when the card spinner exists, the fragment has an embedded page and the image has
     * a drawable. It shows or hides the image and the container together with the animation.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingImage != null) {
            if (getEmbeddedPage() != null) {
                AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
                if (animation != null) {
                    if (visible) {
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingContainer.setVisibility(View.VISIBLE);
                        animation.start();
                    }else {
                        animation.stop();
                        loadingImage.setVisibility(View.GONE);
                        loadingContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void onLoadFailed() {
        // A failure after the card has loaded is ignored, so the shown content stays. Otherwise
        // the base marks it unloaded and hides the spinner, then the header icon is set to
        // resource 3.
        if (cardPresenter != null && cardPresenter.isLoaded()) {
            return;
        }
        super.onLoadFailed();
        getPageHost().getHeaderView().setIconResource(3);
    }

    @Override
    public void showDetail(IEpth5DetailBean iDetailBean) {

    }
}
