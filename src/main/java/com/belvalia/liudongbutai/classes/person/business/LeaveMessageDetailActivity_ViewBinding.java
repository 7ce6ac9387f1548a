/*
 * Binds the views of a message detail screen to fields of LeaveMessageDetailActivity and routes
 * taps on the save button to its onViewClicked. The constructor looks up each view by id and casts
 * it to the declared type. unbind later nulls those fields and detaches the listener, so it must
 * follow construction and may run only once.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

public class LeaveMessageDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the activity's fields; it is null once unbind has run, which
     * is how a second unbind is detected.
     */
    private LeaveMessageDetailActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View saveButtonView;

    public LeaveMessageDetailActivity_ViewBinding(LeaveMessageDetailActivity leaveMessageDetailActivity) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found by id.
        this(leaveMessageDetailActivity, leaveMessageDetailActivity.getWindow().getDecorView());
    }

    public LeaveMessageDetailActivity_ViewBinding(final LeaveMessageDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing or the view has
        // another type, so a layout change surfaces here at bind time rather than later as a null
        // field.
        target.head_imageView = Utils.findRequiredViewAsType(source, R.id.head_imageView, "field 'head_imageView'", RoundImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.name_textView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'name_textView'", TextView.class);
        target.price_textView = Utils.findRequiredViewAsType(source, R.id.price_textView, "field 'price_textView'", TextView.class);
        target.product_imageView = Utils.findRequiredViewAsType(source, R.id.product_imageView, "field 'product_imageView'", ImageView.class);
        target.nickname_textView = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'nickname_textView'", TextView.class);
        target.time_textView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'time_textView'", TextView.class);
        target.content_textView = Utils.findRequiredViewAsType(source, R.id.content_textView, "field 'content_textView'", TextView.class);
        target.content_editText = Utils.findRequiredViewAsType(source, R.id.content_editText, "field 'content_editText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
        saveButtonView = view;
        // The debouncing listener drops further taps until the first has been handled, so a quick
        // double tap sends one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LeaveMessageDetailActivity target = this.target;
        // A second unbind throws instead of silently nulling an activity that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_imageView = null;
        target.recyclerView = null;
        target.name_textView = null;
        target.price_textView = null;
        target.product_imageView = null;
        target.nickname_textView = null;
        target.time_textView = null;
        target.content_textView = null;
        target.content_editText = null;

        // Removing the listener also drops the anonymous listener, which holds the activity as its
        // target.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
