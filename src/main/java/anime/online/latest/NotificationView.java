/*
 * Opened by tapping the playback notification: it switches playback through a MusicService
 * instance that shares the static player, removes notification 0 and shows the title and text
 * extras.
 */
package anime.online.latest;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import anime.online.latest.helper.Config;

public class NotificationView extends AppCompatActivity {
    MusicService musicService;
    TextView titleView,textView;
    String title,text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Made with new only to reach methods that act on the static player, so its own activity
        // lifecycle never runs.
        musicService=new MusicService();
        if (Config.isPlaying)
            musicService.pausePlayer();

        if (!Config.isPlaying)
            musicService.startPlayer();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 matches showNotification, so the notification is gone once this screen opens.
        manager.cancel(0);
        Intent intent=getIntent();
        // Extras put by showNotification; either is null when the intent lacks it.
        title=intent.getStringExtra("title");
        text=intent.getStringExtra("text");
        titleView=findViewById(R.id.title);
        textView=findViewById(R.id.text);
        titleView.setText(title);
        textView.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Config.isPlaying)
            musicService.pausePlayer();

        if (!Config.isPlaying)
            musicService.startPlayer();
    }
}
