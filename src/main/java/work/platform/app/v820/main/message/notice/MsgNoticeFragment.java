package work.platform.app.v820.main.message.notice;

import com.quaralia.pagerouter.annotation.Route;

import app.message.im.MsgImFragment;

/**
 * 消息中心的通知页：与即时消息页同样的列表（左滑菜单：删除、置顶、开关提醒），没有 IM 登录状态栏。
 */
@Route(path = "/fragment/msg_notice")
public class MsgNoticeFragment extends MsgImFragment {

    @Override
    public void refreshOnResume() {
        // the message centre refreshes the notices itself
    }
}
