package work.platform.app.widget.sendto;

import com.quaralia.pagerouter.annotation.Route;

import work.platform.app.widget.chooseperson.view.fragment.ChooseMainFragment;

/**
 * 转发文件的选人首页：入口同选人首页，“我的电脑”、群聊、最近联系人由 SendToActivity 的参数打开
 */
@Route(path = "/fragment/sendtomain")
public class SendToMainFragment extends ChooseMainFragment {
}
