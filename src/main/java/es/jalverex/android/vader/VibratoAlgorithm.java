package es.jalverex.android.vader;

class VibratoAlgorithm extends DelaysAlgorithm
{

    private int mDELAY,mWIDTH;
    private double delay;
    /**
     * These start at 10 ms and 10 Hz, outside the slider ranges, until a setter is first called.
     */
    private double mWidth = 10.0/1000.0,  mModFreq = 10.0f;
    private double mWidthMax = 3e-3;
    private double mWidthMin = 1e-5;
    private double mModFreqMax = 5;
    private double mModFreqMin = 0.1;

    private double MODFREQ;

    public VibratoAlgorithm()
    {
	super();
    }


    public void setParameter1(double input)
    {
       	parameter1 = input;
       	setModFreq(input);
    }
    
    @Override
    public void setParameter2(double input)
    {
       	parameter2 = input;
       	setWidth(input);
    }
    
    public void setModFreq(double input)
    {
	// Linear map: input 0 gives 0.1 Hz, mSliderMax1 gives 5 Hz, and half the slider gives 2.55 Hz.
	mModFreq = ((mModFreqMax-mModFreqMin)*input/mSliderMax1 + mModFreqMin);
	cleanStateCoefficients();
    }
    
    public void setWidth(double input)
    {
	// Input 0 gives 0.01 ms and mSliderMax2 gives 3 ms.
	mWidth = ((mWidthMax-mWidthMin)*input/mSliderMax2 + mWidthMin);
	cleanStateCoefficients();
    }
    
    @Override
    public String getStringParameter1()
    {
    	return "ModFreq: "+(float)mModFreq+" Hz";
    }
    @Override
    public String getStringParameter2()
    {
    	return "Depth: "+(float)(mWidth*1000.0f)+" ms";
    }
    
   
    public void cleanStateCoefficients()
    {
    	 // The centre delay equals the depth, so the read position never drops below one sample.
    	 // For example, 3 ms at 16000 Hz gives mDELAY = mWIDTH = 48, a range of 1 to 97.
    	 this.delay = mWidth;
	   mDELAY = (int)Math.round( this.delay *mSampleRate);
	   mWIDTH = (int)Math.round(mWidth*mSampleRate);

	    // Cycles per sample, which must be recomputed if mSampleRate changes.
	    MODFREQ = mModFreq/mSampleRate;

    }
    
    
    public double process(double input)
    {
    double output = input;
	    
	  // Obtains the corresponding channel of data.
	  if(mChannels == 2 &  mSelectChannel1)
	  {mChannel=1;}
	  else{mChannel=0;}

	  // Sinusoidal modulation of the delay line read position
	  double MOD  = Math.sin(MODFREQ*2.0*Math.PI*mInputs[0]); 
	  double ZEIGER = mDELAY+1+mWIDTH*MOD;
	
	  int index = (int)Math.floor(ZEIGER);
	  // The fractional part blends the two neighbouring samples linearly.
	  double frac = ZEIGER-index;
	  
	  // Stores input value in delay line
 	  storeEntryInDelayLine(input,mChannel);
				
	  // Gets circular value of the delay line and stored in tmpOutput 
	  double tmpOutput = getDelayLineIndex(index+1,mChannel) * frac + getDelayLineIndex(index,mChannel) * (1.0-frac);
	  
	  // Calculates the output value in function of activation or deactivation and 
	  // amplitude; after the value is stored in FFT array if it is necessary.
	  
	  if (!mByPass)  {
		  output = tmpOutput*mAmplitude;
	  } 
	  
			  
	  if (mChannels == 2) {
		  
		  // Channels alternate on each call, so in stereo only every other sample reaches the FFT
		  // array.
		  if (!mSelectChannel1){
			  storeArrayFFT(output);
			}
		  
		  //true channel 1 - false channel 2
		  mSelectChannel1=!mSelectChannel1; 			  			  		   
	  }else{
		  storeArrayFFT(output);  
	  }
	   
	  

		return output;
    }

	
}
