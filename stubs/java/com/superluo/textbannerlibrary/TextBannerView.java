// Stand-in for the TextBannerView library (not served by any registry): one line of text that
// shows the titles given to setDatas in turn, the next one every 3 seconds while the view is
// attached to a window; a tap hands the title shown and its position to the item click listener.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends FrameLayout {

    private static final long INTERVAL_MS = 3000;

    private final TextView textView;
    private List<String> datas = new ArrayList<>();
    private int position;
    private ITextBannerItemClickListener itemClickListener;
    private boolean running;
    private boolean attached;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!datas.isEmpty()) {
                show((position + 1) % datas.size());
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && !datas.isEmpty()) {
                    itemClickListener.onItemClick(datas.get(position), position);
                }
            }
        });
    }

    public void setDatas(List<String> datas) {
        this.datas = datas == null ? new ArrayList<String>() : new ArrayList<>(datas);
        show(0);
        updateRunning();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    private void show(int index) {
        position = index;
        textView.setText(datas.isEmpty() ? "" : datas.get(index));
    }

    /** Turns the titles only while attached and with more than one title. */
    private void updateRunning() {
        boolean shouldRun = attached && datas.size() > 1;
        if (shouldRun && !running) {
            postDelayed(next, INTERVAL_MS);
        } else if (!shouldRun && running) {
            removeCallbacks(next);
        }
        running = shouldRun;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        updateRunning();
        super.onDetachedFromWindow();
    }
}
