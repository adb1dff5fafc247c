/*
 * Shows a horizontal row of tabs, one inflated view per title, inside a LinearLayout, and draws an
 * indicator bar under or over the selected tab's title. setTabData stores the titles, copies style
 * values from SlidingTabData and builds or rebinds the tab views. setCurrentTab records the
 * previous and new index and rebinds the tabs. After the next global layout it animates the
 * indicator between the two tabs' spans, and onAnimationUpdate feeds each step into indicatorRect
 * for onDraw. Once applyTabData has enabled deferred update, onDraw recomputes the rectangle from
 * layout only on the first draw or after requestRedraw, so it does not overwrite animated values.
 */
package com.quaralia.app.v820.widget.tablist;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import lib.common.app.ui.widget.tab.OnTabSelectListener;
import lib.common.app.ui.widget.tab.SlidingTabData;
import app.core.device.DeviceIdentity;
import app.common.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    public LinearLayout tabContainer;
    public int indicatorGravity;
    /**
     * Index selected before the latest setCurrentTab call; the animation starts from this tab's
     * span.
     */
    public int lastTab;
    public int currentTab;
    /**
     * Number of titles at the last refreshTabViews call; onDraw draws nothing while it is zero.
     */
    public int tabCount;
    public OnTabSelectListener tabSelectListener;
    public List<String> titleList = new ArrayList<>();
    /**
     * Indicator span in tabContainer coordinates; only left and right are set, and onDraw derives
     * the vertical bounds from the view height.
     */
    public Rect indicatorRect = new Rect();
    public GradientDrawable indicatorDrawable = new GradientDrawable();
    public long animDuration;
    /**
     * Holds whichever tab view was last inflated or rebound, overwritten on every loop pass.
     */
    public View tabView;
    public TextView tabTitleView;
    public ValueAnimator indicatorAnimator;
    public AccelerateInterpolator interpolator;
    /**
     * When true, onDraw recomputes indicatorRect only when needsIndicatorUpdate or pendingRefresh
     * is set, leaving animated values alone in between.
     */
    public boolean useDeferredUpdate;
    public boolean needsIndicatorUpdate;
    public int indicatorColor;
    /**
     * A negative width, such as the -1 set by applyIndicatorStyle, makes the indicator span the
     * whole tab view instead of being centred on the title.
     */
    public float indicatorWidth;
    public float indicatorHeight;
    public float indicatorRadius;
    public float unselectedTextSize;
    public float selectedTextSize;
    public int selectedTextColor;
    public int unselectedTextColor;
    public Context context;
    public int tabTextStyle;

    public CustomTabLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        animDuration = 100L;
        interpolator = new AccelerateInterpolator();
        // Starts true so the first draw with deferred update enabled still computes an initial
        // indicator position.
        needsIndicatorUpdate = true;

        currentSpan = new IndicatorSpan();
        lastSpan = new IndicatorSpan();
        pendingRefresh = Boolean.FALSE;
        pendingOffset = false;

        // FrameLayout normally skips onDraw, and the indicator is painted there, so drawing must
        // be enabled.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        tabContainer = new LinearLayout(context);
        addView(tabContainer);

        // Created once with the two shared span objects; startIndicatorAnimation resets its values
        // before every run.
        indicatorAnimator = ValueAnimator.ofObject(new SpanEvaluator(), lastSpan, currentSpan);
        indicatorAnimator.addUpdateListener(this);
    }

    /**
     * Only replaces the list; the tab views keep their old titles until refreshTabViews runs.
     */
    public void setmTitleList(ArrayList<String> mTitleList) {

        this.titleList = mTitleList;

    }

    public List<String> getmTitleList() {

        return titleList;

    }

    public String[] redCircleFlags;

    /**
     * Rebuilds the tabs so the badge values take effect at once.
     */
    public void setIsShowRedCricle(String[] redCircleFlags) {
        this.redCircleFlags = redCircleFlags;
        refreshTabViews();
    }

    /**
     * 设置Tab数据
     */
    public void setTabData(SlidingTabData slidingTabData) {
        try {
            // The titles are set before styling and rebuilding, since refreshTabViews sizes the
            // tab list from them. An exception is printed and passed on to the caller.
            titleList = slidingTabData.getTitles();

            applyTabData(slidingTabData);
            refreshTabViews();

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置监听
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * 设置当前位置
     */
    public void setCurrentTab(int currentTab) {
        // Selecting the tab that is already current does nothing, so no animation or rebind
        // happens.
        if (currentTab != this.currentTab) {
            this.lastTab = this.currentTab;
            this.currentTab = currentTab;
            // Rebinding first changes typeface, size and colour, which can change title widths, so
            // the spans are measured only after the following layout pass.
            refreshTabViews();

            // Guards the layout callback so the animation runs once for this change even if layout
            // happens again before the listener is removed.
            pendingOffset = true;
            // 执行布局刷新动画
            try {
                final ViewTreeObserver observer = tabContainer.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewTreeObserver liveObserver = tabContainer.getViewTreeObserver();
                            if (liveObserver.isAlive()) {
                                // Removes itself first so later layout passes do not start further
                                // animations.
                                liveObserver.removeOnGlobalLayoutListener(this);
                            }
                            if (pendingOffset) {
                                startIndicatorAnimation();
                                pendingOffset = false;
                            }
                            Logger2.debug(() -> "CustomTabLayout addOnGlobalLayoutListener");
                        }
                    });
                } else {
                    // With no live observer there is no layout pass to wait for, so the animation
                    // starts from the current positions.
                    startIndicatorAnimation();
                }
            } catch (Exception e) {
                Logger2.debug(() -> "CustomTabLayout addOnGlobalLayoutListener" + e.getMessage());
                startIndicatorAnimation();
            }
        }
    }

    /**
     * 刷新View
     */
    public void refreshTabViews() {

        // The tab count always follows the title list, so tabCount and the number of children
        // match after this call.
        this.tabCount = titleList.size();

        int count = tabContainer.getChildCount();

        // Any size change drops and re-inflates every tab, and all click listeners with them; an
        // equal count keeps the views and only rebinds text and style.
        if (count != tabCount) {
            tabContainer.removeAllViews();
            for (int i = 0; i < tabCount; i++) {
                // 手动inflate
                tabView = View.inflate(context, R.layout.layout_tab_left, null);
                // The tag carries the tab's index for the click listener, which reads it back
                // instead of the captured position.
                tabView.setTag(i);

                addTab(i, tabView);

            }
        } else {

            // When the number of titles matches the existing tabs, only the existing children are
            // rebound.
            for (int i = 0; i < count; i++) {
                tabView = tabContainer.getChildAt(i);

                bindTabView(i, tabView);

            }
        }
    }

    /**
     * 添加Tab
     */
    public void addTab(final int position, View tabView) {

        bindTabView(position, tabView);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index from the tag, so a click works out which tab it was from the
                // view itself.
                int position = (int) v.getTag();

                // Clicking the current tab neither re-selects nor notifies the listener; otherwise
                // the selection and animation happen before the callback.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(position);
                    }
                }
            }
        });

        // 添加tab
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inserted at its own index, so children stay in title order when they are added in a loop
        // from zero.
        tabContainer.addView(tabView, position, lp_tab);
    }

    public void bindTabView(int i, View tabView) {

        // The inflated layout must contain both the title TextView and the badge button.
        tabTitleView = (TextView) tabView.findViewById(R.id.tv_tab_title);
        QMUIRoundButton rbTv = tabView.findViewById(R.id.rb_tv);

        tabTitleView.setText(titleList.get(i));

        // A text style of zero makes only the selected title bold; any other style keeps all
        // titles normal.
        if (tabTextStyle == 0) {
            if (i == getCurrentTab()) {
                tabTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tabTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            tabTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // 设置颜色
        if (i == getCurrentTab()) {
            // TextView.setTextSize takes scaled pixels, so the sizes from applyTabData, 16 by
            // default, are sp values.
            tabTitleView.setTextSize(selectedTextSize);
            tabTitleView.setTextColor(selectedTextColor);
        } else {

            tabTitleView.setTextColor(unselectedTextColor);
            tabTitleView.setTextSize(unselectedTextSize);
        }
        // Badges are applied only when there is one flag per tab and more than one tab; otherwise
        // the badge keeps whatever visibility it had.
        if (redCircleFlags != null && redCircleFlags.length == tabCount && redCircleFlags.length > 1) {

            // A flag of "0" hides the badge; any other string is shown as its text.
            if ("0".equals(redCircleFlags[i])) {
                rbTv.setVisibility(INVISIBLE);
            } else {
                rbTv.setText(redCircleFlags[i]);
                rbTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新指示器位置
     */
    public void updateIndicatorRect() {

        // Requires currentTab to name an existing child. Example: tab left 200, title left 10,
        // title width 60, indicator width 20 give centre 240, so the span runs from 230 to 250.
        View currentTabView = tabContainer.getChildAt(this.currentTab);
        TextView currentTabTitleView = (TextView) currentTabView.findViewById(R.id.tv_tab_title);

        // The title width is halved with integer division before the float subtraction, so a width
        // of 61 counts as 30.
        float left = currentTabView.getLeft() + currentTabTitleView.getLeft() + currentTabTitleView.getWidth() / 2
                - indicatorWidth / 2;
        float right = currentTabView.getLeft() + currentTabTitleView.getLeft() + currentTabTitleView.getWidth() / 2
                + indicatorWidth / 2;

        // 默认为Tab宽度
        if (indicatorWidth < 0) {
            indicatorRect.left = currentTabView.getLeft();
            indicatorRect.right = currentTabView.getRight();
        } else {
            indicatorRect.left = (int) left;
            indicatorRect.right = (int) right;
        }
        Logger2.debug(() -> describeIndicatorRect());
    }

    /**
     * A mutable left and right pair that the animator interpolates.
     */
    public static class IndicatorSpan {
        public float left;
        public float right;
    }

    public static class SpanEvaluator implements TypeEvaluator<IndicatorSpan> {
        @Override
        public IndicatorSpan evaluate(float fraction, CustomTabLayout.IndicatorSpan start, CustomTabLayout.IndicatorSpan end) {
            // Linear interpolation on each edge: at fraction 0.5 from left 100 to left 300 the
            // result is 200.
            float left = start.left + fraction * (end.left - start.left);
            float right = start.right + fraction * (end.right - start.right);
            // Returns a new object each step, so the shared start and end spans are never changed
            // by the animation.
            IndicatorSpan indicatorSpan = new IndicatorSpan();
            indicatorSpan.left = left;
            indicatorSpan.right = right;
            return indicatorSpan;
        }
    }

    public IndicatorSpan currentSpan;
    public IndicatorSpan lastSpan;
    /**
     * Set by requestRedraw and cleared by onDraw once it has recomputed the indicator from layout.
     */
    public Boolean pendingRefresh;
    /**
     * True from setCurrentTab until its layout callback has started the animation.
     */
    public boolean pendingOffset;

    private Object describeCurrentSpan() {
        StringBuilder builder = new StringBuilder();

        builder.append("CustomTabLayout");
        builder.append(" ").append("mCurrentP.left:").append(currentSpan.left).append("mCurrentP.right:").append(currentSpan.right);
        return builder.toString();
    }

    private Object describeLastSpan() {
        StringBuilder builder = new StringBuilder();

        builder.append("CustomTabLayout");
        builder.append(" ").append("mLastP.left:").append(lastSpan.left).append("mLastP.right:").append(lastSpan.right);
        return builder.toString();
    }

    private Object describeIndicatorRect() {
        StringBuilder builder = new StringBuilder();

        builder.append("CustomTabLayout");
        builder.append(" ").append("mIndicatorRect.left:").append(indicatorRect.left).append("mIndicatorRect.right:").append(indicatorRect.right);
        return builder.toString();
    }

    /**
     * 执行动画
     */
    public void startIndicatorAnimation() {
        computeIndicatorOffsets();
        // Stops when the old and new spans match, as happens when both tabs' titles sit at the
        // same place, so no zero-length animation runs.
        if (Math.abs(lastSpan.left - currentSpan.left) < 0.000001f && Math.abs(lastSpan.right - currentSpan.right) < 0.000001f) {
            // 误差校准
            Logger2.debug(() -> "CustomTabLayout calcOffset()  误差校准计算为0");
            return;
        }

        // Cancelling first lets a fast second selection start from fresh values instead of running
        // beside the old animation.
        if (indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }

        // Passes the just-updated span objects again so the animator uses the current start and
        // end values.
        indicatorAnimator.setObjectValues(lastSpan, currentSpan);
        indicatorAnimator.setInterpolator(interpolator);
        indicatorAnimator.setDuration(animDuration);
        indicatorAnimator.start();
    }

    // 计算指示器偏移值
    public final void computeIndicatorOffsets() {
        // Both currentTab and lastTab must name existing children; the spans are rounded to whole
        // pixels by the int casts, just as indicatorRect is.
        View currentTabView = tabContainer.getChildAt(currentTab);
        TextView currentTitle = (TextView) currentTabView.findViewById(R.id.tv_tab_title);
        currentSpan.left = (int) (currentTabView.getLeft() + currentTitle.getLeft() + currentTitle.getWidth() / 2 - indicatorWidth / 2);
        currentSpan.right = (int) (currentTabView.getLeft() + currentTitle.getLeft() + currentTitle.getWidth() / 2 + indicatorWidth / 2);

        View lastTabView = tabContainer.getChildAt(lastTab);
        TextView lastTitle = (TextView) lastTabView.findViewById(R.id.tv_tab_title);
        lastSpan.left = (int) (lastTabView.getLeft() + lastTitle.getLeft() + lastTitle.getWidth() / 2 - indicatorWidth / 2);
        lastSpan.right = (int) (lastTabView.getLeft() + lastTitle.getLeft() + lastTitle.getWidth() / 2 + indicatorWidth / 2);
        // 默认为Tab宽度
        if (indicatorWidth < 0) {
            currentSpan.left = currentTabView.getLeft();
            currentSpan.right = currentTabView.getRight();
            lastSpan.left = lastTabView.getLeft();
            lastSpan.right = lastTabView.getRight();
        }
        Logger2.debug(() -> describeCurrentSpan());
        Logger2.debug(() -> describeLastSpan());
    }

    /**
     * dp to px
     */
    public int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 1dp at density 2.625 gives
        // 3.125, so 3.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 动画监听
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is the span built by SpanEvaluator, cut to whole pixels for the rectangle.
        IndicatorSpan span = (IndicatorSpan) animation.getAnimatedValue();
        indicatorRect.left = (int) span.left;
        indicatorRect.right = (int) span.right;
        invalidate();
    }

    /**
     * 绘制指示器
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger2.debug(() -> "CustomTabLayout onDraw");
        // Edit mode and an empty title list skip the indicator; the container's children still
        // draw on their own.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        if (useDeferredUpdate) {
            // 延时刷新
            if (needsIndicatorUpdate || pendingRefresh) {
                needsIndicatorUpdate = false;
                pendingRefresh = Boolean.FALSE;
                updateIndicatorRect();
            }
        } else {
            updateIndicatorRect();
        }

        // draw indicator line
        if (indicatorHeight > 0) {

            indicatorDrawable.setColor(indicatorColor);

            // Bottom gravity places the bar in the last indicatorHeight pixels of the view; any
            // other gravity puts it at the top. The rectangle is shifted by the left padding,
            // where the container sits.
            if (indicatorGravity == Gravity.BOTTOM) {
                indicatorDrawable.setBounds(paddingLeft + indicatorRect.left, height - (int) indicatorHeight, paddingLeft + indicatorRect.right, height);
            } else {
                indicatorDrawable.setBounds(paddingLeft + indicatorRect.left, 0, paddingLeft + indicatorRect.right, (int) indicatorHeight);
            }

            indicatorDrawable.setCornerRadius(indicatorRadius);

            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger2.debug(() -> "CustomTabLayout onLayout");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.debug(() -> "CustomTabLayout onMeasure");
    }

    /**
     * 请求重绘
     */
    public void requestRedraw() {
        // Stopping the animation keeps later update callbacks from replacing the position about to
        // be read from layout.
        if (indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        // Makes the next onDraw recompute the indicator from current layout even with deferred
        // update on.
        pendingRefresh = Boolean.TRUE;
        invalidate();
    }

    public void applyIndicatorStyle(SlidingTabData slidingTabData) {

        // With no indicator data the bar is 2dp high with 1dp corners in the default colour and
        // spans the full tab width.
        if (slidingTabData.getIndicator() == null) {
            indicatorColor = Color.parseColor("#2E6BE5");
            indicatorHeight = dpToPx(2);
            indicatorWidth = -1;
            indicatorRadius = dpToPx(1);
        } else {

            int barInt0 = slidingTabData.getIndicator().getColor();

            indicatorColor = barInt0 == 0 ? Color.parseColor("#2E6BE5") : barInt0;

            int barH = slidingTabData.getIndicator().getHeight();

            // A height of zero means 3dp here, unlike the 2dp used when no indicator data is
            // given.
            indicatorHeight = barH == 0 ? dpToPx(3) : dpToPx(barH);

            int barWidth = slidingTabData.getIndicator().getWidth();
            // A width of zero becomes -1, which selects the full-tab-width indicator.
            indicatorWidth = barWidth == 0 ? -1 : dpToPx(barWidth);

            int indicatorRadius = slidingTabData.getIndicator().getCornerRadius();
            this.indicatorRadius = indicatorRadius == 0 ? dpToPx(1) : dpToPx(indicatorRadius);

            slidingTabData.getIndicator().isFlat();
        }
    }

    /**
     * 应用设置数据
     */
    public void applyTabData(SlidingTabData slidingTabData) {
        applyIndicatorStyle(slidingTabData);
        applyDefaultColors();
        // Turns on deferred update, so after this only the first draw or requestRedraw makes
        // onDraw recompute the rectangle.
        this.useDeferredUpdate = true;
        indicatorGravity = Gravity.BOTTOM;
        int bottomDividerColor;

        if (slidingTabData.hasBottomDivider()) {
            bottomDividerColor = Color.parseColor("#f5f6f7");
        } else {
            bottomDividerColor = Color.parseColor("#ffffff");
        }
        float bottomDividerHeight = dpToPx(1);
        float dividerWidth = dpToPx(0);

        // Zero sizes fall back to 16; sizes given are stored unchanged as sp values.
        int titleSize = slidingTabData.getUnselectedTextSize() == 0 ? 16 : slidingTabData.getUnselectedTextSize();
        this.unselectedTextSize = titleSize;
        int selTxtSize = slidingTabData.getSelectedTextSize() == 0 ? 16 : slidingTabData.getSelectedTextSize();
        this.selectedTextSize = selTxtSize;

        // A colour of zero cannot be used as a value because it means "not set", so both text
        // colours then fall back to the same default.
        this.selectedTextColor = slidingTabData.getSelectedTextColor() == 0 ? Color.parseColor("#333333") : slidingTabData.getSelectedTextColor();
        this.unselectedTextColor = slidingTabData.getUnselectedTextColor() == 0 ? Color.parseColor("#333333") : slidingTabData.getUnselectedTextColor();

        // Read by bindTabView, where zero means bold for the selected tab.
        tabTextStyle = slidingTabData.getTextStyle();

        animDuration = 100;

        int padding = slidingTabData.getTabPadding();
        float paddingLeft;
        float paddingRight;
        if (padding == 0) {
            paddingLeft = paddingRight = (float) DeviceIdentity.getScreenWidth(context) / slidingTabData.getTitles().size();
        } else {
            paddingLeft = paddingRight = dpToPx(padding);
        }

    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void applyDefaultColors() {
        int bottomDividerColor = Color.parseColor("#ffffff");
        dpToPx(1F);
    }
}
