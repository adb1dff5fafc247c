package lib.core.ui.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows one view per page; the pages are built by the screen and stay the same.
 */
public class FileManagePagerAdapter extends PagerAdapter {

    /**
     * A page of the pager: the view it shows.
     */
    public interface PagerPage {
        View getView();
    }

    public final List<PagerPage> pages;

    public FileManagePagerAdapter(List<PagerPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
