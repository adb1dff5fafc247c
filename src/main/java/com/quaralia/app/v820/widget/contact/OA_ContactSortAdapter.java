package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.List;

import app.contact.mygroup.item.ContactGroupViewHolder;
import app.main.tool.common.AvatarImageLoader;
import app.service.ServiceLocator;

/**
 * 按首字母排好序的联系人列表：每个字母的第一行显示字母栏
 */
public class OA_ContactSortAdapter extends RecyclerView.Adapter<ContactGroupViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public final List<ContactData.ListBean> members;
    public OnItemClickListener itemClickListener;

    public OA_ContactSortAdapter(Context context, ContactData data) {
        this.context = context;
        this.members = data.getList() == null ? new ArrayList<>() : data.getList();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ContactGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ContactGroupViewHolder holder = new ContactGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_contact_my_group_item, parent, false));
        holder.getContentView().setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactGroupViewHolder holder, int position) {
        ContactData.ListBean member = members.get(position);
        String letter = member.getLetter();
        boolean first = position == 0 || !TextUtils.equals(letter, members.get(position - 1).getLetter());
        holder.getLetterView().setVisibility(first ? View.VISIBLE : View.GONE);
        holder.getLetterView().setText(letter);
        String photo = TextUtils.isEmpty(member.getPhotourl()) ? "" : ServiceLocator.get(ICommonInfoProvider.class).getAbsoluteUrl(member.getPhotourl());
        AvatarImageLoader.loadAvatar(holder.getAvatarView(), holder.getInitialView(), member.getObjectname(), photo, null,
                member.getObjectguid(), Boolean.TRUE.equals(member.getPhotoexist()));
        holder.getNameView().setText(member.getObjectname());
        String dept = TextUtils.isEmpty(member.getTitle()) ? member.getBaseouname() : member.getBaseouname() + " " + member.getTitle();
        holder.getCountView().setText(dept == null ? "" : dept);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
