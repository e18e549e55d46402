package es.jalverex.android.vader;

/**
 * <p>Title: TremoloAlgorithm</p>
 * <p>Descripcion: This version implements a simple tremolo algorithm with two parameters.
 * <ol>
 * <li> <b>Parameter 1</b>: Controls the modulation FREQUENCY.</li>
 * <li> <b>Parameter 2</b>: Controls the modulation DEPTH.</li>
 * </ol>
 */
class TremoloAlgorithm extends DelaysAlgorithm {

  /**
   * Profundidad y frecuencia de modulación con sus valores máximo y mínimo
   */
  double mDepth, mDepthMax = 1.0, mDepthMin = 0.0;
  /**
   * Sliders map linearly onto these ranges.
   */
  double mModFreq, mModFreqMax = 20.0, mModFreqMin = 0.1;
  double MODFREQ;

  /**
   * Devuelve la frecuencia de modulación convertida a String
   * y lista para mostrarse en la interface.
   */
  @Override
  public String getStringParameter1() {
    return "ModFreq: " + (float) mModFreq + " Hz";
  }

  /**
   * Devuelve la profundidad de modulación convertida a String
   * y lista para mostrarse en la interface.
   */
  @Override
  public String getStringParameter2() {
    return "ModDepth: " + (float) mDepth;
  }

  /**
   * Gestiona el valor procedente de la barra 1 (frecuencia de modulación).
   * @param input : Valor procedente de la barra Seekbar que varia entre 0 y mSliderMax1
   */
  @Override
  public void setParameter1(double input) {
    parameter1 = input;
    setModFreq(input);
  }

  /**
   * Gestiona el valor procedente de la barra 2 (profundidad de modulación).
   * @param input : Valor procedente de la barra Seekbar que varia entre 0 y mSliderMax2
   */
  @Override
  public void setParameter2(double input) {
    parameter2 = input;
    setDepth(input);
  }

  /**
   * Función interna que calcula todos los coeficientes cada vez que se produce un cambio
   * en la frecuencia central de la modulación.
   * @param input : valor de la barra que fija la frecuencia de modulación del efecto
   */
  public void setModFreq(double input) {
    // Maps slider values 0..mSliderMax1 onto 0.1..20 Hz. With mSliderMax1 at 100, an input of 50
    // gives 10.05 Hz.
    mModFreq = (mModFreqMax - mModFreqMin) * input / mSliderMax1 + mModFreqMin;
    cleanStateCoefficients();
  }

  /**
   * Función interna que calcula todos los coeficientes cada vez que se produce un cambio
   * en la profundidad de la modulación.
   * @param input : valor de la barra que fija la profundidad de modulación del efecto
   */
  public void setDepth(double input) {
    // A slider value of 0 gives no modulation; mSliderMax2 gives full depth, 1.0.
    mDepth = (mDepthMax - mDepthMin) * input / mSliderMax2 + mDepthMin;
    cleanStateCoefficients();
  }

  @Override
  public void cleanStateCoefficients() {
    // Frequency in cycles per sample, so it must be recomputed whenever mModFreq or mSampleRate
    // changes. For example, 5 Hz at 11025 Hz is about 0.000454.
    MODFREQ = mModFreq / mSampleRate;
  }

  @Override
  public double process(double input) {

    // In bypass mode the input is returned unchanged.
    double output = input;

    //Se testea si el procesamiento se esta haciendo en el canal selecionado
    if (mChannels == 2 & mSelectChannel1) mChannel = 1;
    else mChannel = 0;

    // Modulación senoidal de la amplitud
    double MOD = Math.sin(MODFREQ * 2 * Math.PI * mInputs[0]);
    // The gain swings between 1-depth and 1+depth. At depth 1 it reaches 2, so the output can
    // leave the input's range.
    double tmpOutput = (1 + mDepth * MOD) * input;

    if (!mByPass) {
      output = tmpOutput * mAmplitude;
    }

    //Se escribe el valor de salida en el buffer
   if (mChannels == 2) {
     if (!mSelectChannel1) {
      //  Solo se almacena cuando mSelectChannel1 es falso
       storeArrayFFT(output);
     }
     // The flag flips on every call to follow interleaved left and right samples, so only every
     // other sample is stored.
     mSelectChannel1 = !mSelectChannel1;
   }
   else {
     storeArrayFFT(output);
   }
    return output;
  }
}
