package es.jalverex.android.vader;

/**
 * Recoge la lógica encargada del cálculo necesario para el Chorus
 *
 */
class ChorusAlgorithm extends DelaysAlgorithm {
	
	private double mWidth = 0.01;
	private double mAlpha = 10;
	
	double mAlphaMax = 5;
	double mAlphaMin = 0.05;	
	
	double mWidthMax = 0.015;
	double mWidthMin = 0.0005;	
	
	double randOld1 = 0;
	double randOld2 = 0;
	double randOld3 = 0;
    	
	double randA = 0;
	double randB = 0.5;
	double alpha = 0;
	double delay;
	double MODFREQ;
	
	double randA2 = 0;
	double randB2 = 0;	
	
	double randA3 = 0;
	double randB3 = 0;
		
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
	 * Cambia la frecuencia del Modulador del control de cada 
	 * amplitud del Chorus 
	 * @param input Valor
	 */
	public void setModFreq(double input) {
		// Maps the slider range 0..mSliderMax1 onto 0.05..5 Hz. For example, 100 of 200 gives
		// 2.525 Hz. mSliderMax1 must be non-zero.
		mAlpha = (mAlphaMax - mAlphaMin) * input/mSliderMax1 + mAlphaMin;
		cleanStateCoefficients();
	}
	
	/**
	 * Cambia la profundidad del Chorus
	 * @param input Valor
	 */
	public void setWidth(double input) {
		// Maps 0..mSliderMax2 onto 0.5..15 ms. For example, 200 of 200 gives 0.015 s.
		mWidth = (mWidthMax - mWidthMin) * input/mSliderMax2 + mWidthMin;
		cleanStateCoefficients();
	}			
	
	/**
	 * @return String con el valor del primer parámetro de control
	 */
	@Override
	public String getStringParameter1() {
		return "Alpha: " + (float) mAlpha + " Hz";
	}
			
	/**
	 * @return String con el valor del segundo parámetro de control
	 */
	@Override
	public String getStringParameter2() {
		return "Width: " + (float) (mWidth*1000) + " ms";
	}		
	
	int mDELAY1, mDELAY2,mDELAY3,mWIDTH;
	
	/**
	 *  Reinicia las líneas de retardo 
	 */
	@Override
	public void cleanStateCoefficients() {
    	delay = mWidth;
    	// At 44100 Hz a 10 ms width gives 441 samples. The taps step 353 samples apart
    	// (round(352.8)), giving 441, 794 and 1147. Even at maximum width the deepest read is
    	// about 2032, well below the line length of 5000.
    	mDELAY1 = (int) Math.round(delay * mSampleRate);
    	mWIDTH = (int) Math.round(mWidth * mSampleRate);	
    	int delayStep = (int) Math.round(8 * 0.001 * mSampleRate);
    	mDELAY2 = mDELAY1 + delayStep;
    	mDELAY3 = mDELAY2 + delayStep;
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
		
		// This is the number of samples between new random targets. At 2.525 Hz it is 8732.
		int period = (int) (mSampleRate/(mAlpha*2));
		
		// New targets are drawn only on channel 0, so both channels of a stereo frame share the
		// same modulation.
		if(alpha>period-1 & mChannel==0) {
			randA = randB;
			randB = 2*Math.random() - 1.0; 	
			randA2 = randB2;
			randB2 = 2*Math.random() - 1.0;				
			randA3 = randB3;
			randB3 = 2*Math.random() - 1.0;				
			alpha = 0;
		}
		double beta = alpha/period; 		
		
		if(mChannel==0)
			alpha++;

		
		double randM;
		double ZEIGER;		
		int index;
		double frac;
		double tmpOutput1, tmpOutput2, tmpOutput3;
		
		// randM moves linearly from randA to randB over one period and stays within -1..1.
		randM = randA*(1-beta)+randB*beta;	
		// With mDELAY1 equal to mWIDTH, the first tap never reads closer than 1 sample back.
		ZEIGER = mDELAY1 + 1 + mWIDTH*randM;
		index = (int) Math.floor(ZEIGER);
		frac = ZEIGER - index; 
		// This interpolates linearly between two adjacent stored samples.
		tmpOutput1 = getDelayLineIndex(index+1,mChannel)*frac + getDelayLineIndex(index,mChannel)*(1-frac);
		
		randM = randA2*(1-beta)+randB2*beta;	
		ZEIGER = mDELAY2 + 1 + mWIDTH*randM;
		index = (int) Math.floor(ZEIGER);
		frac = ZEIGER - index; 
		tmpOutput2 = getDelayLineIndex(index+1,mChannel)*frac + getDelayLineIndex(index,mChannel)*(1-frac);
			
		randM = randA3*(1-beta)+randB3*beta;	
		ZEIGER = mDELAY3 + 1 + mWIDTH*randM;
		index = (int) Math.floor(ZEIGER);
		frac = ZEIGER - index; 
		tmpOutput3 = getDelayLineIndex(index+1,mChannel)*frac + getDelayLineIndex(index,mChannel)*(1-frac);
        	
	    // Three taps at 0.3 plus the dry signal give a peak gain of up to 1.9 times mAmplitude.
	    double tmpOutput = (input + 0.3*(tmpOutput1 + tmpOutput2 + tmpOutput3))*mAmplitude;
	    
	    // The input is stored after reading, so index 1 is the previous input, not the current
	    // one.
	    storeEntryInDelayLine(input,mChannel); 
	    
	    if(!mByPass)
	    	output = tmpOutput;        	      	    

	    /*
    	 * Esto es importante para conseguir que haya un
    	 * buen funcionamiento de la onda resumen y los
    	 * decibelios cuando hay dos canales
    	 */
    	if(mChannels==2) {
    		// Samples are taken as interleaved left/right. Only those processed as channel 0 feed
    		// the curve.
    		if(!mSelectChannel1)
    			storeArrayFFT(output);
    		mSelectChannel1 = !mSelectChannel1;
    	}
    	else
    		storeArrayFFT(output);
    	
		return output;
	}



}
