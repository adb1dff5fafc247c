/*
 * Lists message types, each with a SwitchButton that is on when isEnable reports false for the
 * type. One listener serves every switch. Each switch's tag holds its row position, so the
 * listener can tell which row changed. Binding detaches the listener while it sets the switch
 * state.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.quaralia.ui.widget.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * 消息类型的免打扰开关：开关打开为免打扰（isenable 为 0），tag 为行位置。
 */
public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.ViewHolder> {
    public Context context;
    public List<Map<String, Object>> dataList;
    public SwitchButton.OnCheckedChangeListener checkedChangeListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTypeName;
        public SwitchButton sbNoDisturb;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTypeName = itemView.findViewById(R.id.tv_typename);
            sbNoDisturb = itemView.findViewById(R.id.tb_msg_nodisturb);
        }
    }

    public MessageTypeAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Rows already bound keep the earlier listener until they are bound again.
     */
    public void setCheckedChangeListener(SwitchButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_messagetype_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, Object> item = dataList.get(position);
        holder.tvTypeName.setText(MessageDataUtil.getTitle(item));
        // The tag is reset on every bind because a recycled holder may have shown another
        // position.
        holder.sbNoDisturb.setTag(position);
        // The listener is cleared before setChecked and restored after it. This keeps the state
        // set during binding from reaching the listener as a user toggle.
        holder.sbNoDisturb.setOnCheckedChangeListener(null);
        holder.sbNoDisturb.setChecked(!MessageDataUtil.isEnable(item));
        holder.sbNoDisturb.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
