/*
 * Shows point usage information fetched from PointInfoApi. onCreate binds the description and date
 * views and sets the close button to finish with RESULT_OK, then starts loadContents. The
 * continuation fills in the description and reformats lastUpdate from yyyyMMddHHmmss to yyyy/MM/dd
 * for the date view.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.apis.PointInfoApi;
import com.mimetia.appme.models.entities.PointInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PointUseActivity extends BaseActivity {
    private TextView contentView;
    private TextView dateView;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_use);

        contentView = (TextView) findViewById(R.id.point_user_content);
        dateView = (TextView)findViewById(R.id.point_use_date);
        closeButton = (Button)findViewById(R.id.point_use_close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        loadContents();
    }

    private void loadContents() {
        // No executor is passed here, unlike PushListActivity's UI_THREAD_EXECUTOR.
        PointInfoApi.getPointInfoTask().continueWithTask(new Continuation<PointInfo, Task<Void>>() {
            @Override
            public Task<Void> then(Task<PointInfo> task) throws Exception {
                if (task.isFaulted()) {
                    // Tells the user, then rethrowing faults the returned task, leaving both text
                    // views unchanged.
                    ToastUtils.displayConnctionFailure();
                    throw task.getError();
                }

                PointInfo result = task.getResult();
                PointUseActivity.this.contentView.setText(result.pointDescription);

                // lastUpdate has to start in this pattern; otherwise parse throws ParseException,
                // which faults the returned task after the description has already been set.
                SimpleDateFormat from = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = from.parse(result.lastUpdate);
                SimpleDateFormat to = new SimpleDateFormat("yyyy/MM/dd");
                String sDate = to.format(date);

                PointUseActivity.this.dateView.setText(sDate);

                // A null return yields a null task; nothing is chained after this continuation.
                return null;
            }
        });
    }
}
