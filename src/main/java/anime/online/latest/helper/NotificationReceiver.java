/*
 * Shows a short toast for two broadcast actions: START CALLED for the PLAY action and STOP CALLED
 * for the PAUSE action; any other action is ignored.
 */
package anime.online.latest.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NotificationReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String message;

        // Comparing from the literal side keeps a null action from throwing; it falls through to
        // the return with no toast.
        if ("sample.demo.com.bhagwatgeetaaudiobook.PLAY".equals(action)) {

            message = "START CALLED";

        } else if ("sample.demo.com.bhagwatgeetaaudiobook.PAUSE".equals(action)) {

            message = "STOP CALLED";

        } else

            return;

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
