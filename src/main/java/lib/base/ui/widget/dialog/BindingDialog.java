/*
 * Lets a DialogFragment subclass build its own views while an outside caller fills them in.
 * onCreateView first calls createView, then passes the new view to any ViewBinder set beforehand.
 * The binder also receives the dialog, typed as its own subclass through the self-referencing D
 * parameter.
 */
package lib.base.ui.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog whose views a caller fills through a ViewBinder once they are created.
 */
public abstract class BindingDialog<D extends BindingDialog<D>> extends DialogFragment {

    public interface ViewBinder<D> {
        void bind(D dialog, View view);
    }

    private ViewBinder<D> viewBinder;

    public void setViewBinder(ViewBinder<D> viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * Builds the dialog's views.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        // The binder runs only inside onCreateView, so it must be set before the fragment creates
        // its view; one set later does not touch an existing view.
        if (viewBinder != null) {
            viewBinder.bind((D) this, view);
        }
        return view;
    }
}
