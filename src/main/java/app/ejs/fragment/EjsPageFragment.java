/*
 * Fragment for an EJS page whose only added behaviour is hiding the shared loading indicator once
 * its activity is created.
 */
package app.ejs.fragment;

import android.os.Bundle;

import com.quaralia.ejs.bean.EJSBean;

import app.ejs.page.BaseFragment;

public class EjsPageFragment extends BaseFragment {

    public static EjsPageFragment newInstance(EJSBean ejsBean) {
        EjsPageFragment ejsPageFragment = new EjsPageFragment();
        Bundle bundle = new Bundle();
        // Changes the caller's bean itself before storing it under the bean key.
        ejsBean.pageStyle = -1;
        bundle.putSerializable("bean", ejsBean);
        ejsPageFragment.setArguments(bundle);
        return ejsPageFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoadingController.getInstance().hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
