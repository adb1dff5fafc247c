/*
 * Lists the candidate units of a LoginSettingBean in a RecyclerView and marks the unit whose
 * isdefaultlogin is "1". Binding sets each row's tag to its ouguid. A click flags only the clicked
 * row as "1", redraws the list, and passes the row view to the activity's listener, which reads
 * the tag and sends it to the server. The activity shares the bean and replaces it through setBean
 * after each load.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import lib.base.app.databinding.OuItemBinding;

import java.util.List;

public class PartInfoAdapter extends RecyclerView.Adapter<PartInfoAdapter.Holder> {
    /**
     * Flag value that marks the chosen row. onItemClick writes the same literal "1".
     */
    public final String selectedState = "1";
    private LoginSettingBean bean;
    private View.OnClickListener listener;
    public final Context context;

    public PartInfoAdapter(Context context, LoginSettingBean bean) {
        this.bean = bean;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OuItemBinding binding = OuItemBinding.inflate(LayoutInflater.from(context), parent, false);
        Holder holder = new Holder(binding);
        // The lambda captures the holder, not a position, so the position is read at click time
        // and stays correct after rows are rebound.
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            // A position outside the list leaves the holder unchanged. getItemCount returns the
            // list size, so this only guards against a list that changed in between.
            if (oulist != null && oulist.size() > position) {
                LoginSettingBean.OuList ouItem = oulist.get(position);
                if (ouItem != null) {
                    OuItemBinding ouBinding = holder.itemOuBinding;
                    // Every bind forces the row height to wrap content and sets the name margins
                    // to 20 dp, converted to pixels for the current density. This overrides the
                    // values in the item layout.
                    final ViewGroup.LayoutParams lp = ouBinding.getRoot().getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ouBinding.getRoot().setLayoutParams(lp);
                    ouBinding.extraView.setVisibility(View.GONE);
                    final ConstraintLayout.LayoutParams childLp = (ConstraintLayout.LayoutParams) ouBinding.tvOuName.getLayoutParams();
                    childLp.topMargin = QMUIDisplayHelper.dp2px(context, 20);
                    childLp.bottomMargin = QMUIDisplayHelper.dp2px(context, 20);
                    childLp.leftMargin = QMUIDisplayHelper.dp2px(context, 20);
                    ouBinding.tvOuName.setLayoutParams(childLp);

                    // Example: fullouname "Sales" with title "East" shows "Sales - East". An empty
                    // or null title shows just "Sales".
                    if (TextUtils.isEmpty(ouItem.getTitle())) {
                        ouBinding.tvOuName.setText(ouItem.getFullouname());
                    } else {
                        ouBinding.tvOuName.setText(ouItem.getFullouname() + " - " + ouItem.getTitle());
                    }

                    // TextUtils.equals treats a null flag as not selected, giving the plain color
                    // and no check icon.
                    if (TextUtils.equals(ouItem.getIsdefaultlogin(), selectedState)) {
                        ouBinding.tvOuName.setTextColor(ContextCompat.getColor(context, R.color.blue_2e6be5));
                        ouBinding.ivSelected.setImageResource(R.mipmap.port_selected);
                        ouBinding.ivSelected.setVisibility(View.VISIBLE);
                    } else {
                        ouBinding.tvOuName.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033));
                        ouBinding.ivSelected.setVisibility(View.GONE);
                    }
                    // The activity sends this tag as the new default. A null ouguid gives a null
                    // tag, which the activity ignores.
                    holder.itemView.setTag(ouItem.getOuguid());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null bean or null list gives zero rows, which is the state before the first load.
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            if (oulist != null) {
                return oulist.size();
            }
        }
        return 0;
    }

    /**
     * This does not notify the view, so the caller must call notifyDataSetChanged, as
     * displayViewData does.
     */
    public void setBean(LoginSettingBean bean) {
        this.bean = bean;
    }

    private void onItemClick(Holder holder, View view) {
        // The layout position is compared with list indices. For example, clicking the third row
        // sets index 2 to "1" and every other item to "0", so at most one row stays flagged.
        int clickPosition = holder.getLayoutPosition();
        if (bean != null) {
            List<LoginSettingBean.OuList> oulist = bean.getOulist();
            if (oulist != null) {
                for (int i = 0; i < oulist.size(); i++) {
                    LoginSettingBean.OuList ouItem = oulist.get(i);
                    if (i == clickPosition) {
                        ouItem.setIsdefaultlogin("1");
                    } else {
                        ouItem.setIsdefaultlogin("0");
                    }
                }
                // The redraw comes first, and then the listener receives the itemView, whose tag
                // was set in onBindViewHolder.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClick(holder.itemView);
                }
            }
        }
    }

    public LoginSettingBean getBean() {
        return bean;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    public static class Holder extends RecyclerView.ViewHolder {
        public final OuItemBinding itemOuBinding;

        public Holder(@NonNull OuItemBinding itemOuBinding) {
            super(itemOuBinding.getRoot());
            this.itemOuBinding = itemOuBinding;
        }
    }

}
