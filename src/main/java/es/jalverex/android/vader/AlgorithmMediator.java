package es.jalverex.android.vader;

/**
 * Esta clase hace de mediador entre las clases de los algortimos.
 * Se usa cuando un mensaje debe llegar a todas las clases 
 * y para evitar poner condiciones para cada tipo de algoritmo
 *
 */
class AlgorithmMediator {
	
	private VibratoAlgorithm vAlgo;
	private TremoloAlgorithm tAlgo;
	private ChorusAlgorithm cAlgo;
	private FlangerAlgorithm fAlgo;
	
	public AlgorithmMediator() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Registra al Vibrato en la clase
	 * @param algo Objeto de la clase VibratoAlgorithm
	 */
	public void registerVibrato(VibratoAlgorithm algo) {
		vAlgo = algo;
	}
	
	/**
	 * Registra al Tremolo en la clase
	 * @param algo Objeto de la clase TremoloAlgorithm
	 */
	public void registerTremolo(TremoloAlgorithm algo) {
		tAlgo = algo;
	}
	
	/**
	 * Registra al Chorus en la clase
	 * @param algo Objeto de la clase ChorusAlgorithm
	 */
	public void registerChorus(ChorusAlgorithm algo) {
		cAlgo = algo;
	}
	
	/**
	 * Registra al Flanger en la clase
	 * @param algo Objeto de la clase FlangerAlgorithm
	 */
	public void registerFlanger(FlangerAlgorithm algo) {
		fAlgo = algo;
	}
	
	/**
	 * Indica el número de canales del archivo
	 * @param nChannels Número de canales
	 */
	public void numberChannels(int nChannels) {
		// Only chorus and flanger take the channel count. Every method here assumes all four
		// algorithms were registered first; a missing one throws NullPointerException.
		cAlgo.numberChannels(nChannels);
		fAlgo.numberChannels(nChannels);
	}	
	
	/**
	 * Habilita el funcionamiento de los algoritmos
	 * @param byPass Si el valor es true se deshabilita el algoritmo
	 */
	public void byPassAlgorithm(boolean byPass) {
		cAlgo.byPassAlgorithm(byPass);
		fAlgo.byPassAlgorithm(byPass);
	}		
	
	/**
	 * Muestra la forma de onda o la FFT
	 * @param entry Si el valor es true se muestra la forma de onda, si es false la FFT
	 */
	public void showWaveform(boolean entry) {
		vAlgo.showWaveform(entry);
		tAlgo.showWaveform(entry);
		cAlgo.showWaveform(entry);
		fAlgo.showWaveform(entry);
	}		
	
	/**
	 * Indica a los algoritmos que deben limpiar los coeficientes
	 * de estado
	 */
	public void cleanStateCoefficients() {
		vAlgo.cleanStateCoefficients();
		tAlgo.cleanStateCoefficients();
		cAlgo.cleanStateCoefficients();
		fAlgo.cleanStateCoefficients();
	}	
			
	/**
	 * Prepara la ventana para ver la FFT
	 */
	public void prepareWindow() {		
		vAlgo.prepareWindow();
		tAlgo.prepareWindow();
		cAlgo.prepareWindow();
		fAlgo.prepareWindow();
	}		
	
	/**
	 * Cambia el valor del parámetro de control
	 * @param value Valor
	 */
	public void parameterSet(double value) {
		// Each algorithm gets the same value for both parameters, so both controls of every effect
		// move together.
		vAlgo.setParameter1(value);
		vAlgo.setParameter2(value);
		tAlgo.setParameter1(value);
		tAlgo.setParameter2(value);
		cAlgo.setParameter1(value);
		cAlgo.setParameter2(value);
		fAlgo.setParameter1(value);
		fAlgo.setParameter2(value);	
	}	
	
	/**
	 * Cambia el valor máximo del primer deslizador 
	 * del panel de control
	 * @param value Valor
	 */
	public void setSliderMax1(int value) {
		// For chorus and flanger, the new maximum only affects later parameter changes; values
		// already scaled are not recomputed.
		vAlgo.setSliderMax1(value);
		tAlgo.setSliderMax1(value);
		cAlgo.setSliderMax1(value);
		fAlgo.setSliderMax1(value);
	}	
	
	/**
	 * Cambia el valor máximo del segundo deslizador 
	 * del panel de control
	 * @param value Valor
	 */
	public void setSliderMax2(int value) {
		vAlgo.setSliderMax2(value);
		tAlgo.setSliderMax2(value);
		cAlgo.setSliderMax2(value);
		fAlgo.setSliderMax2(value);
	}	
	
	/**
	 * Inicializa los buffers de los algoritmos que lo necesitan
	 */
	public void init() {
		// Only chorus and flanger have curve buffers to allocate. This must run before any
		// processing, because storeArrayFFT writes into the Complex objects that init creates.
		cAlgo.init();
		fAlgo.init();
	}

	private void jbInit() throws Exception {
	}

}
