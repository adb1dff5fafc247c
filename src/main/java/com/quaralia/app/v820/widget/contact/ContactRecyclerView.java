package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.bean.ContactData;

import app.core.device.DensityUtil;

/**
 * 联系人列表视图：顶部的人数栏 + 列表
 */
public class ContactRecyclerView extends LinearLayout {
    private final LinearLayout llTopTitle;
    private final RecyclerView recycler;

    public ContactRecyclerView(Context context, ContactData data) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llTopTitle = new LinearLayout(context);
        int padding = DensityUtil.dp2px(context, 16);
        llTopTitle.setPadding(padding, padding / 2, padding, padding / 2);
        TextView countView = new TextView(context);
        int count = data == null || data.getList() == null ? 0 : data.getList().size();
        countView.setText("共" + count + "人");
        llTopTitle.addView(countView);
        addView(llTopTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recycler = new RecyclerView(context);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public LinearLayout getLlTopTitle() {
        return llTopTitle;
    }

    public RecyclerView getRecycler() {
        return recycler;
    }
}
