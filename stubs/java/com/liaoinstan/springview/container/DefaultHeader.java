// Stand-in for SpringView's default header: one line of text telling the pull's stage.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultHeader extends BaseHeader {
    private final Context context;
    private TextView text;

    public DefaultHeader(Context context) {
        this.context = context;
    }

    /**
     * This stub's header is one line of text, whereas the library's default header also shows an
     * arrow and a progress indicator.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        text.setText("下拉刷新");
        return text;
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        text.setText(upORdown ? "下拉刷新" : "释放刷新");
    }

    @Override
    public void onStartAnim() {
        text.setText("正在刷新...");
    }

    @Override
    public void onFinishAnim() {
        text.setText("下拉刷新");
    }
}
