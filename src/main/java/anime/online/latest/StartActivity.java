/*
 * Shows the start layout and wires its one button to open GeetaAudioListScreen; nothing else runs
 * here.
 */
package anime.online.latest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher screen. Its button opens the video list, which searches the archive while no book name
 * is saved; MainActivity is reached from the list's change button.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it stays beneath the list on the back stack.
                startActivity(new Intent(StartActivity.this, GeetaAudioListScreen.class));
            }
        });
    }
}
