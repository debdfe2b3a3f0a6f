/*
 * Shows a dialog over its layout that can't be cancelled, with an OK button and a policy link. OK
 * closes the activity. The link starts the service again, opens the link address through an app
 * chooser, and closes the activity. The dialog is built in onCreate and dismissed in onDestroy, so
 * it ends with its activity.
 */
package ru.zaldalin.ang.balsan.shortcutled;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import log.AppLog;

import ru.zaldalin.ang.balsan.shortcutled.services.LService;

public class StartInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned by showDialog during onCreate, so onDestroy can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_start_info);

        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
    }

    private void showDialog() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_start, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_policy_link).setOnClickListener(this);

        dialog.setContentView(view);
        // Back presses and taps outside don't close the dialog, so only its two clickable views
        // end it.
        dialog.setCancelable(false);
        dialog.setTitle("Information");
        dialog.show();
    }

    private void openPolicyLink() {
        String internet = StartInfoActivity.this.getString(R.string.hyperlink);
        AppLog.debug(internet);

        int count;

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(internet));
            Intent chooser = Intent.createChooser(i, "Open with");
            PackageManager manager = getPackageManager();
            // The count decides between starting the chooser and showing a toast, so startActivity
            // is only called when the query returns at least one match.
            List<ResolveInfo> list = manager.queryIntentActivities(chooser, 0);
            count = list.size();
            AppLog.debug("Number activities = " + count);

            if (count > 0) {
                StartInfoActivity.this.startActivity(chooser);
            } else {
                Toast.makeText(StartInfoActivity.this, "No activities", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLog.error("ошибка просмотра плитики конфедициальности: " + e);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            case R.id.tv_policy_link:
                // Each launch delivers a start command to LService, and that command toggles the
                // torch.
                LService.launch(StartInfoActivity.this);
                openPolicyLink();
                finish();
        }
    }
}
