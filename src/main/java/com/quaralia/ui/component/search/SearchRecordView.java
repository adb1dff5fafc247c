/*
 * Loads the stored search history for one search type and lays each record out as a clickable
 * chip, in rows that wrap before the screen edge. Taps are reported through SearchRecordListener.
 * The type comes from the XML attribute or setSearchType, and each method that reads storage or
 * draws does nothing while it is null. history is the in-memory copy from SearchHistory.load:
 * addRecord and clearHistory change both storage and that list, while showRecords only rebuilds
 * the container from the list.
 */
package com.quaralia.ui.component.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.frame.db.SearchHistory;
import app.core.device.DensityUtil;
import app.core.device.DeviceIdentity;
import app.core.ui.util.ViewUtil;

import com.quaralia.ui.R;

import java.util.List;

public class SearchRecordView extends LinearLayout {
    public TextView titleView;
    public ImageView clearButton;
    public LinearLayout container;
    public List<String> history;
    public String searchType;
    public int screenWidth;
    public SearchRecordListener listener;

    public SearchRecordView(Context context) {
        this(context, null);
    }

    public SearchRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first because loadHistory at the end of the constructor calls
        // showRecords, which writes into container.
        inflateViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchRecordView);
        searchType = typedArray.getString(R.styleable.SearchRecordView_searchType);
        typedArray.recycle();

        // Read once here; showRecords uses it as the row width limit.
        screenWidth = DeviceIdentity.getScreenWidth(getContext());
        loadHistory();
    }

    /**
     * The parameter is the record text. If it equals the newest entry nothing happens; otherwise
     * it is saved, its first earlier copy is removed and it goes to the front, e.g. [b, a] plus
     * "a" gives [a, b]. Nothing is redrawn until showRecords runs.
     */
    public void addRecord(String type) {
        if (searchType != null) {
            if (history.isEmpty() || !history.get(0).equals(type)) {
                SearchHistory.save(type, searchType);
                history.remove(type);
                history.add(0, type);
            }
        }
    }

    private void onRecordClick(View view) {
        TextView txv_content = (TextView) view;
        // The text is trimmed before it reaches the listener; with no listener set, the tap is
        // ignored.
        String text = txv_content.getText().toString().trim();
        if (listener != null) {
            listener.onRecordSelected(text);
        }

    }

    /**
     * Deletes the stored records and empties the in-memory list only when storage holds at least
     * one record for this type. The panel is hidden whenever searchType is set.
     */
    public void clearHistory() {
        if (searchType != null) {
            if (SearchHistory.count(searchType) > 0) {
                SearchHistory.clear(searchType);
                history.clear();
            }
            setVisibility(View.GONE);
        }
    }

    public TextView createRecordView(String record) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 12 dp is used for the side margins, and a third of it (4 dp) is passed to
        // ViewUtil.applyMargin. The bottom margin of 10 is in raw pixels.
        int tmp = DensityUtil.dp2px(12f);
        // The side margins are in pixels converted from 12 dp, while the bottom margin of 10 is
        // passed as is.
        params.setMargins(tmp, 0, tmp, 10);
        TextView view = new TextView(getContext());
        view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.search_record_item_click));
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(record);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.search_record_item_textcolor));
        // The single-argument setTextSize takes scaled pixels (sp).
        view.setTextSize(14);
        int dp17 = DensityUtil.dp2px(17f);
        int dp10 = DensityUtil.dp2px(10f);
        view.setPadding(dp17, dp10, dp17, dp10);
        view.setLayoutParams(params);
        ViewUtil.applyMargin(view, tmp / 3, Gravity.START);
        view.setOnClickListener(this::onRecordClick);
        return view;
    }

    public void inflateViews() {
        // Inflated with this view as the parent, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.frm_search_record_view, this);
        titleView = findViewById(R.id.tv_title);
        clearButton = findViewById(R.id.iv_clear);
        container = findViewById(R.id.ll_container);
        // The clear icon deletes the stored records and hides the panel through clearHistory.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
    }

    public void showRecords() {
        if (searchType != null) {
            if (history != null && !history.isEmpty()) {
                LinearLayout lastChild = null;
                // Old rows are dropped first, so the container only ever holds the LinearLayout
                // rows built below, which the cast on the next lines relies on.
                container.removeAllViews();
                // An UNSPECIFIED spec with size 0 lets each view report its natural, unclipped
                // width.
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                for (String record : history) {
                    if (container.getChildCount() > 0) {
                        lastChild = (LinearLayout) container.getChildAt(container.getChildCount() - 1);
                        // The current last row is measured again on each pass, because a chip may
                        // have been added to it on the previous pass.
                        lastChild.measure(widthSpec, widthSpec);
                    }

                    TextView newView = createRecordView(record);
                    newView.measure(widthSpec, widthSpec);
                    // 当前行放不下时另起一行
                    if (lastChild == null || lastChild.getMeasuredWidth() + newView.getMeasuredWidth() > screenWidth - 40) {
                        lastChild = new LinearLayout(getContext());
                        lastChild.setOrientation(LinearLayout.HORIZONTAL);
                        lastChild.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        container.addView(lastChild);
                    }
                    // A blank record can still open a new row above, but its chip is never added
                    // to it.
                    if (!TextUtils.isEmpty(record)){
                        lastChild.addView(newView);
                    }

                }
                setVisibility(View.VISIBLE);

            } else {
                // An empty or null list hides the panel; with a null type, visibility is left
                // unchanged.
                setVisibility(View.GONE);
            }
        }
    }

    public void loadHistory() {
        if (searchType != null) {
            // Replaces the in-memory list with the stored one and redraws it.
            history = SearchHistory.load(searchType);
            showRecords();
        }
    }

    public void setSearchRecordListener(SearchRecordListener listener) {
        this.listener = listener;
    }

    public void setSearchType(String searchType) {
        // Does not reload; callers call loadHistory afterwards, as CommonSearchActivity does.
        this.searchType = searchType;
    }

    public interface SearchRecordListener {
        void onRecordSelected(String record);
    }
}
