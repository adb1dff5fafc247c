/*
 * Shows a person's phone numbers and email as text rows above a RecyclerView of the groups they
 * belong to. The views are built in code in onActivityCreated. show() redraws from the bean field
 * and is called both from there and from setData. It returns early while infoLayout is null, so a
 * bean set before the views exist is drawn once they are built.
 */
package work.platform.app.v820.main.contact.details.personalinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.personal_information.ContactPeopleDetailGroupAdapter;
import com.quaralia.pagerouter.annotation.Route;

import app.search.FrmBasePage;

/**
 * 人员详情-基本信息页：手机、短号、办公电话、住宅电话、邮箱，以及所在的我的分组
 */
@Route(path = "/fragment/personalInfoFragment")
public class PersonalInfoFragment extends FrmBasePage {

    public LinearLayout infoLayout;
    public ContactPeopleDetailGroupAdapter groupAdapter;
    public ContactPeopleDetailBean bean;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(infoLayout);
        RecyclerView groupList = new RecyclerView(getContext());
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new ContactPeopleDetailGroupAdapter(getContext(), null);
        groupList.setAdapter(groupAdapter);
        root.addView(groupList);
        setLayout(root);
        show();
    }

    /**
     * 人员详情加载后由详情页注入（页面启动后）；bean 可能为 null
     */
    public void setData(ContactPeopleDetailBean bean) {
        this.bean = bean;
        show();
    }

    public void show() {
        if (infoLayout == null) {
            return;
        }
        // Rows are removed before the bean check, so a null bean clears earlier rows. The group
        // list keeps its previous contents in that case.
        infoLayout.removeAllViews();
        if (bean == null) {
            return;
        }
        addRow(R.string.contact_mobile_num, bean.getMobile());
        addRow(R.string.contact_short_num, bean.getShortmobile());
        addRow(R.string.contact_office_num, bean.getTelephoneoffice());
        addRow(R.string.contact_home_num, bean.getTelephonehome());
        addRow(R.string.contact_mail_address, bean.getEmail());
        // The adapter gets the bean's group list and is then refreshed as a whole.
        groupAdapter.setGroupList(bean.getGrouplist());
        groupAdapter.notifyDataSetChanged();
    }

    private void addRow(int label, String value) {
        // Null or empty values produce no row. For example, with only mobile and email set, just
        // two rows appear.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = new TextView(getContext());
        // The label text and the value are joined by two spaces in a single TextView.
        row.setText(getString(label) + "  " + value);
        infoLayout.addView(row);
    }
}
