/*
 * Shows an about page for one applet: its icon, name, description, version, provider, app id, and
 * its alias and filing number when present. onCreate reads the Epth5Bean and merges in any
 * description stored locally. It then finds the views, binds what it already knows, and asks the
 * network for a fresh detail. A fresh result is saved to AppletStorage, copied into the same detail
 * object and bound again, so bindDetail may run twice. As an AppletHost, the activity joins its
 * applet's app-id group and closes with a slide-down animation.
 */
package com.quaralia.ejs.h5applets.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import app.net.core.handler.RequestTransformer;
import app.network.observer.ResponseMapper;
import app.ejs.info.AppInfoRepository;
import applet.stack.AppletHost;
import applet.stack.AppletTaskManager;
import lib.common.bridge.storage.cache.AppletStorage;
import com.bumptech.glide.Glide;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * 关于页面
 */
public class Epth5AppletsAboutActivity extends FrmBaseActivity implements AppletHost {

    public RoundedImageView logoImage;
    public TextView titleText,desText,versionText,appIdText,aliasText,isvText,filingNumberText,aliasTipText;
    public Epth5Bean bean;

    /**
     * @param bean 简略对象 入参
     */
    public static void go(Context context, Epth5Bean bean) {
        // This goes with loadIntentBean, which reads the same "epth5bean" key.
        Intent intent = new Intent(context, Epth5AppletsAboutActivity.class);
        intent.putExtra("epth5bean", bean);
        context.startActivity(intent);
    }

    /**
     * Holds the request started by loadDetail. onDestroy calls dispose on it unless isDisposed() returns
     * true.
     */
    public Disposable disposable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.ejs_midevik_about_activity);

        // The order matters: bindDetail needs the views found by initView, and both need bean to
        // be set first.
        loadIntentBean();
        //初始化控件
        initView();
        //绑定数据
        bindDetail();
        //加载数据
        loadDetail();
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Opens the filing-number query page in EJSWebLoader. It uses the detail's own query URL, or
     * the ejs_filing_number_url string when that URL is empty.
     */
    class EJSWebLoaderOnClickListener implements View.OnClickListener{

        Epth5DetailBean detail;
        public EJSWebLoaderOnClickListener(Epth5DetailBean detail){
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Epth5AppletsAboutActivity.this, EJSWebLoader.class);
            String url = detail.getFilingnumberqueryurl();
            if (TextUtils.isEmpty(url)) {
                url = getString(R.string.ejs_filing_number_url);
            }
            intent.putExtra("bean", new EJSBean(url));
            startActivity(intent);
        }
    }

    /**
     * 读取入参 并用本地已有的简介补充
     */
    public void loadIntentBean() {
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("epth5bean");
        // A missing extra leaves bean null. bindDetail and loadDetail then return early, and
        // getAppId gives an empty string.
        bean = (Epth5Bean) serializableExtra;
        if (bean != null && bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean detail = (Epth5DetailBean) bean.epth5Detail;
            //尝试在本地取到一个已有的 app
            IEpth5DetailBean localBean = AppletStorage.getInstance(getAppId(), bean.epth5UriBean.isDebug()).getDetail();
            if (localBean instanceof Epth5DetailBean) {
                Epth5DetailBean localDetail = (Epth5DetailBean) localBean;
                //简介
                if (!TextUtils.isEmpty(localDetail.getDes())) {
                    detail.setDes(localDetail.getDes());
                }
            }
        }
    }
    /**
     * 尝试从远程刷新一个实体类 写入本地
     */
    public void loadDetail() {
        if (bean == null || !(bean.epth5Detail instanceof Epth5DetailBean)) {
            return;
        }
        Epth5DetailBean detail = (Epth5DetailBean) bean.epth5Detail;
        //重新加载
        if(!detail.updateNow()){
            return;
        }
        Epth5UriBean epth5UriBean = bean.epth5UriBean;
        if (epth5UriBean == null) {
            return;
        }
        Observable<BaseData<Epth5DetailBean>> observable = AppInfoRepository.fetchDetail(epth5UriBean);
        if (observable == null) {
            return;
        }
        // The mapping step saves the fetched detail locally before onDetailLoaded sees it. Errors
        // are only printed, and the page keeps the detail it already shows.
        disposable = observable.compose(RequestTransformer.defaultTransformer()).compose(new ResponseMapper<Epth5DetailBean, Epth5DetailBean>() {
            @Override
            public Epth5DetailBean handleCustomData(Epth5DetailBean epth5DetailBean) throws Exception {
                AppletStorage.saveDetail(epth5DetailBean,epth5UriBean.isDebug());
                return epth5DetailBean;
            }
        }).subscribe(newDetail -> {
            onDetailLoaded(detail, newDetail);
        }, Throwable::printStackTrace);
    }

    private void onDetailLoaded(Epth5DetailBean detail, Epth5DetailBean newDetail) throws Exception {
        if (newDetail != null) {
            //更新数据
            detail.copyFrom(newDetail);
            //刷新界面
            bindDetail();
        }
    }
    /**
     * 绑定数据
     */
    public void bindDetail(){
        if(bean ==null || !(bean.epth5Detail instanceof  Epth5DetailBean)){
            return;
        }
        Epth5DetailBean detail = (Epth5DetailBean) bean.epth5Detail;
        // This runs on every bind, so the second bind after the fetch calls it again with the same
        // app id.
        AppletTaskManager.addAppletToAppidGroup(detail.getAppid(), this);
        //logo
        Glide.with(this).load(detail.getIcon()).into(logoImage);
        //名称
        titleText.setText(detail.getName());
        String des = detail.getDes();
        // The description is parsed as HTML. When it is empty, the view keeps whatever text it had
        // before.
        if(!TextUtils.isEmpty(des)){
            desText.setText(Html.fromHtml(des));
        }
        //版本
        versionText.setText(detail.getVersion());
        //提供方
        if (TextUtils.isEmpty(detail.getSource()) || TextUtils.equals(detail.getSource(), "")) {
            isvText.setText(detail.getIsv());
        } else {
            isvText.setText(detail.getSource());
        }
        //appid
        appIdText.setText(detail.getAppid());
        //获取有可能不存在的别名字段
        if(!TextUtils.isEmpty(detail.getAppkeyalias())){
            aliasTipText.setVisibility(View.VISIBLE);
            aliasText.setVisibility(View.VISIBLE);
            aliasText.setText(detail.getAppkeyalias());
        }else{
            aliasTipText.setVisibility(View.GONE);
            aliasText.setVisibility(View.GONE);
        }
        //备案号
        if (!TextUtils.isEmpty(detail.getFilingnumber())) {
            filingNumberText.setVisibility(View.VISIBLE);
            filingNumberText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            filingNumberText.setText(detail.getFilingnumber());
            filingNumberText.setOnClickListener(new EJSWebLoaderOnClickListener(detail));
        }else{
            filingNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    public void initView(){
        logoImage = findViewById(R.id.riv_logo);
        titleText = findViewById(R.id.tv_midevik_title);
        desText = findViewById(R.id.tv_midevik_des);
        versionText = findViewById(R.id.tv_version);
        appIdText = findViewById(R.id.tv_appid);
        aliasText = findViewById(R.id.tv_alias);
        isvText = findViewById(R.id.tv_isv);
        filingNumberText = findViewById(R.id.tv_filing_number);
        aliasTipText = findViewById(R.id.tv_alias_tip);
        pageControl.getSearchModel().hide();
    }

    @Override
    public String getAppId() {
        // Gives an empty string when no bean was passed. loadIntentBean uses this value for its
        // storage lookup.
        return bean != null ? bean.getAppid() : "";
    }

    @Override
    public boolean isKeepAlive() {
        return false;
    }

    @Override
    public Epth5Bean getEnvBean() {
        return bean;
    }

    @Override
    public void finishApplet() {
        finish();
        // The animation pair is set right after finish, so the page leaves by sliding to the
        // bottom.
        overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
    }
}
