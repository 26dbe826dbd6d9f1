/*
 * Home screen widget that shows the stored user id and a barcode image decoded from a file, plus a
 * refresh button. onUpdate, and onReceive for the enable and custom refresh broadcasts, both
 * rebuild the full RemoteViews through getRemoteViews and push them to widget ids. Tapping refresh
 * sends a broadcast back to this same receiver, which redraws every placed instance.
 */
package kr.co.obtefen.staff.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.util.AppPreferences;

public final class BarcodeWidget extends AppWidgetProvider {

    /**
     * Action set on the refresh button's broadcast; onReceive matches it to trigger a redraw.
     */
    private final String ACTION_REFRESH_CLICK = "ACTION_REFRESH_CLICK";

    /**
     * Reads the user id and decodes the barcode file on every call, so the widget shows whatever
     * is stored at that moment.
     */
    private RemoteViews getRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_barcode);
        CharSequence userName = AppPreferences.INSTANCE.getUserId(context);
        Bitmap bitmap = BitmapFactory.decodeFile(MainApplication.Companion.getInstance().getBarcodeImageFilePath());
        // If the id is null or empty, or decodeFile returned null because the file is missing or
        // unreadable, the label shows a Korean prompt to log in to the app and retry.
        views.setTextViewText(R.id.tvUserInfo, userName == null || userName.length() == 0 || bitmap == null
                ? "앱 로그인 후 다시 시도해주세요." : userName);
        views.setImageViewBitmap(R.id.tvBarcode, bitmap);
        Intent intent = new Intent(context, BarcodeWidget.class);
        intent.setAction(ACTION_REFRESH_CLICK);
        // The explicit intent targets this class, so the tap comes back to onReceive with
        // ACTION_REFRESH_CLICK.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        views.setOnClickPendingIntent(R.id.ibRefresh, pendingIntent);
        return views;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to onUpdate and the other callbacks
        // before the switch below runs.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            // Enabling, when the first instance is placed, falls through to the refresh handling.
            case AppWidgetManager.ACTION_APPWIDGET_ENABLED:
            case ACTION_REFRESH_CLICK: {
                // Fetches every id for this provider, so a single tap redraws all placed instances
                // with identical views.
                int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BarcodeWidget.class));
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, getRemoteViews(context));
            } break;
            // Nothing to do here, since super.onReceive has already routed this broadcast to
            // onUpdate.
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE: {

            } break;
            case AppWidgetManager.ACTION_APPWIDGET_DELETED: {

            } break;
            case AppWidgetManager.ACTION_APPWIDGET_DISABLED: {

            } break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Applies the same freshly built views to every id passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, getRemoteViews(context));
    }

}
