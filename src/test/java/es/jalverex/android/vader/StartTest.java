package es.jalverex.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherActivityShowsItsButtonsAndMakesTheFolder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();

		assertEquals(VaderVoiceActivity.class, launcher);
		assertEquals("REC", ((Button) activity.findViewById(R.id.graba)).getText().toString());
		assertEquals("PLAY", ((Button) activity.findViewById(R.id.play)).getText().toString());
		assertTrue(activity.findViewById(R.id.conf).isShown());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(new File(Environment.getExternalStorageDirectory(), VaderVoiceActivity.STORAGE_DIR).isDirectory());
	}
}
