/*
 * Records from the main activity against a fake microphone and checks the saved file, and that
 * storage that cannot be written to shows notcard. The microphone hands over one five-sample
 * block, then returns zero on every read, so the file holds exactly those samples however many
 * reads come before stop.
 */
package es.jalverex.android.vader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.AudioRecord;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Test
	public void recSavesTheMicrophoneUntilStop() throws Exception {
		// The block covers small, negative and both extreme values, so byte order and sign can be
		// checked in the file.
		short[] voice = {1, -2, 300, Short.MIN_VALUE, Short.MAX_VALUE};
		CountDownLatch heard = new CountDownLatch(1);
		ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// After the first block, each read yields 0 samples and adds nothing.
				if (heard.getCount() == 0)
					return 0;
				System.arraycopy(voice, 0, data, offset, voice.length);
				heard.countDown();
				return voice.length;
			}
		};
		AudioRecord[] opened = new AudioRecord[1];
		// The AudioRecord the app opens is kept so its state can be checked after stop.
		ShadowAudioRecord.setSourceProvider(record -> {
			opened[0] = record;
			return microphone;
		});
		VaderVoiceActivity activity = TestSupport.launch();

		activity.findViewById(R.id.graba).performClick();
		assertTrue(heard.await(10, TimeUnit.SECONDS));
		// Runs the UI work pending once the first block has been read, so the recording dialog is
		// showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.grabando), TestSupport.shownMessage());

		AlertDialog recording = (AlertDialog) ShadowDialog.getLatestDialog();
		recording.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.finish(Grabador.class);

		assertFalse(recording.isShowing());
		// Each short becomes two big-endian bytes: 300 is 0x012C, giving 1 and 44; -2 gives -1 and
		// -2; MIN_VALUE gives -128 and 0; MAX_VALUE gives 127 and -1.
		assertArrayEquals(new byte[] {0, 1, -1, -2, 1, 44, -128, 0, 127, -1},
				Files.readAllBytes(TestSupport.recording().toPath()));
		assertEquals(AudioRecord.STATE_UNINITIALIZED, opened[0].getState());
	}

	@Test
	public void recWithTheCardGoneShowsNotcard() throws Exception {
		VaderVoiceActivity activity = TestSupport.launch();
		// the card goes: where the folder was, nothing can be written
		activity.storageDir.delete();
		activity.storageDir.createNewFile();

		activity.findViewById(R.id.graba).performClick();
		TestSupport.finish(Grabador.class);

		assertEquals(activity.getString(R.string.notcard), TestSupport.shownMessage());
	}
}
