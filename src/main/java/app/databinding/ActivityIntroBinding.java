/*
 * Binds the intro layout, a FrameLayout root holding one ViewPager. Either inflate overload
 * creates the tree and passes it to bind. bind throws if the pager id is absent and otherwise
 * returns a binding whose pager is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;
import com.quaralia.app.R;

/**
 * View binding of layout activity_intro.xml
 */
public final class ActivityIntroBinding {
    private final FrameLayout rootView;

    public final ViewPager introPager;

    private ActivityIntroBinding(FrameLayout rootView, ViewPager introPager) {
        this.rootView = rootView;
        this.introPager = introPager;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent with attach false lets it supply layout params. The root is added only
     * when attachToParent is true, which then needs a non-null parent.
     */
    public static ActivityIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityIntroBinding bind(View rootView) {
        ViewPager introPager = find(rootView, R.id.intro_pager);
        // The cast has no check: rootView must be this layout's FrameLayout root.
        return new ActivityIntroBinding((FrameLayout) rootView, introPager);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
