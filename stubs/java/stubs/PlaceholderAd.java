/*
 * Not from any SDK: the parts that the ad SDK stand-ins in stubs/ share. An ad loads only while the
 * device has an active network; SDK callbacks come later on the UI thread; a shown ad is a plain
 * full-screen dialog with one solid placeholder and a button for each word.
 */
package stubs;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.View;

public final class PlaceholderAd {
    public interface Closed {
        /** The index of the word whose button closed the ad, or -1 for back. */
        void closed(int button);
    }

    private PlaceholderAd() {
    }

    public static boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static Dialog show(Context context, int color, final Closed closed, String... words) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final int[] pressed = {-1};
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View placeholder = new View(context);
        placeholder.setBackgroundColor(color);
        layout.addView(placeholder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        for (int i = 0; i < words.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(words[i]);
            button.setOnClickListener(view -> {
                pressed[0] = index;
                dialog.dismiss();
            });
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.setOnDismissListener(view -> closed.closed(pressed[0]));
        dialog.show();
        return dialog;
    }
}
