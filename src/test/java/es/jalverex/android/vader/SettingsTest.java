/*
 * Changes settings in the configuration dialog and checks that they reach the activity. One test
 * plays after setting the rate bar to 0 and clearing the breath checkbox. The other moves every
 * bar, reopens the dialog to see the values kept, then restores the defaults. slide ends with
 * onStopTrackingTouch, as lifting a finger would, since setProgress alone never calls it.
 */
package es.jalverex.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.Speaker.class)
public class SettingsTest {

	static Dialog openSettings(VaderVoiceActivity activity) {
		activity.findViewById(R.id.conf).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings instanceof ConfDialog && settings.isShowing());
		return settings;
	}

	/** Drags a bar to a value and lets it go. */
	static void slide(Dialog settings, int bar, int progress) {
		SeekBar seekBar = settings.findViewById(bar);
		seekBar.setProgress(progress);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	@Test
	public void settingsReachTheNextPlay() throws Exception {
		PlayTest.breathPlayable();
		TestSupport.writeRecording(PlayTest.steadyVoice(2000));
		VaderVoiceActivity activity = TestSupport.launch();

		Dialog settings = openSettings(activity);
		// Rate-bar progress is added to 8000 Hz: 0 plays at 8000, and the default 3025 gives
		// 11025.
		slide(settings, R.id.barraFreqPlay, 0);
		// hasbreath starts checked, so this click turns the breath off, and no player is created.
		settings.findViewById(R.id.hasbreath).performClick();
		settings.findViewById(R.id.ok).performClick();
		assertFalse(settings.isShowing());

		activity.findViewById(R.id.play).performClick();
		TestSupport.finish(Reproductor.class);

		assertEquals(8000, TestSupport.Speaker.rate);
		// At 8000 Hz, 2000 samples make the Speaker shadow sleep a quarter of a second.
		assertEquals(2000, TestSupport.Speaker.played.length);
		assertNull(PlayTest.breath);
	}

	@Test
	public void restorePutsBackTheDefaults() throws Exception {
		VaderVoiceActivity activity = TestSupport.launch();
		Dialog settings = openSettings(activity);
		int[] bars = {R.id.barraFreqChorus, R.id.barraAmpChorus, R.id.barraFreqFlanger, R.id.barraAmpFlanger, R.id.barraFreqPlay};
		for (int bar : bars)
			slide(settings, bar, 10);
		settings.findViewById(R.id.hasbreath).performClick();
		// The activity holds the new value before ok is pressed.
		assertEquals(10, activity.getAmpFlanger());

		// kept: a new dialog shows what was set
		settings.dismiss();
		settings = openSettings(activity);
		assertEquals(10, ((SeekBar) settings.findViewById(R.id.barraFreqChorus)).getProgress());
		assertFalse(((CheckBox) settings.findViewById(R.id.hasbreath)).isChecked());

		// Restore resets both the dialog's bars and checkbox and the activity's values.
		settings.findViewById(R.id.restore).performClick();
		// The order follows bars: chorus frequency and amplitude, flanger frequency and amplitude,
		// then play-rate progress.
		int[] defaults = {150, 50, 175, 50, 3025};
		for (int i = 0; i < bars.length; i++)
			assertEquals(defaults[i], ((SeekBar) settings.findViewById(bars[i])).getProgress());
		assertTrue(((CheckBox) settings.findViewById(R.id.hasbreath)).isChecked());
		assertEquals(150, activity.getModFreqChorus());
		assertEquals(50, activity.getAmpChorus());
		assertEquals(175, activity.getModFreqFlanger());
		assertEquals(50, activity.getAmpFlanger());
		assertEquals(11025, activity.getFreqPlay());
		assertTrue(activity.hasBreath());
	}
}
