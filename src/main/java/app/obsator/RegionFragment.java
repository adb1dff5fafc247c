/*
 * Reads the tabguid argument once and passes it to the platform chooser as tabGuid. It reads the
 * stored platform name again on every resume, so a choice made there shows on return.
 */
package app.obsator;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.core.ConfigStore;
import app.search.FrmBasePage;

/**
 * 区域：当前交易平台（ejs_last_platform_name），可切换到区域选择页
 */
@Route(path = "/fragment/region")
public class RegionFragment extends FrmBasePage {
    public TextView regionView;
    public String tabGuid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.obsator_region_fragment);
        pageHost.setTitle(getString(R.string.obsator_region_title));
        pageHost.getSearchModel().hideBack();
        if (getArguments() != null) {
            // Without arguments tabGuid stays null, and the chooser receives a null tabGuid.
            tabGuid = getArguments().getString("tabguid");
        }
        regionView = (TextView) findViewById(R.id.tv_region);
        findViewById(R.id.btn_change_region).setOnClickListener(v -> PageRouter.getsInstance()
                .build("/activity/choosePlatform").withString("tabGuid", tabGuid).navigation(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        String name = ConfigStore.INSTANCE.getString("ejs_last_platform_name");
        // An empty or missing name shows the none string; otherwise the name fills the
        // current-region format.
        regionView.setText(TextUtils.isEmpty(name) ? getString(R.string.obsator_region_none)
                : getString(R.string.obsator_region_current, name));
    }
}
