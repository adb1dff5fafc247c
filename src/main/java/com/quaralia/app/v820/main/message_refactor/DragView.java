package com.quaralia.app.v820.main.message_refactor;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 置顶消息的拖拽面板：盖在消息页上，contentPanel 中是全部置顶消息的宫格（列表高度不超过 rvMaxHeight）。
 * 长按一格并拖到面板外松手，以该格的位置调用 triggerEvent（打开这条消息）。
 */
public class DragView extends FrameLayout {

    /** Views of layout wpl_message_top_drag.xml */
    public static final class Binding {
        public final FrameLayout root;
        public final LinearLayout contentPanel;
        public final RecyclerView rvMessage;

        Binding(View root) {
            this.root = (FrameLayout) root;
            this.contentPanel = root.findViewById(R.id.content_panel);
            this.rvMessage = root.findViewById(R.id.rv_message);
        }
    }

    public final Binding binding;
    public Function1<Integer, Unit> triggerEvent;
    private RefactorMessageTopAdapter adapter;
    private int rvMaxHeight;
    private int draggedPosition = RecyclerView.NO_POSITION;

    public DragView(@NonNull Context context) {
        super(context);
        binding = new Binding(LayoutInflater.from(context).inflate(R.layout.wpl_message_top_drag, this, false));
        addView(binding.root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // a tap inside the panel does not reach the background
        binding.contentPanel.setClickable(true);
        binding.rvMessage.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return draggedPosition != RecyclerView.NO_POSITION;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    drop(e.getRawX(), e.getRawY());
                } else if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    draggedPosition = RecyclerView.NO_POSITION;
                }
            }
        });
    }

    public RefactorMessageTopAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RefactorMessageTopAdapter adapter) {
        this.adapter = adapter;
        binding.rvMessage.setLayoutManager(new GridLayoutManager(getContext(), adapter.getSpanCount()));
        binding.rvMessage.setAdapter(adapter);
        // 长按开始拖动一条消息（“更多”不能拖）
        binding.rvMessage.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnLongClickListener(v -> {
                    int position = binding.rvMessage.getChildAdapterPosition(v);
                    if (position != RecyclerView.NO_POSITION && !adapter.isMoreItem(position)) {
                        draggedPosition = position;
                        return true;
                    }
                    return false;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnLongClickListener(null);
            }
        });
    }

    public int getRvMaxHeight() {
        return rvMaxHeight;
    }

    public void setRvMaxHeight(int rvMaxHeight) {
        this.rvMaxHeight = rvMaxHeight;
        requestLayout();
    }

    /**
     * 拖动的消息在面板外松手时打开它
     */
    public void drop(float rawX, float rawY) {
        int position = draggedPosition;
        draggedPosition = RecyclerView.NO_POSITION;
        Rect panel = new Rect();
        binding.contentPanel.getGlobalVisibleRect(panel);
        if (position != RecyclerView.NO_POSITION && !panel.contains((int) rawX, (int) rawY) && triggerEvent != null) {
            triggerEvent.invoke(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rvMaxHeight > 0) {
            binding.rvMessage.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rvMaxHeight, MeasureSpec.AT_MOST));
            if (binding.rvMessage.getLayoutParams().height != binding.rvMessage.getMeasuredHeight()) {
                binding.rvMessage.getLayoutParams().height = binding.rvMessage.getMeasuredHeight() >= rvMaxHeight
                        ? rvMaxHeight : LayoutParams.WRAP_CONTENT;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
