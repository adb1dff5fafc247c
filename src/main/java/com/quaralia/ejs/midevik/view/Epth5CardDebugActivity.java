/*
 * Shows one web card on a debug screen so that its height and side margins can be tried out while
 * it runs. onCreate reads the EJSBean from the "bean" extra, then builds the toolbar and the
 * views, and first adds the card at 350 dp high with a margin of 0. The update button changes the
 * size and margins of the card already on screen. Pull-to-refresh throws the card away and builds
 * a new one from the same two fields. Both paths reject negative numbers.
 */
package com.quaralia.ejs.midevik.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.card.CardView;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import app.core.device.DensityUtil;
import app.core.device.DeviceIdentity;
import app.common.util.NumberUtil;
import app.ejs.page.BaseFragment;
import app.search.ui.SearchController;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.Serializable;

/**
 * 调试模式的一个卡片界面 指定卡片高度和外边距
 * @see FrmBaseActivity
 */
public class Epth5CardDebugActivity extends FrmBaseActivity {
    //外部设置的信息
    public EJSBean ejsBean; //EJSBean 作为入参
    // vg
    public FrameLayout cardContainer;
    public CustomRefreshLayout refreshLayout;
    public EditText marginInput;
    public EditText heightInput;
    public Button updateButton;
    public TextView paramsTip;

    /**
     * The card now on screen. Each addCard replaces it, and resizeCard and setCardMargin read it,
     * doing nothing while it is null.
     */
    public WebCardView cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.midevik_card_debug);
        pageControl.setFullScreen(false);
        initToolbar();
        Intent intent = getIntent();
        //bean
        if(intent.hasExtra("bean")) {
            Serializable serializable = intent.getSerializableExtra("bean");
            if (serializable instanceof EJSBean) {
                this.ejsBean = (EJSBean) serializable;
            }
        }
        //参数检查
        if(ejsBean ==null){
            // A missing bean, or an extra of another type, closes the page before initView, so no
            // card is ever built.
            toast("参数异常");
            finish();
            return;
        }
        //初始化界面
        initView();
    }

    public void initToolbar() {
        SearchController s = pageControl.getSearchModel();
        s.show();
        s.setTitle("调试模式");
        // -1 is the ARGB int for opaque white, and the title is set to opaque black.
        s.setBackground(-1);
        s.setTitleColor(0xFF000000);
        // The first NB image slot becomes a close button that finishes the activity.
        NbImageView view = getNbViewHolder().nbRightIvs[0];
        view.setVisibility(View.VISIBLE);
        view.setImageResource(R.mipmap.img_midevik_close);
        view.setOnClickListener(this::onCloseClick);
    }

    public void initView(){
        //vg
        cardContainer = findViewById(R.id.fl_card_container);
        refreshLayout = findViewById(R.id.customRefreshLayout);
        //输入框
        marginInput = findViewById(R.id.et_margin);
        heightInput = findViewById(R.id.et_height);
        updateButton = findViewById(R.id.btn_update);
        //提示
        paramsTip = findViewById(R.id.tv_card_params);
        updateButton.setOnClickListener(this::onUpdateClick);
        //刷新回调
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // These starting texts match the values given to addCard below, so the fields and the tip
        // agree on margin 0 and height 350.
        marginInput.setText("0");
        heightInput.setText("350");
        addCard(350,0);
    }

    private void onCloseClick(View view){
        finish();
    }

    private void onUpdateClick(View v){
        applyParams();
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        refreshCard();
    }


    public void addCard(int height,int margin) {
        cardView = new WebCardView(getContext());
        //隐藏 头部
        cardView.getHeaderViewHolder().setVisibility(View.GONE);
        // The height arrives in dp. The converted value sizes the container slot and is also
        // passed to loadCard.
        int cardHeight = DensityUtil.dp2px(this,height);
        //vg 的 LayoutParams
        FrameLayout.LayoutParams vgLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,cardHeight);
        cardView.loadMiniH5(getSupportFragmentManager(),ejsBean,cardHeight);
        cardContainer.addView(cardView, vgLayoutParams);

        vgLayoutParams.gravity = Gravity.CENTER;
        // This runs after cardView is assigned and attached, because setCardMargin acts on that
        // field.
        setCardMargin(margin);
        showParamsTip(margin, height);
    }

    /**
     *  刷新卡片
     */
    public void refreshCard(){
        // While the card is still loading nothing is rebuilt, but the y(600) call below still
        // runs.
        if(!cardView.isLoading()){
            int margin = NumberUtil.parseInt(marginInput.getText(),0);
            // The second argument is the default given to NumberUtil.parseInt, matching the
            // starting 0 and 350. For example, a margin of "-4" shows the error toast and keeps
            // the old card.
            int height = NumberUtil.parseInt(heightInput.getText(),350);
            if(margin<0 || height<0){
                toast("参数错误");
            }else {
                // All children are removed first, so the container holds only the new card. The
                // container takes the new card height plus its padding, as resizeCard gives it on
                // update; the new card's page is not built yet, so resizeCard itself can't run here.
                cardContainer.removeAllViews();
                ViewGroup.LayoutParams containerParams = cardContainer.getLayoutParams();
                containerParams.height = DensityUtil.dp2px(this, height) + cardContainer.getPaddingTop() + cardContainer.getPaddingBottom();
                cardContainer.setLayoutParams(containerParams);
                addCard(height, margin);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(600);
        }
    }

    /**
     * 改变卡片高度
     */
    public void resizeCard(int height){
        if(cardView !=null) {
            int cardHeight = DensityUtil.dp2px(this, height);
            ViewGroup.LayoutParams vgLayoutParams = cardContainer.getLayoutParams();
            // The container takes the card height plus its own top and bottom padding. For
            // example, a 700 px card with 16 px padding on each side gives a 732 px container.
            vgLayoutParams.height = cardHeight + cardContainer.getPaddingTop() + cardContainer.getPaddingBottom();
            cardContainer.setLayoutParams(vgLayoutParams);

            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            // A card that has no layout params yet gets new full-width ones.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
            }
            layoutParams.height = cardHeight;
            cardView.setLayoutParams(layoutParams);
            //内置fragment的高度
            BaseFragment ejsFragment = cardView.getEjsFragment();
            if (ejsFragment != null) {
                // The embedded fragment is given the card height minus CardView.getHeaderHeight().
                ejsFragment.setWebViewHeight(cardHeight -CardView.getHeaderHeight());
            }
        }
    }

    /**
     * 改变卡片的外边距
     */
    public void setCardMargin(int margin){
        if(cardView !=null){
            int dm = DensityUtil.dp2px(margin);
            // Only the left and right margins are set; the top and bottom stay at 0.
            cardView.setCardMargins(dm,0,dm,0);
        }
    }

    public void applyParams(){
        DeviceIdentity.hideSoftInput(this);
        int margin = NumberUtil.parseInt(marginInput.getText(),0);
        int height = NumberUtil.parseInt(heightInput.getText(),350);
        // Negative input stops here before anything changes, so margin and height are always
        // applied together.
        if(margin<0 || height<0){
            toast("参数错误");
            return;
        }
        //margin
        setCardMargin(margin);
        //高度
        resizeCard(height);
        showParamsTip(margin,height);
        toast("卡片参数调整成功");
    }

    public void showParamsTip(int margin,int height){
        // The string resource takes the margin first, then the height, as its format arguments.
        paramsTip.setText(getString(R.string.card_debug_params_tip,margin,height));
    }
}
