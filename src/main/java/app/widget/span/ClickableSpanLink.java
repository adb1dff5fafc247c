package app.widget.span;

import android.text.style.ClickableSpan;

/**
 * 可点击的文字链接（点击与样式由使用者实现）
 */
public abstract class ClickableSpanLink extends ClickableSpan {
}
