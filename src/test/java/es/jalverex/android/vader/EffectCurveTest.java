/*
 * Checks that the flanger's curve array holds the raw input samples while the waveform is shown
 * and, after showWaveform(false), holds a spectrum that peaks in the bin of a sine fed over one
 * full window.
 */
package es.jalverex.android.vader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EffectCurveTest {

	@Test
	public void curveIsTheWaveformThenTheSpectrum() {
		FlangerAlgorithm algorithm = new FlangerAlgorithm();
		algorithm.init();
		algorithm.prepareWindow();
		algorithm.byPassAlgorithm(true);
		// With bin 100, exactly 100 sine cycles fit in fftSize samples, so the spectrum's peak
		// must land on index 100.
		int size = algorithm.fftSize, bin = 100;
		for (int n = 0; n < size; n++)
			algorithm.process(Math.sin(2 * Math.PI * bin * n / size));
		assertEquals(Math.sin(2 * Math.PI * bin * 5 / size), algorithm.getCurveArray()[5], 1e-6);

		algorithm.showWaveform(false);
		for (int n = 0; n < size; n++)
			algorithm.process(Math.sin(2 * Math.PI * bin * n / size));
		float[] spectrum = algorithm.getCurveArray();
		int peak = 0;
		for (int k = 0; k < spectrum.length; k++)
			if (spectrum[k] > spectrum[peak])
				peak = k;
		assertEquals(bin, peak);
		// a unit sine under the Blackman window (mean 0.42): 0.42 * size/2, scaled by size/4
		assertEquals(0.84, spectrum[bin], 0.01);
	}
}
