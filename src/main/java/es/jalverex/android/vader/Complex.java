package es.jalverex.android.vader;

/**
 * Número complejo con partes real e imaginaria modificables,
 * usado por DelaysAlgorithm y FFT para calcular el espectro.
 *
 */
public class Complex {
	
	/**
	 * Parte real
	 */
	public double re;
	/**
	 * Parte imaginaria
	 */
	public double im;
	
	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}
	
	/**
	 * @return Nuevo complejo: this + b
	 */
	public Complex plus(Complex b) {
		return new Complex(re + b.re, im + b.im);
	}
	
	/**
	 * @return Nuevo complejo: this - b
	 */
	public Complex minus(Complex b) {
		return new Complex(re - b.re, im - b.im);
	}
	
	/**
	 * @return Nuevo complejo: this * b
	 */
	public Complex times(Complex b) {
		return new Complex(re * b.re - im * b.im, re * b.im + im * b.re);
	}
	
	/**
	 * @return Nuevo complejo escalado por el factor indicado
	 */
	public Complex times(double factor) {
		return new Complex(re * factor, im * factor);
	}
	
	/**
	 * @return Módulo del complejo
	 */
	public double abs() {
		return Math.hypot(re, im);
	}
	
	/**
	 * @return Parte real
	 */
	public double real() {
		return re;
	}
}
