package es.jalverex.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity.
 * README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherActivityShowsItsButtonsAndMakesTheFolder() throws Exception {
		VaderVoiceActivity activity = TestSupport.launch();

		assertEquals("REC", ((Button) activity.findViewById(R.id.graba)).getText().toString());
		assertEquals("PLAY", ((Button) activity.findViewById(R.id.play)).getText().toString());
		assertTrue(activity.findViewById(R.id.conf).isShown());
		// The launcher activity runs full screen.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Launching alone makes the folder, before any recording.
		assertTrue(new File(Environment.getExternalStorageDirectory(), VaderVoiceActivity.STORAGE_DIR).isDirectory());
	}

	@Test
	public void withoutStorageItShowsNotcard() throws Exception {
		// no card: storage lies under a plain file, where no folder can be made
		File notAFolder = File.createTempFile("nocard", "");
		notAFolder.deleteOnExit();
		// The parent is a regular file, so the folder can never be made.
		ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath().resolve("sdcard"));
		VaderVoiceActivity activity = TestSupport.launch();

		assertEquals(activity.getString(R.string.notcard), TestSupport.shownMessage());
	}
}
