/*
 * Base fragment that shows an Epth5 mini page in a web view. initWebView first lets subclasses
 * build their loading and error views, then runs the parent setup and appends a marker to the user
 * agent. It then hides the content layout and builds an Epth5Page presenter from the "epth5bean"
 * argument, which also becomes the web helper. showDetail, setProgress, onLoadError and
 * onLoadFailed update the loading and error state, and applyNavStyle restyles the shared nav bar.
 * Subclasses plug in through createLoadingViews, bindListeners, hideLoading and onRetry, and the
 * nested holders wrap the inflated loading and error layouts.
 */
package app.ejs.midevik.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import app.core.AppContext;
import app.midevik.page.Epth5Page;
import app.ejs.page.BaseFragment;
import app.search.ui.NavBarDefault;
import app.search.ui.SearchController;
import app.search.ui.SearchHeaderView;
import app.search.ui.SearchHost;

public abstract class BaseEpth5Fragment extends BaseFragment implements PageHost {
    /**
     * Caches the image, message and reload button of an inflated error layout so callers can
     * change its content and visibility.
     */
    public static class ErrorViewHolder {
        public View view;
        public ImageView errorImage;
        public TextView errorText;
        public Button reloadButton;

        public ErrorViewHolder(View errorView) {
            view = errorView;

            errorImage = errorView.findViewById(R.id.imageView);
            errorText = errorView.findViewById(R.id.tv_error_tip);
            reloadButton = errorView.findViewById(R.id.btn_reload);
        }

        public void setVisibility(int visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Wraps an inflated loading layout: a rounded logo, a title shown as text or as an icon, a
     * frame animation and a progress label.
     */
    public static class LoadingView implements EpthLoadingView {
        public View view;

        public RoundedImageView logoImage;

        public ImageView titleIcon;
        public TextView titleText;

        public ImageView gifImage;
        public AnimationDrawable animation;
        /**
         * True while the layout is visible, so setVisibility starts the animation and resets
         * progress only on the change from hidden to visible.
         */
        public boolean shown = false;
        public TextView progressView;
        public LoadingView(View view) {
            this.view = view;

            logoImage = view.findViewById(R.id.riv_logo);
            titleIcon = view.findViewById(R.id.iv_title);
            titleText = view.findViewById(R.id.tv_title);
            gifImage = view.findViewById(R.id.gif_img_loading);
            progressView=view.findViewById(R.id.tv_load_progress);

        }

        @Override
        public void show(String title, String logo) {
            view.setVisibility(View.VISIBLE);

            // A null or empty title shows the fallback icon instead. INVISIBLE rather than GONE
            // keeps the hidden view's space in the layout.
            if (TextUtils.isEmpty(title)) {
                titleIcon.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.INVISIBLE);
            } else {
                titleIcon.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
            loadLogo(logo);
        }

        @Override
        public void setProgress(int progress){
            // Fills the number into the midevik_loading_progress string resource, so
            // setProgress(40) puts 40 into that template.
            progressView.setText(progressView.getContext().getString(R.string.midevik_loading_progress,progress));
        }
        @Override
        public void setProgressVisible(boolean visibility){
            if(visibility){
                progressView.setVisibility(View.VISIBLE);
            }else{
                progressView.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * Loads the URL as a bitmap with Glide, showing img_logo while it loads and if the load
         * fails.
         */
        public void loadLogo(String url) {
            com.bumptech.glide.RequestBuilder<Bitmap> bitmap = com.bumptech.glide.Glide.with(view.getContext()).asBitmap();

            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_logo).placeholder(R.mipmap.img_logo);
            bitmap.apply(options);
            bitmap.load(url);
            bitmap.into(logoImage);
        }

        @Override
        public void setVisibility(int visibility) {
            view.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                // Repeated VISIBLE calls leave a running animation and the progress text alone.
                // Only the first VISIBLE call after a hide restarts them, with progress reset to
                // 0.
                if (!shown) {
                    gifImage.setImageResource(R.drawable.midevik_loading);
                    // The animation starts only if the midevik_loading resource yields an
                    // AnimationDrawable. Otherwise the image stays still and animation keeps its
                    // previous value.
                    Drawable drawable = gifImage.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        animation = (AnimationDrawable) drawable;
                        animation.start();
                    }
                    setProgress(0);
                }
                shown = true;
            } else {
                // Clearing shown makes the next VISIBLE call restart the animation. Stopping it
                // here keeps a hidden animation from running.
                shown = false;
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
            }
        }
    }

    /**
     * Stays null unless a subclass builds it in createLoadingViews, so every use below is
     * null-checked.
     */
    public EpthLoadingView loadingView;
    public ErrorViewHolder errorView;
    /**
     * Set in initWebView, so methods that dereference it must run after that.
     */
    public Epth5Page presenter;

    /**
     * Filled by ensureNavBar, either from the host's search model or with a new NavBarDefault.
     */
    public SearchController navBar;

    @Override
    public Epth5Page getPresenter() {
        return presenter;
    }

    /**
     * Hook run at the start of initWebView, before the parent setup, so subclasses can add their
     * loading and error views first.
     */
    public void createLoadingViews() {
    }

    /**
     * Hook run from initListeners before the parent class binds its own listeners.
     */
    public void bindListeners() {

    }

    @Override
    public void initWebView() {
        createLoadingViews();

        super.initWebView();

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            String userAgentString = webSettings.getUserAgentString();
            // The suffix is appended to the web view's existing user agent rather than replacing
            // it. CardPageFragment adds a further suffix after this one.
            userAgentString += " EpointMiniH5/M7_4.2.2-sp20";
            webSettings.setUserAgentString(userAgentString);
        }

        contentLayout.setVisibility(View.GONE);

        Bundle arguments = getArguments();
        Epth5Bean epth5Bean = arguments != null ? (Epth5Bean) arguments.getSerializable("epth5bean") : null;
        // The presenter is built after the parent setup because createPresenter passes the
        // fragment's webView. Without arguments, the Epth5Bean passed is null.
        presenter = createPresenter(epth5Bean);
        webHelper = presenter;

        // The header action retries: subclasses reset their status views in onRetry, then the
        // presenter loads again.
        getPageHost().getHeaderView().setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
                presenter.startLoad();
            }
        });
    }

    @Override
    public void initListeners() {
        bindListeners();
        super.initListeners();
    }

    @Override
    public void applyNavStyle(NavStyleConfig navStyleConfig) {
        // Delegates with crossLevel set to true.
        applyNavStyle(navStyleConfig, true);
    }

    /**
     * Dismisses the header status view and does nothing when either the host or its header view is
     * missing.
     */
    public void hideStatusView() {
        SearchHost searchHost = this.pageHost;
        if(searchHost!=null){
            SearchHeaderView headerBar = searchHost.getHeaderView();
            if(headerBar!=null){
                headerBar.dismiss();
            }
        }
    }

    @Override
    public void applyNavStyle(NavStyleConfig config, boolean crossLevel) {
        // A null config is replaced by the default from NavStyleConfig.from(null). The current bar
        // is hidden, and the parent class's ensureNavBar runs rather than the override further
        // below.
        if (config == null) {
            config = NavStyleConfig.from(null);

            if (navBar != null) {
                navBar.hide();
            }
            super.ensureNavBar();
        }

        String navigationStyle = config.getNavigationStyle();
        // A "custom" navigation style hides the nav bar. Any other style, including none, shows
        // it.
        if (TextUtils.equals("custom", navigationStyle) && !TextUtils.isEmpty(navigationStyle)) {
            if (navBar != null) {
                navBar.hide();
            }
        } else {
            if (navBar != null) {
                navBar.show();
            }
        }

        String navigationBarTextStyle = config.getNavigationBarTextStyle();
        // Text style "blue" gives a white title and back icon, and light status bar text when
        // there is no host page. "white" gives a black title, a text_blue back icon and dark
        // status bar text. Any other value leaves the colours unchanged.
        if ("blue".equalsIgnoreCase(navigationBarTextStyle)) {
            int color = R.color.white;

            navBar.setTitleColor(color);

            if (pageHost != null && hostPage == null) {
                pageHost.setStatusBarFontDark(false);
            }
            navBar.getViews().nbLeftIv1.setColorFilter(ContextCompat.getColor(AppContext.getApplication(), color));
        } else if ("white".equalsIgnoreCase(navigationBarTextStyle)) {
            int color = R.color.black;
            navBar.setTitleColor(color);
            if (pageHost != null && hostPage == null) {
                pageHost.setStatusBarFontDark(true);
            }
            navBar.getViews().nbLeftIv1.setColorFilter(ContextCompat.getColor(AppContext.getApplication(), R.color.text_blue));
        }

        String color = config.getNavigationBarBackgroundColor();
        String textColor = config.getNavigationBarTextStyle();
        // Without a background colour, the text style picks one: "blue" uses text_blue and "white"
        // uses white. A six-character value gets a leading "#", so "1a2b3c" becomes "#1a2b3c".
        // Other values, such as "#1a2b3c" itself, pass through unchanged.
        if (TextUtils.isEmpty(color)) {
            if ("blue".equalsIgnoreCase(textColor)) {
                navBar.setBackground(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(textColor)) {
                navBar.setBackground(R.color.white);
            }
        } else {
            if (color.length() == 6) {
                color = "#" + color;
            }
            navBar.setBackground(color);
        }
    }

    /**
     * CardPageFragment overrides this to keep its own typed reference to the same presenter.
     */
    public Epth5Page createPresenter(Epth5Bean epth5Bean) {
        return new Epth5Page(this, bean, epth5Bean, webView);
    }

    /**
     * Marks the presenter as not loaded, then picks a state by code. 1008 shows ic_midevik_down
     * with midevik_load_server_removed, and -11 shows midevik_ejs_version_incompatible, both with
     * the reload button hidden. -2 shows midevik_server_data_unmatch with the reload button. Each
     * of these updates the error view only if it exists and hides loading. Any other code, such as
     * 500, goes to onLoadFailed, which subclasses override.
     */
    public void onLoadError(int errorCode){

        presenter.setLoaded(false);
        if (errorCode==1008) {
            if ( errorView!=null) {
                errorView.errorImage.setImageResource(R.drawable.ic_midevik_down);
                errorView.errorText.setText(R.string.midevik_load_server_removed);
                errorView.reloadButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
            hideLoading();
        }else if(errorCode == -11){
            if (errorView != null) {
                errorView.errorImage.setImageResource(R.mipmap.img_load_failed);
                errorView.errorText.setText(R.string.midevik_ejs_version_incompatible);
                errorView.reloadButton.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
            hideLoading();
        }else if(errorCode == -2){
            if (errorView != null) {
                errorView.errorImage.setImageResource(R.mipmap.img_load_failed);
                errorView.errorText.setText(R.string.midevik_server_data_unmatch);
                errorView.reloadButton.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
            hideLoading();
        }else {
            onLoadFailed();
        }
    }
    /**
     * The base retry only dismisses the header status view. Subclasses call it first and then
     * reset their own views.
     */
    public void onRetry() {
        hideStatusView();
    }

    public void showDetail(IEpth5DetailBean iDetailBean) {

        // Only an Epth5DetailBean supplies an icon. Any other implementation passes an empty logo
        // string.
        String logoUrl = iDetailBean instanceof Epth5DetailBean ? ((Epth5DetailBean)iDetailBean).getIcon() : "";

        if (loadingView != null) {
            loadingView.show(iDetailBean.getName(), logoUrl);
        }
    }
    public  void setProgressVisible(boolean visibility){
        if (loadingView != null ) {
            loadingView.setProgressVisible(visibility);
        }
    }
    public  void setProgress(int progress){
        if(loadingView != null ) {
            loadingView.setProgress(progress);
        }
    }
    /**
     * Reuses the host's search model when present. Otherwise it creates a NavBarDefault and
     * registers it on the host so later calls find it. pageHost must already be set.
     */
    @Override
    public void ensureNavBar() {
        if (navBar == null) {
            navBar = pageHost.getSearchModel();
        }
        if (navBar == null) {
            navBar = new NavBarDefault(getContext(), this);
            pageHost.setSearchModel((NavBarDefault) navBar);
        }
    }

    /**
     * Marks the presenter unloaded and hides loading. Subclasses decide whether an error view
     * appears.
     */
    @Override
    public void onLoadFailed() {
        presenter.setLoaded(false);
        hideLoading();
    }

    public void createLoadingViewsDone() {
    }
}
