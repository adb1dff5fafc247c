/*
 * Binds a person's list of work entries to RecyclerView rows, inflating one item layout per entry.
 * Each row copies the entry's text fields, showing null as empty, and replaces an empty title with
 * a string resource. The context is used both for inflation and for that fallback text.
 */
package com.quaralia.app.v820.main.contact.personnel_details.job_information;

import com.quaralia.app.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import lib.core.app.feature.main.contact.detail.job.WorkInfoViewHolder;

import java.util.List;

public class PersonWorkDetailAdapter extends RecyclerView.Adapter<WorkInfoViewHolder> {

	public Context context;
	public final List<ContactPeopleDetailBean.WorkInfo> workList;

	public PersonWorkDetailAdapter(Context context, List<ContactPeopleDetailBean.WorkInfo> workList) {
		this.context = context;
		this.workList = workList;
	}

	@Override
	public void onBindViewHolder(@NonNull WorkInfoViewHolder holder, int position) {
		// The divider is hidden on the first row only, so lines appear between entries. The
		// explicit VISIBLE branch is needed because a recycled holder may come from row 0.
		if (position == 0) {
			holder.getDivider().setVisibility(View.GONE);
		}
		else {
			holder.getDivider().setVisibility(View.VISIBLE);
		}
		ContactPeopleDetailBean.WorkInfo item = workList.get(position);
		holder.getBaseOuNameView().setText(item.getBaseouname() == null ? "" : item.getBaseouname());
		holder.getFaxView().setText(item.getFax() == null ? "" : item.getFax());
		holder.getOfficeTelView().setText(item.getOfficetel() == null ? "" : item.getOfficetel());
		holder.getOfficeAddressView().setText(item.getOfficeaddress() == null ? "" : item.getOfficeaddress());
		holder.getOuNameView().setText(item.getOuname() == null ? "" : item.getOuname());
		// TextUtils.isEmpty treats null and "" alike, so either one shows the fallback text read
		// through context's resources.
		holder.getTitleView()
				.setText(TextUtils.isEmpty(item.getTitle())
						? context.getResources().getString(R.string.personal_no_set_job)
						: item.getTitle());
	}

	@NonNull
	@Override
	public WorkInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View jobView = LayoutInflater.from(context).inflate(R.layout.wpl_person_work_detail_item, parent, false);
		return new WorkInfoViewHolder(jobView);
	}

	/**
	 * Clears the context; onCreateViewHolder and the title fallback both read it.
	 */
	public void detachContext() {
		if (context != null) {
			context = null;
		}
	}

	@Override
	public int getItemCount() {
		return workList.size();
	}

}
