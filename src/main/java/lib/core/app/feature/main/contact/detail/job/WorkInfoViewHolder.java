/*
 * Holds the seven views of one work-information row: a divider and six text fields. Each view is
 * found by id once, in the constructor, and the getters return those same instances on every
 * rebind, so binding code makes no repeated lookups.
 */
package lib.core.app.feature.main.contact.detail.job;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

/**
 * 一条工作信息（wpl_person_work_detail_item）
 */
public class WorkInfoViewHolder extends RecyclerView.ViewHolder {
    private final View divider;
    private final TextView ouNameView;
    private final TextView baseOuNameView;
    private final TextView titleView;
    private final TextView officeTelView;
    private final TextView officeAddressView;
    private final TextView faxView;

    public WorkInfoViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null for an id that is absent from the inflated layout. That field
        // then stays null.
        divider = itemView.findViewById(R.id.work_divider);
        ouNameView = itemView.findViewById(R.id.tv_work_ouname);
        baseOuNameView = itemView.findViewById(R.id.tv_work_baseouname);
        titleView = itemView.findViewById(R.id.tv_work_title);
        officeTelView = itemView.findViewById(R.id.tv_work_officetel);
        officeAddressView = itemView.findViewById(R.id.tv_work_officeaddress);
        faxView = itemView.findViewById(R.id.tv_work_fax);
    }

    /**
     * Typed as a plain View, so callers can change only generic View properties on it, not text.
     */
    public View getDivider() {
        return divider;
    }

    public TextView getOuNameView() {
        return ouNameView;
    }

    public TextView getBaseOuNameView() {
        return baseOuNameView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getOfficeTelView() {
        return officeTelView;
    }

    public TextView getOfficeAddressView() {
        return officeAddressView;
    }

    public TextView getFaxView() {
        return faxView;
    }
}
