package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.core.structure.R;

import app.common.util.Logger2;

public class FrmFragmentActivity extends FrmBaseActivity {

    public static void go(Context context, Class<?> clazz) {
        go(context, clazz, null);
    }

    public static void go(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, FrmFragmentActivity.class);
        intent.putExtra("fragment", clazz.getName());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getSearchModel().hide();
        try {
            String fragmentName = getIntent().getStringExtra("fragment");
            Bundle bundle = getIntent().getBundleExtra("data");
            if (!TextUtils.isEmpty(fragmentName)) {
                Fragment f = (Fragment) Class.forName(fragmentName).newInstance();
                if (bundle != null)
                    f.setArguments(bundle);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.baseContent, f);
                transaction.commit();
            } else {
                Logger2.debug(() -> fragmentName + "");
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
