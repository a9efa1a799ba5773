/*
 * Builds an error banner from a layout. It is padded on every side by the activity vertical margin
 * and sits on the error background colour. The message is parsed as HTML, and a null or empty
 * message shows blank text.
 */
package co.ixsavan.vieted.views.toastviews;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evn.elearning.R;

public class ToastError extends RelativeLayout{

    public ToastError(Context context, String msg) {
        super(context);
        initView(context, msg);
    }

    private void initView(Context context, String msg){
        inflate(context, R.layout.layout_toast_error, this);
        int padding = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.color_error_bg));
        ((TextView)findViewById(R.id.toast_msg)).setText(Html.fromHtml(TextUtils.isEmpty(msg)? "": msg));
    }

}
