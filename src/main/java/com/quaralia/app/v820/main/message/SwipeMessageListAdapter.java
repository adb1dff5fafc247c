package com.quaralia.app.v820.main.message;

import com.quaralia.app.R;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.presenter.MainMessagePresenter;
import com.quaralia.app.v820.main.message.swiperecyclerview.BaseSwipeAdapter;
import com.google.gson.JsonObject;

import ext.collections.CollectionFilters;
import lib.core.app.databinding.MessageItemBinding;
import app.main.tool.common.AvatarImageLoader;
import app.util.UserSession;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.device.DensityUtil;
import app.plugin.PageRouter2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SwipeMessageListAdapter extends BaseSwipeAdapter<SwipeMessageListAdapter.ViewHolder> {

    public List<Map<String, Object>> dataList;
    public int filterType = 0;

    public static class ViewHolder extends BaseSwipeAdapter.SwipeViewHolder {
        public MessageItemBinding binding;

        public ViewHolder(@NonNull MessageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public SwipeMessageListAdapter(List<Map<String, Object>> dataList) {
        super(dataList);
    }

    private void adjustTextWidth(TextView textView) {
        ViewGroup parent = (ViewGroup) textView.getParent();
        int parentWidth = parent.getWidth();
        int maxLimitWidth = parentWidth - DensityUtil.dp2px(context, 40.0F);
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (textWidth > maxLimitWidth) {
            layoutParams.width = maxLimitWidth;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        textView.setLayoutParams(layoutParams);
    }

    public void postAdjustTextWidth(TextView titleTxt) {
        titleTxt.post(new Runnable() {
            @Override
            public void run() {
                adjustTextWidth(titleTxt);
            }
        });

    }

    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, view, position);
        }
    }

    private boolean onItemLongClick(int position, View view) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(this, view, position);
        }
        return true;
    }

    public void updateItem(Map<String, Object> item) {
        int index = dataList.indexOf(item);
        notifyItemChanged(index);
    }

    public void removeItem(Map<String, Object> item) {
        int index = dataList.indexOf(item);
        dataList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void onBindSwipeViewHolder(@NonNull ViewHolder holder, int position, LinearLayout swipeView) {
        Map<String, Object> item = dataList.get(position);

        String title = MainMessagePresenter.MessageDataUtil.getTitle(item);
        int chatType = MainMessagePresenter.MessageDataUtil.getChatType(item);
        if (TextUtils.isEmpty(title) && (chatType == 2 || chatType == 3)) {
            //尝试获取群聊或者聊天室名称
            fetchGroupTitle(item, holder);
        }
        String icon = MainMessagePresenter.MessageDataUtil.getIcon(item);

        holder.binding.title.setText(title);
        holder.binding.content.setText(Html.fromHtml(MainMessagePresenter.MessageDataUtil.getContent(item)));
        boolean showOvalAvatar = MainMessagePresenter.MessageDataUtil.isImMessage(item);
        holder.binding.avatar.setOval(showOvalAvatar);
        holder.binding.avatar.setOvalStyle(showOvalAvatar);
        if (chatType == 1) {
            if (!TextUtils.isEmpty(icon) && icon.startsWith("file:///")) {
                //本地圖片
                AvatarImageLoader.loadAvatar(holder.binding.avatar, holder.binding.badge, title, icon, null);
            } else {
                AvatarImageLoader.loadRemoteAvatar(holder.binding.avatar, holder.binding.badge, title, icon, null);
            }
        } else {
            holder.binding.badge.setVisibility(View.GONE);
            holder.binding.avatar.setBackground(null);
            if (!showOvalAvatar) {
                if (!TextUtils.isEmpty(icon)) {
                    //添加Glide的header
                    LazyHeaders.Builder builder = new LazyHeaders.Builder();
                    String token = HttpHelper.getBearerToken();
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("Authorization", token);
                    }
                    LazyHeaders headers = builder.build();
                    GlideUrl glideUrl = new GlideUrl(icon, headers);
                    RequestBuilder<Drawable> glideBuilder =
                        Glide.with(holder.binding.avatar).load(glideUrl);
                    glideBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o,
                            Target<Drawable> target, boolean b) {
                            holder.binding.avatar.setImageResource(MainMessagePresenter.MessageDataUtil.getHeadIconRes(item));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object o,
                            Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                    glideBuilder.into(holder.binding.avatar);
                } else {
                    holder.binding.avatar.setImageResource(MainMessagePresenter.MessageDataUtil.getHeadIconRes(item));
                }
            } else {
                AvatarImageLoader.loadAvatar(holder.binding.avatar, holder.binding.badge, title, icon,
                    new RequestOptions().error(MainMessagePresenter.MessageDataUtil.getHeadIconRes(item)));
            }
        }
        holder.binding.time.setText(MainMessagePresenter.MessageDataUtil.getFormattedSendTime(item));
        boolean isAllowPush = MainMessagePresenter.MessageDataUtil.isEnable(item);
        int tipCount = MainMessagePresenter.MessageDataUtil.getUnreadCount(item);
        if (!isAllowPush) {
            holder.binding.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.binding.unreadDot.setVisibility(View.GONE);
        }
        if (tipCount < 1) {
            holder.binding.countBadge.setVisibility(View.INVISIBLE);
            holder.binding.countDot.setVisibility(View.INVISIBLE);
        } else {
            if (tipCount > 99) {
                holder.binding.countBadge.setText("99+");
            } else {
                holder.binding.countBadge.setText(String.valueOf(tipCount));
            }
            if (isAllowPush) {
                holder.binding.countBadge.applyNormalStyle();
                holder.binding.countBadge.setVisibility(View.VISIBLE);
                holder.binding.countDot.setVisibility(View.INVISIBLE);
            } else {
                if (showDotWhenMuted) {
                    holder.binding.countBadge.setVisibility(View.INVISIBLE);
                    holder.binding.countDot.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.countBadge.applyMutedStyle();
                    holder.binding.countBadge.setVisibility(View.VISIBLE);
                    holder.binding.countDot.setVisibility(View.INVISIBLE);
                }
            }
        }
        holder.itemView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
        if (chatType == 2 || !showOvalAvatar) {
            holder.binding.tagView.setVisibility(View.VISIBLE);
            if (!showOvalAvatar) {
                holder.binding.tagView.setVisibility(View.GONE);
            } else {
                holder.binding.tagView.setBackgroundResource(R.mipmap.contacts_bg_group_type);
                holder.binding.tagView.setBackgroundTintList(ColorStateList
                    .valueOf(ContextCompat.getColor(context, R.color.message_tag_blue_bg)));
                holder.binding.tagView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.message_tag_blue_text));
                holder.binding.tagView.setText("群组");
            }
            postAdjustTextWidth(holder.binding.title);
        } else {
            holder.binding.tagView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateSwipeViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageItemBinding binding = MessageItemBinding
            .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        binding.getRoot().setOnClickListener((v) -> onItemClick(holder.getAdapterPosition(), v));
        binding.getRoot().setOnLongClickListener((v) -> onItemLongClick(holder.getAdapterPosition(), v));
        return holder;
    }

    public void fetchGroupTitle(Map<String, Object> item, ViewHolder holder) {
        int chatType = MainMessagePresenter.MessageDataUtil.getChatType(item);
        String chatId = MainMessagePresenter.MessageDataUtil.getChatId(item);
        String currentImType = UserSession.getInstance().getImType();
        if (!TextUtils.isEmpty(currentImType) && !TextUtils.equals("ccim", currentImType)) {
            final Map<String, String> params = new HashMap<>(2);
            if (chatType == 2) {
                params.put("method", "getGroupInfo");
                params.put("groupid", chatId);
            } else if (chatType == 3) {
                params.put("method", "getRoomInfo");
                params.put("roomid", chatId);
            }
            PageRouter2.getInstance().invoke(context,
                currentImType, "provider", "serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            if (chatType == 2) {
                                if (jsonObject.has("groupname")) {
                                    holder.binding.title.setText(jsonObject.get("groupname").getAsString());
                                    item.put("title", jsonObject.get("groupname").getAsString());
                                }
                            } else {
                                if (jsonObject.has("roomname")) {
                                    holder.binding.title.setText(jsonObject.get("roomname").getAsString());
                                    item.put("title", jsonObject.get("roomname").getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject element) {
                    }
                });
        }
    }

    public void applyFilter() {
        // Narrows sourceList into dataList by filterType; any unknown type resets to 0 (no filter)
        switch (filterType) {
            case 1:
                dataList = CollectionFilters.filter(sourceList,
                    m -> {
                        int chatType = MainMessagePresenter.MessageDataUtil.getChatType(m);
                        return (chatType == 1 || chatType == 7);
                    });
                break;
            case 2:
                dataList = CollectionFilters.filter(sourceList,
                    m -> MainMessagePresenter.MessageDataUtil.getChatType(m) == 2
                );
                break;
            case 3:
                dataList = CollectionFilters.filter(sourceList,
                    m -> MainMessagePresenter.MessageDataUtil.getUnreadCount(m) > 0
                );
                break;
            case 4:
                dataList = CollectionFilters.filter(sourceList,
                    m -> !MainMessagePresenter.MessageDataUtil.isImMessage(m)
                );
                break;
            default:
                filterType = 0;
                dataList = sourceList;
                break;
        }
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return dataList.get(position);
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    @Override
    public void setData(List<Map<String, Object>> dataList) {
        super.setData(dataList);
        applyFilter();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public List<View> getSwipeMenuViews(int position) {
        final Map<String, Object> item = getItem(position);
        String[] titleArr;
        final LinkedList<View> viewsList = new LinkedList<>();
        boolean istop = MainMessagePresenter.MessageDataUtil.isTop(item);
        if (item != null && MainMessagePresenter.MessageDataUtil.isImMessage(item)) {
            if (MainMessagePresenter.MessageDataUtil.getUnreadCount(item) == 0) {
                titleArr = new String[]{context.getString(R.string.msg_remove), (istop ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top))};
            } else {
                titleArr = new String[]{context.getString(R.string.msg_remove),
                        (istop ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top)),
                        context.getString(R.string.msg_readed)};
            }
        } else {
            boolean isAllowPush = MainMessagePresenter.MessageDataUtil.isEnable(item);
            titleArr = new String[]{context.getString(R.string.msg_remove),
                    (istop ? context.getString(R.string.msg_cancel_top) : context.getString(R.string.msg_top)),
                    (isAllowPush ? context.getString(R.string.msg_notification_close) :
                            context.getString(R.string.msg_notification_open))};
        }
        for (int i = titleArr.length - 1; i >= 0; i--) {
            String title = titleArr[i];
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(title);
            textView.setTextColor(Color.WHITE);
            if (TextUtils.equals(title, context.getString(R.string.msg_notification_close))
                    || TextUtils.equals(title, context.getString(R.string.msg_notification_open))
                    || TextUtils.equals(title, context.getString(R.string.msg_ingnore))
                    || TextUtils.equals(title, context.getString(R.string.msg_readed))) {
                textView.setBackgroundColor(Color.parseColor("#36B389"));
                textView.setTag(0);
            } else if (TextUtils.equals(title, context.getString(R.string.msg_top)) ||
                TextUtils.equals(title, context.getString(R.string.msg_cancel_top))) {
                textView.setBackgroundColor(Color.parseColor("#2E6BE5"));
                textView.setTag(1);
            } else if (TextUtils.equals(title, context.getString(R.string.msg_remove))) {
                textView.setBackgroundColor(Color.parseColor("#E03F3F"));
                textView.setTag(2);
            } else {
                textView.setBackgroundColor(Color.GRAY);
            }
            textView.setPadding(DensityUtil.dp2px(context, 10), 0, DensityUtil.dp2px(context, 10), 0);
            viewsList.add(textView);
        }
        return viewsList;
    }
}
