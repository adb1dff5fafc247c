/*
 * Checks whether a message bean is an instant message; a null bean never counts as one.
 */
package app.message.separate;

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;

/**
 * 消息类别：emsgType 为 1 的是即时消息（IM会话），其余是通知消息
 */
public final class MessageTypeHelper {
    private MessageTypeHelper() {
    }

    public static boolean isCcimBean(BaseMessageBean bean) {
        return bean != null && bean.getEmsgType() == 1;
    }
}
