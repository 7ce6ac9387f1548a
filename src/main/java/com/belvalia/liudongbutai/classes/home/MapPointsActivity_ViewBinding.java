/*
 * Connects the activity's confirm view to its click handler, and undoes that link when unbind is
 * called.
 */
package com.belvalia.liudongbutai.classes.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class MapPointsActivity_ViewBinding implements Unbinder
{
    private MapPointsActivity    target;
    private View                 sureTextView;

    public MapPointsActivity_ViewBinding(MapPointsActivity target)
    {
        // The window's decor view is the root, so the view lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public MapPointsActivity_ViewBinding(final MapPointsActivity target, View source)
    {
        this.target = target;

        View view;
        // Throws if the view is absent; the quoted text only names the handler in that error.
        view = Utils.findRequiredView(source, R.id.sure_textView, "method 'onViewClicked'");
        sureTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second unbind throws because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listener drops the anonymous listener's hold on the activity.
        sureTextView.setOnClickListener(null);
        sureTextView = null;
    }
}
