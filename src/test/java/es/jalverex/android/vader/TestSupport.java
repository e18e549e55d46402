package es.jalverex.android.vader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Drives the app as its user does: starts activities, waits for its threads, reads its dialogs. */
class TestSupport {

	/** What escaped one of the app's threads: on Android that ends the app. */
	static volatile Throwable crash;

	/** Starts the activity that the manifest resolves for this intent. */
	static Activity start(Intent intent) throws Exception {
		// Fails when the manifest declares no activity for the intent, as starting it would on a
		// device.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		// Needs an intent naming its component; the launch intent and those the app starts carry
		// one.
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
	}

	static VaderVoiceActivity launch() throws Exception {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Cleared so each test sees only what its own play wrote.
		Speaker.played = null;
		Speaker.rate = 0;
		crash = null;
		// Keeps what escapes an app thread instead of letting it pass unseen; finish fails on it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
		return (VaderVoiceActivity) start(main);
	}

	/** Runs what is pending on the UI, waits with a bound for the app's threads of this type, then runs what they posted. */
	static void finish(Class<? extends Thread> type) throws InterruptedException {
		// Runs posted clicks first, so the threads they start exist before looking for them.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(thread)) {
				// Bounded at 10 s; a thread still running then fails the test rather than hanging
				// it.
				thread.join(10000);
				assertFalse(thread.isAlive());
			}
		}
		assertNull(crash);
		// Runs what the finished threads posted, such as their result dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog shown last. */
	static String shownMessage() {
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown != null && shown.isShowing());
		return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
	}

	static File recording() {
		return new File(Environment.getExternalStorageDirectory(), VaderVoiceActivity.STORAGE_DIR + "/rec.pcm");
	}

	/** Writes rec.pcm as the recorder does: 16-bit big-endian samples. */
	static void writeRecording(short... samples) throws Exception {
		recording().getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(recording()))) {
			for (short sample : samples)
				out.writeShort(sample);
		}
	}

	/** The speaker: keeps what the app writes to an AudioTrack, which ShadowAudioTrack drops for shorts, and takes as long as a device to play it. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		static short[] played;
		static int rate;
		static AudioTrack last;
		static long silentAt;
		@RealObject AudioTrack track;

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) throws InterruptedException {
			// Copied, since the caller may reuse its buffer after the write returns.
			played = Arrays.copyOfRange(data, offset, offset + size);
			rate = track.getSampleRate();
			last = track;
			// Takes as long as a device would: 32000 samples at 11025 Hz sleep 2902 ms.
			Thread.sleep(1000L * size / rate);
			// The moment the voice would fall silent, which PlayTest compares with the end of the
			// breath.
			silentAt = System.nanoTime();
			return size;
		}
	}
}
