/*
 * Starts the torch service, opens the start info screen only the first time the app runs, and then
 * closes itself without showing any UI of its own.
 */
package ru.zaldalin.ang.balsan.shortcutled;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import ru.zaldalin.ang.balsan.shortcutled.services.LService;

public class MainActivity extends Activity {

	private void showStartInfoOnce() {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_PREF", MODE_PRIVATE);
		// The default of -1 covers a missing key, and the value 5 marks the info screen as already
		// shown.
		int checkInt = sharedPreferences.getInt("KEY_INFO_ID", -1);

		if (checkInt == 5) {
			return;
		}

		Intent intent = new Intent(this, StartInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		// The flag is written after the screen starts, so the screen never shows again, even if
		// the user leaves it without pressing OK.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("KEY_INFO_ID", 5);
		// apply() writes in the background and only exists from Gingerbread on, so older systems
		// use the blocking commit().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LService.launch(getApplicationContext());
		showStartInfoOnce();
		finish();
	}
}
