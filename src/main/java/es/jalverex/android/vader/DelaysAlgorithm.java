package es.jalverex.android.vader;

/**
 * Esta clase es un ejemplo de algoritmo que maneja líneas de retardo.
 * Obliga a los objetos que la extiendan a crear los 
 * métodos que definen su comportamiento.
 * 
 *
 */
public abstract class DelaysAlgorithm {
	
	/**
	 * Guarda el primer parametro de control.
	 */
	protected double parameter1; 
	/**
	 * Guarda el segundo parametro de control.
	 */
	protected double parameter2; 
	
	/**
	 * Obtiene la frecuencia de corte máxima.
	 */
	protected double maxFreq = 22050; 
	/**
	 * Obtiene la frecuencia de corte mínima.
	 */
	protected double minFreq = 20;	
	/**
	 * Número de canales
	 */
	protected int mChannels = 1;
	/**
	 * Posible valor - 0 : Canal izquierdo
	 * 			       1 : Canal derecho
	 */
	protected int mChannel = 0;
	/**
	 * Frecuencia de muestreo
	 */
	protected float mSampleRate = 44100;
	/**
	 * Selector de canal
	 */
	protected boolean mSelectChannel1 = false;
	/**
	 * Matriz de enteros para llevar el control de las operaciones
	 * por canal
	 */
	protected int [] mInputs = new int[2];
	/**
	 * Posición actual de la línea de retardo
	 */
	protected int[] mPosIndex = new int[2]; 
	/**
	 * Habilita o deshabilita el funcionamiento del algoritmo.
	 */
	protected boolean mByPass = false;
	/**
	 * Indica si se ha de mostrar la forma de onda del FFT,
	 * o el FFT en sí
	 */
	protected boolean showWaveform = true;
	/**
	 * Máximo valor del primer deslizador
	 */
	protected int mSliderMax1 = 200; 
	/**
	 * Máximo valor del segundo deslizador
	 */
	protected int mSliderMax2 = 200; 
	/**
	 * Valor de la amplitud
	 */
	protected double mAmplitude = 1; 
	/**
	 * Un ejemplo de linea de retardo.
	 * Matriz con una línea de retardo por canal.
	 */
	double [] [] mDelayLine;
    int length = 5000;
    {
    	// The instance initializer runs after the field above, so length is already 5000 here.
    	// Changing length later does not resize the lines.
    	mDelayLine = new double [2][length]; 
    }
    
	/**
	 * Tamaño de la FFT
	 */
	protected int fftSize = 8192;
	/**
	 * Array que aporta los datos para el FFT
	 */
	protected Complex [] arrayOutput = new Complex[fftSize];
	protected Complex [] tmpArrayOutput = new Complex[fftSize];		
	/**
	 * Array que almacena el resultado del FFT
	 */
	protected Complex [] mFFTOutput = new Complex[fftSize/2];	
	/**
	 * Ventana utilizada para la FFT
	 */
	protected double[] mWindow;
	protected int posArray = 0;
	protected boolean posNext = false;	
	/**
	 * Constructor
	 */
	public DelaysAlgorithm() {
		super();
	}
	
	/**
	 * Almacena el dato en el último lugar de la línea de retardo
	 * para el canal indicado.
	 */
	public void storeEntryInDelayLine(double input, int channel) {
    	// This is a circular buffer. After each write mPosIndex points at the oldest sample, which
    	// the next write overwrites. It always stays within 0..length-1.
    	mDelayLine[channel][mPosIndex[channel]] = input;
    	mPosIndex[channel]++;
    	if(mPosIndex[channel]>length-1)
    		mPosIndex[channel]=0;
    }
	
	/**
	 * Obtiene el dato almacenado en la posición indicada de la línea
	 * de retardo del canal indicado
	 */
	public double getDelayLineIndex(int index, int channel) {
		// Index 1 is the newest stored sample. Adding length keeps the operand non-negative for
		// index up to mPosIndex+length. For example, pos 3 and index 5 give 4998.
		int i=(mPosIndex[channel]+length-index)%length;
		return mDelayLine[channel][i];
	}	
	
	public abstract void cleanStateCoefficients();
	public abstract String getStringParameter1();
	public abstract String getStringParameter2();
	public abstract double process(double input);
	public abstract void setParameter1(double input);
	public abstract void setParameter2(double input);	
	
	/**
	 * Número de canales
	 */
	public void numberChannels(int nChannels) {
		mChannels = nChannels;
	}	
	
	/**
	 * @param byPass permite el funcionamiento del algoritmo.
	 */
	public void byPassAlgorithm(boolean byPass) {
		mByPass = byPass;
	}	
	
	/**
	 * @param entry true muestra la forma de onda, false muestra el FFT
	 */
	public void showWaveform(boolean entry) {
		showWaveform = entry;
	}	
	
	/**
	 * @return El primer parámetro usado para el control.
	 *
	 */
	public double getCParameter1() {
		return parameter1;
	}
	
	/**
	 * @return El segundo parámetro usado para el control.
	 *
	 */	
	public double getCParameter2() {
		return parameter2;
	}		
	
	/**
	 * Indica el valor máximo que puede tomar el primer slider.
	 */
	public void setSliderMax1(int input) {
		mSliderMax1 = input;
	}	
	
	/**
     * Indica el valor máximo que puede tomar el segundo slider.
     */
	public void setSliderMax2(int input) {
		mSliderMax2 = input;
	}
    
	/**
	 * @return Número de puntos de frecuencia en el array 
	 * como resultado de la función FFT
	 * Divide entre dos, por la simetria del espectro resultante
	 */
    public int getFreqPoints() {
        // With 8192 this gives 4096 points.
        return fftSize / 2;
    }
    
    public void prepareWindow() {
	    mWindow = null;
	    int size = fftSize;
	    mWindow = new double[size];
	    // These are Blackman coefficients. Dividing by size-1 makes the window symmetric, with
	    // both ends at 0. It must be prepared before computeFFT runs in spectrum mode.
	    for (int k=0; k<size; k++)
	        mWindow[k] = 0.42
	                   - 0.5*Math.cos(2.0*Math.PI*k/(size-1))
	                   + 0.08*Math.cos(4.0*Math.PI*k/(size-1));
    }
    
    float [] mTmp;
    /**
     * Obtiene el Array con el que se formará la curva.
     * Establece como máximo los puntos de la frecuencia dividido entre 2.
     * Se ignoran los valores con más valor frecuencia que points.
     */
    public float[] getCurveArray() {
    	// This shares the lock with computeFFT, so a curve is never read while it is half-written.
    	synchronized (mFFTOutput) {
    		for(int k=0;k<fftSize/2;k++) { 
    			if(mFFTOutput[k]!=null) {
					Complex c = mFFTOutput[k];	
					if(!showWaveform)
						mTmp[k]=(float) c.abs()/(fftSize/4);
					else 
						mTmp[k]=(float) c.real(); 
    			}
    			else
    				mTmp[k]=0;
    		}
		}
		return mTmp;
	}
    
    /**
     * Almacena en el Array el valor leído.
     * Si ya está completo se pide calcular la FFT.
     */
    public void storeArrayFFT(double output) {
		// This writes into the existing Complex objects, so init must have filled arrayOutput.
		arrayOutput[posArray].re=output;
		arrayOutput[posArray].im=0;
		// One curve is produced every 8192 stored samples, about 0.186 s of mono audio at 44100
		// Hz.
		if(posArray==fftSize-1) { 
			posArray=0;
			computeFFT();			
		}
		else 
			posArray++;
		// This counter also drives the flanger phase, so it advances only when a sample reaches
		// this method.
		mInputs[mChannel]++;
    }
    
    /**
     * Calcula la transformada de Fourier Rápida.
     */
    public void computeFFT() {
    	synchronized (mFFTOutput) {
    		if(!showWaveform) { // Si se muestra el espectro
		    	// Aplicar ventana
				for(int k=0;k<fftSize;k++)
					arrayOutput[k]=arrayOutput[k].times(mWindow[k]);
				// Calcular la FFT del Array arrayOutput
				Complex [] arrayOutput2 = FFT.fft(arrayOutput);
				// Only the first half is kept; for real input the second half mirrors it.
				System.arraycopy(arrayOutput2, 0, mFFTOutput, 0, fftSize/2);
        	}
        	else // Si se muestra la forma de onda: copia, pues arrayOutput se sigue escribiendo
        		for(int k=0;k<fftSize/2;k++)
        			mFFTOutput[k]=new Complex(arrayOutput[k].re, arrayOutput[k].im);
	    }
    }
    
    /**
     * Inicializa los arrays que se utilizarán en la curva
     */
    public void init() {
		// This must run before storeArrayFFT or getCurveArray are used.
		for(int k=0;k<fftSize;k++)
			arrayOutput[k]=new Complex(0,0);
		mTmp = new float[fftSize/2];
		for(int k=0;k<fftSize/2;k++)
			mTmp[k] = 0.0f;
	}    
}
