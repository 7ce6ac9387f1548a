/*
 * Connects MessageDetailActivity's annotated view fields to views in its layout and disconnects
 * them again. The constructor looks up each id under a root view and casts it to the field's type.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls every
 * field and refuses to run a second time.
 */
package com.belvalia.liudongbutai.classes.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.untils.controls.MultiImageView;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings have already been cleared.
   */
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. Every one of the fifteen lookups must succeed, or
   * construction stops with an exception.
   */
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the view cannot be found
    // or cast.
    target.reply_head_imageView = Utils.findRequiredViewAsType(source, R.id.reply_head_imageView, "field 'reply_head_imageView'", RoundImageView.class);
    target.reply_multiImageView = Utils.findRequiredViewAsType(source, R.id.reply_multiImageView, "field 'reply_multiImageView'", MultiImageView.class);
    target.head_imageView = Utils.findRequiredViewAsType(source, R.id.head_imageView, "field 'head_imageView'", RoundImageView.class);
    target.multiImageView = Utils.findRequiredViewAsType(source, R.id.multiImageView, "field 'multiImageView'", MultiImageView.class);
    target.name_textView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'name_textView'", TextView.class);
    target.price_textView = Utils.findRequiredViewAsType(source, R.id.price_textView, "field 'price_textView'", TextView.class);
    target.product_imageView = Utils.findRequiredViewAsType(source, R.id.product_imageView, "field 'product_imageView'", ImageView.class);
    target.nickname_textView = Utils.findRequiredViewAsType(source, R.id.nickname_textView, "field 'nickname_textView'", TextView.class);
    target.time_textView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'time_textView'", TextView.class);
    target.content_textView = Utils.findRequiredViewAsType(source, R.id.content_textView, "field 'content_textView'", TextView.class);
    target.reply_nickName_textView = Utils.findRequiredViewAsType(source, R.id.reply_nickName_textView, "field 'reply_nickName_textView'", TextView.class);
    target.reply_time_textView = Utils.findRequiredViewAsType(source, R.id.reply_time_textView, "field 'reply_time_textView'", TextView.class);
    target.reply_content_textView = Utils.findRequiredViewAsType(source, R.id.reply_content_textView, "field 'reply_content_textView'", TextView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is kept so the fields can still be cleared after this.target is set to null.
    MessageDetailActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views. Any later use of a field
    // after unbind would hit a null.
    target.reply_head_imageView = null;
    target.reply_multiImageView = null;
    target.head_imageView = null;
    target.multiImageView = null;
    target.name_textView = null;
    target.price_textView = null;
    target.product_imageView = null;
    target.nickname_textView = null;
    target.time_textView = null;
    target.content_textView = null;
    target.reply_nickName_textView = null;
    target.reply_time_textView = null;
    target.reply_content_textView = null;
    target.layout2 = null;
    target.layout1 = null;
  }
}
