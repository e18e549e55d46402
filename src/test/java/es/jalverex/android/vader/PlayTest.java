/*
 * Plays a stored recording from the main activity and checks what reaches the Speaker shadow: the
 * sample rate, the samples, the track's final state and the breath player. Other tests check the
 * messages shown for no recording, no breath media and a zero minimum buffer. breathPlayable must
 * run before the click so the created MediaPlayer is captured.
 */
package es.jalverex.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.Speaker.class)
public class PlayTest {

	/**
	 * Shadow of the last MediaPlayer created after breathPlayable. It stays null when none is
	 * created, which SettingsTest uses to see that the breath was turned off.
	 */
	static ShadowMediaPlayer breath;

	/** The breath sound plays when it has media info; its player is kept. */
	static void breathPlayable() {
		breath = null;
		// Every source reports a 1000 ms duration with no preparation delay. Without this, the
		// first part of playFailuresShowTheirMessages ends in playfailed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> breath = shadow);
	}

	/** Constant input: chorus (three taps of 0.3) then flanger (one tap of 1) end at 3.8 times it. */
	static short[] steadyVoice(int samples) {
		short[] voice = new short[samples];
		Arrays.fill(voice, (short) 1000);
		return voice;
	}

	@Test
	public void playSendsTheVoiceThroughChorusAndFlangerWithBreath() throws Exception {
		breathPlayable();
		TestSupport.writeRecording(steadyVoice(32000)); // two seconds
		VaderVoiceActivity activity = TestSupport.launch();

		activity.findViewById(R.id.play).performClick();
		assertEquals(activity.getString(R.string.procesando), TestSupport.shownMessage());
		Dialog processing = ShadowDialog.getLatestDialog();
		TestSupport.finish(Reproductor.class);

		assertFalse(processing.isShowing());
		// 11025 Hz is the default play rate, the same value restore gives back through getFreqPlay
		// in SettingsTest.
		assertEquals(11025, TestSupport.Speaker.rate);
		// 32000 samples in and 32000 out, so processing keeps the length.
		assertEquals(32000, TestSupport.Speaker.played.length);
		assertEquals(1000, TestSupport.Speaker.played[0]);
		// 1000 times 3.8 is 3800, allowed to be off by 1.
		assertEquals(3800, TestSupport.Speaker.played[31999], 1);
		// The track ends uninitialized, as after release.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, TestSupport.Speaker.last.getState());
		assertNotNull(breath);
		assertEquals(R.raw.respiracion, breath.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, breath.getState());
		// the breath ends with the voice
		assertTrue(System.nanoTime() - TestSupport.Speaker.silentAt < 500_000_000L);
	}

	@Test
	public void playWithoutRecordingShowsNorecords() throws Exception {
		VaderVoiceActivity activity = TestSupport.launch();

		activity.findViewById(R.id.play).performClick();
		TestSupport.finish(Reproductor.class);

		assertEquals(activity.getString(R.string.norecords), TestSupport.shownMessage());
	}

	@Test
	public void playFailuresShowTheirMessages() throws Exception {
		TestSupport.writeRecording(steadyVoice(2000));
		VaderVoiceActivity activity = TestSupport.launch();

		// no breath sound to be had
		activity.findViewById(R.id.play).performClick();
		TestSupport.finish(Reproductor.class);
		assertEquals(activity.getString(R.string.playfailed), TestSupport.shownMessage());

		// the speaker takes no buffer at this rate
		breathPlayable();
		// The real minimum is saved before it is zeroed, so the finally block can put it back.
		int usual = AudioTrack.getMinBufferSize(11025, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		ShadowAudioTrack.setMinBufferSize(0);
		try {
			activity.findViewById(R.id.play).performClick();
			TestSupport.finish(Reproductor.class);
		} finally {
			ShadowAudioTrack.setMinBufferSize(usual); // Robolectric does not reset it
		}
		assertEquals(activity.getString(R.string.invalidbuffer), TestSupport.shownMessage());
	}
}
