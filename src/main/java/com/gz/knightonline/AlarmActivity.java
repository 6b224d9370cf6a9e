/*
 * Shows one alarm raised by the page: the AlarmItem in the intent extra "alarm" fills the type and
 * message views, and the close button finishes the screen.
 */
package com.gz.knightonline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gz.knightonline.models.AlarmItem;

public class AlarmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm);
        // The starter must put an AlarmItem under "alarm"; without it alarmItem is null and
        // reading its fields throws.
        AlarmItem alarmItem = (AlarmItem) getIntent().getSerializableExtra("alarm");
        ((TextView) findViewById(R.id.alarm_type)).setText(alarmItem.type);
        ((TextView) findViewById(R.id.text)).setText(alarmItem.msg);
        findViewById(R.id.alarm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
