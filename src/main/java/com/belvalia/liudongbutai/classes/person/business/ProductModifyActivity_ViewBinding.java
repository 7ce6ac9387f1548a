/*
 * Connects the product-editing screen's three labels, two input fields and three lists to their
 * layout views, and sends taps on four views to one onViewClicked method on the activity. The four
 * tapped views are kept in this binding's own fields, so unbind can detach their listeners even
 * though the activity holds no reference to them. Unbind nulls every bound field and listener, and
 * it throws if it is called a second time.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;

public class ProductModifyActivity_ViewBinding implements Unbinder {
    private ProductModifyActivity target;

    /**
     * Each of these four fields holds one clickable view found in the constructor, kept only so
     * unbind can remove its listener.
     */
    private View view2131231086;
    private View view2131231087;
    private View view2131230803;
    private View view2131231314;

    public ProductModifyActivity_ViewBinding(ProductModifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProductModifyActivity_ViewBinding(final ProductModifyActivity target, View source) {
        this.target = target;

        View view;
        target.one_textView = Utils.findRequiredViewAsType(source, R.id.one_textView, "field 'one_textView'", TextView.class);
        target.two_textView = Utils.findRequiredViewAsType(source, R.id.two_textView, "field 'two_textView'", TextView.class);
        target.three_textView = Utils.findRequiredViewAsType(source, R.id.three_textView, "field 'three_textView'", TextView.class);
        target.product_editText = Utils.findRequiredViewAsType(source, R.id.product_editText, "field 'product_editText'", EditText.class);
        target.content_editText = Utils.findRequiredViewAsType(source, R.id.content_editText, "field 'content_editText'", EditText.class);
        // The field recyclerView is looked up under the id spelled recyclerview. If either name is
        // renamed alone, the lookup fails when the screen opens.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.detail_recyclerview = Utils.findRequiredViewAsType(source, R.id.detail_recyclerview, "field 'detail_recyclerview'", RecyclerView.class);
        target.spe_recyclerview = Utils.findRequiredViewAsType(source, R.id.spe_recyclerview, "field 'spe_recyclerview'", RecyclerView.class);
        // layout3 and layout4 have no field, only a click handler, so each is taken as a plain
        // View and not cast.
        view = Utils.findRequiredView(source, R.id.layout3, "method 'onViewClicked'");
        view2131231086 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap reaches onViewClicked once. All four views call the same
        // handler, so it has to tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout4, "method 'onViewClicked'");
        view2131231087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_textView, "method 'onViewClicked'");
        view2131230803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saveButton, "method 'onViewClicked'");
        view2131231314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProductModifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated call hit the check above.
        this.target = null;

        target.one_textView = null;
        target.two_textView = null;
        target.three_textView = null;
        target.product_editText = null;
        target.content_editText = null;
        target.recyclerView = null;
        target.detail_recyclerview = null;
        target.spe_recyclerview = null;

        // The listeners are removed before the view references are dropped, so a late tap cannot
        // call back into a finished activity.
        view2131231086.setOnClickListener(null);
        view2131231086 = null;
        view2131231087.setOnClickListener(null);
        view2131231087 = null;
        view2131230803.setOnClickListener(null);
        view2131230803 = null;
        view2131231314.setOnClickListener(null);
        view2131231314 = null;
    }
}
