package milelor.commonquizlibrary.Helpers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.R;

public class CommunityOptionsHelper
{
    /**
     * Without the write-storage permission this only asks for it; the activity shares again once it
     * is granted. With it, the screen down to the ad, watermarked, is saved as a PNG and sent
     * through a chooser.
     */
    public static void takeScreenShotAndShareVia(Context context, Activity activity, AdView adView)
    {
        // checkSelfPermission and requestPermissions on Activity exist from API 23.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // The answer arrives in the activity's onRequestPermissionsResult with this request
            // code.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    BaseSettingsActivity.OPC_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return;
        }

        View rootView = activity.getWindow().getDecorView().getRootView();
        // BitmapHelper copies the drawing cache, so it is built here and dropped once copied.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = BitmapHelper.createBitmapFromViewToShareScoreVia(context, rootView, adView);
        rootView.setDrawingCacheEnabled(false);

        // A fixed name in the app's external cache, so each share overwrites the previous image.
        File file = new File(context.getExternalCacheDir(), "score.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            // A failed write stops here, before an empty or partial file can be shared.
            throw new RuntimeException(e);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        try
        {
            activity.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(context, context.getString(R.string.share_via_not_available), Toast.LENGTH_LONG).show();
        }
    }
}
