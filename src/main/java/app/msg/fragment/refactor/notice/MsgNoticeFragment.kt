/*
 * Drives the notice message tab, which puts the shared message layout inside a pull-to-refresh
 * container. Pulling and every resume ask the presenter to reload. The spinner is finished when
 * the base class's lazy load runs. customRefreshLayout is lateinit and set in initViews, which
 * must run before onLazyLoad.
 */
package app.msg.fragment.refactor.notice

import android.view.ViewGroup
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.ui.widget.refresh.CustomRefreshLayout
import e.e.a.m.MsgFragmentBinding
import app.message.separate.MsgBaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

@Route(path = "/fragment/refactor_msg_notice")
open class MsgNoticeFragment : MsgBaseFragment() {

    lateinit var customRefreshLayout: CustomRefreshLayout

    override fun getPageType(): Int {
        // Returns 0 for this notice page; the IM page returns 1.
        return 0
    }

    private fun onRefresh(it: RefreshLayout) {
        reloadNotices()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Ends any refresh spinner after the base lazy load; throws if initViews has not set the
        // layout yet.
        customRefreshLayout.finishRefresh()
    }

    override fun initViews() {
        val baseBinding = MsgFragmentBinding.inflate(layoutInflater)
        binding = baseBinding

        customRefreshLayout = CustomRefreshLayout(context).apply {
            setBackgroundResource(R.color.base_bg)
            addView(baseBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnRefreshListener {
                onRefresh(it)
            }
        }

        setLayout(customRefreshLayout)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on pull-to-refresh.
        presenter?.reloadData()
    }

    open fun reloadNotices() {
        presenter?.reloadData()
    }
}
