/*
 * Shows UsualFixBean contacts in a RecyclerView, each row with an avatar, a name, a
 * department-and-title line and optional chat and phone buttons. Every bind stores the row
 * position as the tag of the row, chat and phone views. The listeners attached in
 * onCreateViewHolder read that tag back and forward it to the first, second or third
 * OnItemClickListener. The beans list is used as passed and indexed directly by position. Each
 * visibility is set in both branches because a recycled holder keeps whatever the previous row
 * left.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.util.UserSession;
import app.main.tool.common.AvatarImageLoader;
import shared.kit.app.ui.main.contact.addressbook.commongroup.CommonContactViewHolder;
import app.service.ServiceLocator;
import app.filing.OnItemClickListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommonContactAdapter extends RecyclerView.Adapter<CommonContactViewHolder> {

    public final List<UsualFixBean> beans;
    public final Context context;

    /**
     * The first listener receives row clicks, the second chat button clicks and the third phone
     * button clicks. Each must be set before its view can be tapped, because dispatch calls it
     * without a check.
     */
    public OnItemClickListener firstClickListener;
    public OnItemClickListener secondClickListener;
    public OnItemClickListener thirdClickListener;

    public CommonContactAdapter(Context context, List<UsualFixBean> beans) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CommonContactViewHolder holder, int position) {
        holder.getItemLayout().setTag(position);
        holder.getPhoneView().setTag(position);
        holder.getChatView().setTag(position);
        // The selection view is always hidden in this list, and the row is forced visible in case
        // a recycled holder had hidden it.
        holder.getSelectView().setVisibility(View.GONE);
        holder.getItemLayout().setVisibility(View.VISIBLE);
        UsualFixBean bean = beans.get(position);
        String str_name = bean.getDisplayname();

        // The photo url is made absolute through ICommonInfoProvider, then handed to the avatar
        // loader together with the name, background color, userguid and photoexist.
        String photoUrl = ServiceLocator.get(ICommonInfoProvider.class).getAbsoluteUrl(bean.getPhotourl());
        AvatarImageLoader.loadAvatar(holder.getAvatarImage(), holder.getAvatarText(), str_name,
                photoUrl,
                bean.getBackgroundcolor(),
                bean.getUserguid(),
                Boolean.TRUE.equals(bean.getPhotoexist()));

        holder.getNameView().setText(bean.getDisplayname());

        // Only the separator differs by index. For example, baseouname "Sales" with title
        // "Manager" gives "Sales Manager", a title alone gives "Manager", and a baseouname alone
        // gives "Sales " with a trailing space, because every non-empty element except the last
        // index gets a space.
        String[] ouList = new String[]{bean.getBaseouname(), bean.getTitle()};
        //部门和职位的展示。
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ouList.length; i++) {
            if (!TextUtils.isEmpty(ouList[i])) {
                if (i != ouList.length - 1) {
                    sb.append(ouList[i]).append(" ");
                } else {
                    sb.append(ouList[i]);
                }
            }
        }
        // Empty only when both parts are null or empty, in which case the line is removed.
        if (TextUtils.isEmpty(sb)) {
            holder.getDeptView().setVisibility(View.GONE);
        } else {
            holder.getDeptView().setVisibility(View.VISIBLE);
            holder.getDeptView().setText(sb);
        }

        // Chat is offered only when the contact has a ccworksequenceid and the session has an im
        // type.
        if (TextUtils.isEmpty(bean.getCcworksequenceid()) || TextUtils.isEmpty(UserSession.getInstance().getImType())) {
            holder.getChatView().setVisibility(View.GONE);
        } else {
            holder.getChatView().setVisibility(View.VISIBLE);
        }

        // Masked numbers cannot be dialed
        if (TextUtils.isEmpty(bean.getMobile()) || bean.getMobile().contains("*")) {
            // isEmpty is tested first, so contains is never called on a null mobile.
            holder.getPhoneView().setVisibility(View.GONE);
        } else {
            holder.getPhoneView().setVisibility(View.VISIBLE);
        }
    }

    @NotNull
    @Override
    public CommonContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_common_item, parent, false);
        CommonContactViewHolder holder = new CommonContactViewHolder(view);
        // Attached once per holder; each dispatch uses the position tag set by the most recent
        // bind.
        holder.getItemLayout().setOnClickListener(v -> dispatchFirstClick(v));
        holder.getChatView().setOnClickListener(v -> dispatchSecondClick(v));
        holder.getPhoneView().setOnClickListener(v -> dispatchThirdClick(v));
        return holder;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setFirstClickListener(OnItemClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
    }

    /**
     * The tag is unboxed from Integer. It is set on every bind, so every bound row has one.
     */
    private void dispatchFirstClick(View view) {
        firstClickListener.onItemClick(this, view, (Integer) view.getTag());
    }

    public void setSecondClickListener(OnItemClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
    }

    private void dispatchSecondClick(View view) {
        secondClickListener.onItemClick(this, view, (Integer) view.getTag());
    }

    public void setThirdClickListener(OnItemClickListener thirdClickListener) {
        this.thirdClickListener = thirdClickListener;
    }

    private void dispatchThirdClick(View view) {
        thirdClickListener.onItemClick(this, view, (Integer) view.getTag());
    }
}
