package es.jalverex.android.vader;

/**
 * Transformada Rápida de Fourier (radix 2, por diezmado en el tiempo)
 * con la que DelaysAlgorithm calcula el espectro de la curva.
 *
 */
public class FFT {
	
	/**
	 * Calcula la transformada discreta de Fourier.
	 * @param x Array de entrada; su longitud ha de ser potencia de 2
	 * @return Nuevo array con la transformada de x
	 */
	public static Complex[] fft(Complex[] x) {
		int n = x.length;
		if(n == 1)
			return new Complex[] { new Complex(x[0].re, x[0].im) };
		
		// Separar muestras pares e impares y transformar cada mitad
		Complex[] mitad = new Complex[n/2];
		for(int k=0;k<n/2;k++)
			mitad[k] = x[2*k];
		Complex[] pares = fft(mitad);
		for(int k=0;k<n/2;k++)
			mitad[k] = x[2*k+1];
		Complex[] impares = fft(mitad);
		
		// Combinar las dos mitades (mariposa)
		Complex[] y = new Complex[n];
		for(int k=0;k<n/2;k++) {
			double angulo = -2.0*Math.PI*k/n;
			Complex t = new Complex(Math.cos(angulo), Math.sin(angulo)).times(impares[k]);
			y[k] = pares[k].plus(t);
			y[k + n/2] = pares[k].minus(t);
		}
		return y;
	}
}
