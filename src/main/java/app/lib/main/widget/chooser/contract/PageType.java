/*
 * Names the pages of the choose-person screen, in the order its comment lists them.
 */
package app.lib.main.widget.chooser.contract;

/**
 * 选人界面的各页：首页、组织架构、我的分组、群聊
 */
public enum PageType {
    Main, Person, Group, ChatGroup
}
