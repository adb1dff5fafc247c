/*
 * Lists a person's work entries in a RecyclerView whose adapter wraps the workList field. setData
 * refills that same list in place rather than replacing it, so the adapter made in
 * onActivityCreated keeps seeing the current entries. Entries set before the adapter exists are
 * kept and shown once it is built.
 */
package work.platform.app.v820.main.contact.details.workdetail;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailAdapter;
import com.quaralia.pagerouter.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.search.FrmBasePage;

/**
 * 人员详情-工作信息页：每个任职一项（部门、职务、办公电话、办公地址、传真）
 */
@Route(path = "/fragment/personWorkDetailFragment")
public class PersonWorkDetailFragment extends FrmBasePage {

    public final List<ContactPeopleDetailBean.WorkInfo> workList = new ArrayList<>();
    public PersonWorkDetailAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PersonWorkDetailAdapter(getContext(), workList);
        recyclerView.setAdapter(adapter);
        setLayout(recyclerView);
    }

    /**
     * 人员详情加载后由详情页注入（页面启动后）；bean 可能为 null
     */
    public void setData(ContactPeopleDetailBean bean) {
        // Clearing first means a null bean or a null work list leaves the page empty instead of
        // still showing the previous person.
        workList.clear();
        if (bean != null && bean.getWorkinfos() != null) {
            workList.addAll(bean.getWorkinfos());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
