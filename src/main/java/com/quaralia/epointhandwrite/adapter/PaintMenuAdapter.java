/*
 * Supplies the bottom toolbar of the paint pad: it builds six menu entries, with the set depending
 * on a cached hand-write-only flag, and renders each as an icon with a label. The isWhiteBoard
 * flag is both read and written during getView: rendering the whiteboard entry sets the flag from
 * that entry's selected state, and the swipe and clickability rules read it. In the list that
 * contains it, the whiteboard entry is at position 0, so when rows are built in order the flag is
 * updated before later rows use it.
 */
package com.quaralia.epointhandwrite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.bean.PaintMenuBean;
import com.quaralia.epointhandwrite.util.SignPad;

import app.platform.main.storage.cache.LocalCache;

import java.util.ArrayList;
import java.util.List;

public class PaintMenuAdapter extends BaseAdapter
{

    private android.content.Context context;
    private List<PaintMenuBean> list = new ArrayList<PaintMenuBean>();
    private boolean isWhiteBoard = false;

    public List<PaintMenuBean> getList()
    {
        return list;
    }

    public boolean isWhiteBoard()
    {
        return isWhiteBoard;
    }

    public void setWhiteBoard(boolean whiteBoard)
    {
        isWhiteBoard = whiteBoard;
    }

    /**
     * The cached flag is read once here; changing it later does not rebuild the list.
     */
    public PaintMenuAdapter(Context context)
    {
        this.context = context;
        initList();
    }

    private void initList()
    {
        // The last constructor argument is read as the entry's clickability; only cancel and
        // restore start out not clickable.
        PaintMenuBean menuBean = new PaintMenuBean(false, R.drawable.ic_weight_normal, R.drawable.ic_weight_select,
                context.getString(R.string.white_board), R.drawable.selector_type, true);
        PaintMenuBean menuBean1 = new PaintMenuBean(false, R.drawable.ic_weight_normal, R.drawable.ic_weight_select,
                context.getString(R.string.paint_width), R.drawable.selector_width, true);
        PaintMenuBean menuBean2 = new PaintMenuBean(false, R.drawable.ic_color_normal, R.drawable.ic_color_select,
                context.getString(R.string.paint_color), R.drawable.selector_color, true);
        PaintMenuBean menuBean3 = new PaintMenuBean(false, R.drawable.ic_swipe_normal, R.drawable.ic_swipe_select,
                context.getString(R.string.paint_swipe), R.drawable.selector_swipe, true);
        PaintMenuBean menuBean4 = new PaintMenuBean(false, R.drawable.ic_cancel_normal, R.drawable.ic_cancel_select,
                context.getString(R.string.paint_cancel), R.drawable.selector_cancel, false);
        PaintMenuBean menuBean5 = new PaintMenuBean(false, R.drawable.ic_clear_normal, R.drawable.ic_clear_select,
                context.getString(R.string.paint_clear), R.drawable.selector_clear, true);
        PaintMenuBean menuBean6 = new PaintMenuBean(
                false,
                R.drawable.img_revert_tab_btn,
                R.drawable.img_revert_clicked_tab_btn,
                context.getString(R.string.paint_restore),
                R.drawable.selector_restore, false);
        // With the flag equal to "1" the whiteboard entry is dropped and restore is placed between
        // cancel and clear; otherwise the whiteboard entry comes first and there is no restore.
        // Both lists have six entries.
        if (TextUtils.equals("1", LocalCache.getString(SignPad.SIGN_ISONLYHANDWRITE)))
        {
            list.add(menuBean1);
            list.add(menuBean2);
            list.add(menuBean3);
            list.add(menuBean4);
            list.add(menuBean6);
            list.add(menuBean5);
        } else
        {
            list.add(menuBean);
            list.add(menuBean1);
            list.add(menuBean2);
            list.add(menuBean3);
            list.add(menuBean4);
            list.add(menuBean5);
        }
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // Reuses a recycled row and its cached holder instead of looking up the child views again.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_bottommenu_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        PaintMenuBean menuBean = (PaintMenuBean) getItem(position);
        // 按是否白板模式切换 画线/换行
        if (TextUtils.equals(menuBean.getText(), context.getString(R.string.paint_swipe))
                || TextUtils.equals(menuBean.getText(), context.getString(R.string.next_line)))
        {
            menuBean.setDrawableP(isWhiteBoard ? R.drawable.selector_next : R.drawable.selector_swipe);
            menuBean.setText(isWhiteBoard ? context.getString(R.string.next_line) : context.getString(R.string.paint_swipe));
            if (!isWhiteBoard)
            {
                // Selection is shown only outside whiteboard mode.
                holder.img.setSelected(menuBean.isSelected());
            }
        }
        // 可点击性
        if (menuBean.isCanClick() || isWhiteBoard)
        {
            holder.img.clearColorFilter();
            holder.text.setTextColor(context.getResources().getColor(R.color.signpadbottomtextcolor));
        } else
        {
            holder.img.setColorFilter(context.getResources().getColor(R.color.signpadbottomunclick));
            holder.text.setTextColor(context.getResources().getColor(R.color.signpadbottomunclick));
        }

        //白板模式
        if (TextUtils.equals(menuBean.getText(), context.getString(R.string.white_board))
                || TextUtils.equals(menuBean.getText(), context.getString(R.string.write_board)))
        {
            menuBean.setText(isWhiteBoard ? context.getString(R.string.white_board) : context.getString(R.string.write_board));
            holder.img.setSelected(menuBean.isSelected());
            setWhiteBoard(menuBean.isSelected());
        }
        // Uses drawableP, which for the swipe entry was just swapped between the next-line and
        // swipe selectors.
        holder.img.setImageDrawable(context.getResources().getDrawable(menuBean.getDrawableP()));
        holder.text.setText(menuBean.getText());
        return convertView;
    }

    /**
     * Caches the row's icon and label views so recycled rows skip findViewById.
     */
    public static class ViewHolder
    {
        private ImageView img;
        private TextView text;

        public ViewHolder(View view)
        {
            text = (TextView) view.findViewById(R.id.menu_text);
            img = (ImageView) view.findViewById(R.id.menu_img);
        }
    }
}
