/*
 * Shows a non-cancelable, centred dialog that lists camera monitors. Tapping an enabled row
 * records its index. The choose button then plays that monitor's URL in a player view supplied by
 * the caller, saves the URL under now_show_url in ConfigStore, and hides the dialog. Tapping a
 * disabled row clears the selection and shows a toast with the monitor's name.
 */
package app.bjm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.project.bjm.bean.BjmMonitorBean;
import com.tencent.liteav.demo.superplayer.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.core.device.DensityUtil;

import app.mobile.feature.project.ui.adapter.MonitorAdapter;

import java.util.List;

public class CameraDialog extends Dialog {
    public Context                 context;
    public MonitorAdapter          adapter;
    public List<BjmMonitorBean>    monitors;
    public SuperPlayerView         playerView;
    /**
     * The context must be an Activity, since onCreate casts it to read the display size.
     */
    public CameraDialog(Context context, List<BjmMonitorBean> monitors, SuperPlayerView playerView) {
        super(context, R.style.SecretDialog);
        this.context=context;
        this.monitors = monitors;
        this.playerView=playerView;
    }
    /**
     * Index into monitors of the chosen row, or -1 when no enabled row is selected; it is not
     * reset when the dialog hides.
     */
    public int selectedIndex=-1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(com.quaralia.mobileframenew.mshield.jiangxi.R.layout.bjm_camera_dialog);
        LinearLayout ll_camera=findViewById(com.quaralia.mobileframenew.mshield.jiangxi.R.id.ll_camera);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dialog width is four fifths of the screen width; for a 1080-pixel display that is 864
        // pixels.
        layoutParams.width = display.getWidth() * 4  / 5;
        ViewGroup.LayoutParams params=ll_camera.getLayoutParams();
        // List height grows by 60dp per monitor up to three rows, then caps at 180dp and scrolls:
        // two monitors give 120dp, five give 180dp, and none gives 0.
        if (monitors.size()>3){
            params.height= DensityUtil.dp2px(180);
        }
        else {
            params.height=DensityUtil.dp2px(monitors.size()*60);
        }
        ll_camera.setLayoutParams(params);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // Only the close and choose buttons hide the dialog; back presses and outside touches are
        // ignored.
        setCancelable(false);
        RecyclerView rv_camera=findViewById(com.quaralia.mobileframenew.mshield.jiangxi.R.id.rv_camera);
        rv_camera.setLayoutManager(new LinearLayoutManager(context));
        if (adapter==null){
            adapter=new MonitorAdapter(monitors);
        }
        else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener((v,pos)->selectItem(v,pos));
        rv_camera.setAdapter(adapter);
        findViewById(com.quaralia.mobileframenew.mshield.jiangxi.R.id.iv_close).setOnClickListener(v->onCloseClick(v));
        findViewById(com.quaralia.mobileframenew.mshield.jiangxi.R.id.btn_choose).setOnClickListener(v->onChooseClick(v));
    }

    private void onChooseClick(View v) {
        if (selectedIndex!=-1){
            SuperPlayerModel playerModel=new SuperPlayerModel();
            playerModel.url=monitors.get(selectedIndex).getPlayUrl();
            ConfigStore.INSTANCE.putString("now_show_url",monitors.get(selectedIndex).getPlayUrl());
            playerView.playWithModel(playerModel);
        }
        // Hides even when nothing is selected, so choose then acts like close.
        hide();
    }

    private void onCloseClick(View v) {
        hide();
    }

    private void selectItem(View v,int pos){
        // Enabled state is checked at tap time, and a disabled row's name is appended to the
        // localized message.
        if (monitors.get(pos).isEnabled()){
            selectedIndex=pos;
        }
        else {
            selectedIndex=-1;
            ToastUtil.show(context.getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.bjm_not_enabled)+monitors.get(pos).getMonitorName());

        }
    }
}
