/*
 * Lays out one organization level as a single list: the level's users first, then one header row
 * with the department count if there are any sub-departments, then one row per sub-department.
 * Every row uses the same DepartmentViewHolder and shows only the part for its kind, so
 * onBindViewHolder picks the kind from the position alone. The position is stored as a tag on both
 * clickable layouts. The click handlers read it back and report user rows by user index and
 * department rows by department index to separate listeners. A department whose guid matches the
 * signed-in user's ouguid gets a my-department tag.
 */
package com.quaralia.app.v820.main.contact.organizational;

import com.quaralia.app.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import shared.core.app.feature.main.contact.organization.DepartmentViewHolder;
import app.main.tool.common.AvatarImageLoader;
import app.core.AppContext;
import app.filing.OnItemClickListener;
import app.service.ServiceLocator;
import app.core.device.DensityUtil;

import org.jetbrains.annotations.NotNull;

public class NextDepartmenAdapter extends RecyclerView.Adapter<DepartmentViewHolder> {

    public Context context;
    public OnItemClickListener ouClickListener;
    public OnItemClickListener userClickListener;
    public final OrganizationBean organization;
    /**
     * Read once, when the adapter is built, from the user info's ouguid; departments whose guid
     * equals it are tagged as the user's own.
     */
    public final String currentOuGuid;

    public NextDepartmenAdapter(Context context, OrganizationBean organization) {
        this.organization = organization;
        this.context = context;
        this.currentOuGuid = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("ouguid");
    }

    @NotNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View conventView = LayoutInflater.from(context).inflate(R.layout.wpl_next_department_item, viewGroup, false);
        DepartmentViewHolder holder = new DepartmentViewHolder(conventView);
        // Listeners are attached once per holder, not on each bind, so the position must come from
        // the tag set in onBindViewHolder. ouClickListener must be set before a department row is
        // tapped.
        holder.getOuLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // department rows follow the users and the subordinate header
                ouClickListener.onItemClick(NextDepartmenAdapter.this, v, (Integer) v.getTag() - 1 - organization.getUserlist().size());
            }
        });
        holder.getUserLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User rows come first, so the tag is already the user index.
                userClickListener.onItemClick(NextDepartmenAdapter.this, v, (Integer) v.getTag());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        // Both layouts get the tag on every bind because a recycled holder may switch between user
        // and department rows.
        holder.getOuLayout().setTag(position);
        holder.getUserLayout().setTag(position);

        if (organization != null) {
            // With 3 users and 2 departments, positions 0 to 2 are users, 3 is the header and 4 to
            // 5 are departments.
            if (position < organization.getUserlist().size()) {
                holder.getUserLayout().setVisibility(View.VISIBLE);
                holder.getOuLayout().setVisibility(View.GONE);
                holder.getSubordinateTitle().setVisibility(View.GONE);
                if (organization.getUserlist() != null) {
                    OrganizationBean.UserlistBean mUserlistBean = organization.getUserlist().get(position);
                    if (mUserlistBean != null) {
                        Boolean photoExist = mUserlistBean.getPhotoexist();
                        String userName = mUserlistBean.getDisplayname();
                        String AvatarUrl = "";
                        // The photo URL is made absolute through the common info provider and
                        // passed as host. The user's src goes in as the avatar URL, together with
                        // the name and background color.
                        String host = ServiceLocator.get(ICommonInfoProvider.class).getAbsoluteUrl(mUserlistBean.getPhotourl());
                        AvatarUrl = mUserlistBean.getSrc();
                        AvatarImageLoader.load(holder.getAvatarView(), userName, AvatarUrl, mUserlistBean.getBackgroundcolor(), host, photoExist);
                        holder.getUserNameText().setText(userName);
                        // The second line is hidden when both title and base department are empty.
                        // It shows only the base department when the title is empty, and otherwise
                        // reads like "Sales（Manager）".
                        if (TextUtils.isEmpty(mUserlistBean.getTitle()) && TextUtils.isEmpty(mUserlistBean.getBaseouname())) {
                            holder.getDescText().setVisibility(View.GONE);
                        } else {
                            holder.getDescText().setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(mUserlistBean.getTitle())) {
                                holder.getDescText().setText(mUserlistBean.getBaseouname());
                            } else {
                                holder.getDescText().setText(mUserlistBean.getBaseouname() + "（" + mUserlistBean.getTitle() + "）");
                            }
                        }
                    }
                    // The first user row gets 13dp of top padding instead of 10dp, which gives the
                    // top of the list extra space.
                    if (position == 0) {
                        holder.getUserLayout().setPadding(0, DensityUtil.dp2px(AppContext.getApplication(), 13), 0, DensityUtil.dp2px(AppContext.getApplication(), 10));
                    } else {
                        holder.getUserLayout().setPadding(0, DensityUtil.dp2px(AppContext.getApplication(), 10), 0, DensityUtil.dp2px(AppContext.getApplication(), 10));
                    }
                }
            } else if (position == organization.getUserlist().size()) {
                holder.getUserLayout().setVisibility(View.GONE);
                holder.getOuLayout().setVisibility(View.GONE);
                holder.getSubordinateTitle().setVisibility(View.VISIBLE);
                // The header shows the subordinate-department label followed by the department
                // count in full-width brackets.
                holder.getSubordinateTitle().setText(context.getString(R.string.wpl_contact_subordinate_department) + "（" + organization.getOulist().size() + "）");
            } else {
                holder.getUserLayout().setVisibility(View.GONE);
                holder.getOuLayout().setVisibility(View.VISIBLE);
                holder.getSubordinateTitle().setVisibility(View.GONE);
                // The department index is the position minus one minus the user count; with 3
                // users, position 5 maps to department 1.
                holder.getOuNameText().setText(organization.getOulist().get(position - 1 - organization.getUserlist().size()).getOuname());
                holder.getUserCountText().setText(organization.
                        getOulist().get(position - 1 - organization.getUserlist().size()).getUsercount() + "人");
                String ouGuid = organization.
                        getOulist().get(position - organization.getUserlist().size() - 1).getOuguid();
                // An empty guid never counts as the user's own department.
                if (!TextUtils.isEmpty(ouGuid)) {
                    if (ouGuid.equals(currentOuGuid)) {
                        holder.getMyDeptTag().setVisibility(View.VISIBLE);
                        holder.getMyDeptTag().setText(context.getString(R.string.choose_person_mydept));
                    } else {
                        holder.getMyDeptTag().setVisibility(View.GONE);
                    }
                } else {
                    holder.getMyDeptTag().setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Null lists count as zero, and a null organization gives an empty list.
        int oulistSize = 0;
        int userListSize = 0;
        if (organization != null) {
            if (organization.getOulist() != null) {
                oulistSize = organization.getOulist().size();
            }
            if (organization.getUserlist() != null) {
                userListSize = organization.getUserlist().size();
            }
        }
        // With no departments there is no header row, so only users are counted.
        if (oulistSize == 0) {
            return userListSize;
        }
        // one extra row for the subordinate department header
        return oulistSize + userListSize + 1;
    }

    public void setOuClickListener(OnItemClickListener mListener) {
        this.ouClickListener = mListener;
    }

    public void setUserClickListener(OnItemClickListener mListener) {
        this.userClickListener = mListener;
    }

    /**
     * Clears the context reference. onCreateViewHolder and the header text read it, so call this
     * only once the list is no longer shown.
     */
    public void release() {
        if (context != null) {
            context = null;
        }
    }


}
