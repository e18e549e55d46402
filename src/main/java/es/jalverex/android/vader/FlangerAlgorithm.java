package es.jalverex.android.vader;

/**
 * Recoge la lógica encargada del cálculo necesario para el Flanger 
 *
 */
class FlangerAlgorithm extends DelaysAlgorithm {
	
	private double mWidth = 0.01;
	private double mModFreq = 10;
	
	double mModFreqMax = 1;
	double mModFreqMin = 0.1;	
	
	double mWidthMax = 0.002;
	double mWidthMin = 0.0001;
		
	/**
	 * Cambia el valor del primer parámetro de control
	 * y de los cálculos que lo necesitan.
	 * @param input Valor
	 */
	@Override
	public void setParameter1(double input) {
		parameter1 = input;
		setModFreq(input);
	}
	
	/**
	 * Cambia el valor del segundo parámetro de control
	 * y de los cálculos que lo necesitan
	 * @param input Valor
	 */
	@Override
	public void setParameter2(double input) {
		parameter2 = input;
		setWidth(input);
	}	
	
	/**
	 * Cambia la frecuencia del Flanger 
	 * @param input Valor
	 */
	public void setModFreq(double input) {
		// Maps 0..mSliderMax1 onto 0.1..1 Hz. For example, 100 of 200 gives 0.55 Hz. mSliderMax1
		// must be non-zero.
		mModFreq = (mModFreqMax - mModFreqMin) * input/mSliderMax1 + mModFreqMin;
		cleanStateCoefficients();
	}
	
	/**
	 * Cambia la profundidad del Flanger
	 * @param input Valor
	 */
	public void setWidth(double input) {
		// Maps 0..mSliderMax2 onto 0.1..2 ms. At 44100 Hz, 2 ms is 88 samples.
		mWidth = (mWidthMax - mWidthMin) * input/mSliderMax2 + mWidthMin;
		cleanStateCoefficients();
	}			
	
	/**
	 * @return String con el valor del primer parámetro de control
	 */
	@Override
	public String getStringParameter1() {
		return "ModFreq: " + (float) mModFreq + " Hz";
	}
			
	/**
	 * @return String con el valor del segundo parámetro de control
	 */
	@Override	
	public String getStringParameter2() {
		return "Depth: " + (float) (mWidth*1000) + " ms";
	}		
	
	int mDELAY,mWIDTH;
	double MODFREQ;
	double delay;
	
	/**
	 *  Reinicia las líneas de retardo 
	 */
	@Override
	public void cleanStateCoefficients() {
    	delay = mWidth;
    	// mDELAY equals mWIDTH, so the read point sweeps from 1 to 2*mWIDTH+1 samples back.
    	mDELAY = (int) Math.round(delay * mSampleRate);
    	mWIDTH = (int) Math.round(mWidth * mSampleRate);	
		// This is in cycles per sample. For example, 0.55/44100.
		MODFREQ = mModFreq/mSampleRate;
	}
	
	/**
	 * Procesa los datos del flujo del vector.
	 * @param input Dato de entrada
	 * @return Dato de salida
	 */	
	@Override
	public double process(double input) {
		double output = input;
		
		if(mChannels == 2 & mSelectChannel1)
    		mChannel = 1;
    	else
    		mChannel = 0;
	
		/*
		 * --- Seudocodigo para excitación de la línea de retardo
		 * MOD = sin(MODFREQ*2*PI*inputs);
		 * ZEIGER = mDELAY + 1 + mWIDTH*MOD;
		 * index = floor(ZEIGER);
		 * frac = ZEIGER - index;
		 * tmpOutput = (input + ZEIGER[index+1].frac + ZEIGER[index].(1-frac));
		 */
		
		double MOD = Math.sin(MODFREQ*2*Math.PI*mInputs[0]);
		double ZEIGER = mDELAY + 1 + mWIDTH*MOD;
		int index = (int) Math.floor(ZEIGER);
		double frac = ZEIGER - index; 
		
		// The input is stored before reading, so index 1 is the current input.
		storeEntryInDelayLine(input,mChannel);  

	    double tmp1 = getDelayLineIndex(index+1,mChannel)*frac + getDelayLineIndex(index,mChannel)*(1-frac);
    	
    	// Dry plus delayed signal can reach twice mAmplitude.
    	double tmpOutput = (tmp1 + input)*mAmplitude;
    	   	
    	if(!mByPass)
    		output = tmpOutput;
    	
    	/*
    	 * Esto es importante para conseguir que haya un
    	 * buen funcionamiento de la onda resumen y los
    	 * decibelios cuando hay dos canales
    	 */
    	if(mChannels==2) {
    		// Only samples processed as channel 0 feed the curve, assuming interleaved left/right
    		// input.
    		if(!mSelectChannel1)
    			storeArrayFFT(output);
    		mSelectChannel1 = !mSelectChannel1;
    	}
    	else
    		storeArrayFFT(output);
    	
		return output;		
		
	}

}
