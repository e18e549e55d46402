package es.jalverex.android.vader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Clase AyudaActivity
 * Muestra el texto "Ayuda..."
 */
public class AyudaActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.ayuda);
	    TextView texto = (TextView) findViewById(R.id.textonotas);
	    Button volver = (Button) findViewById(R.id.volverNotas);
	    volver.setOnClickListener(this);
       	// The help text comes from resources, so each translation supplies its own.
       	texto.setText(R.string.texto_ayuda);	        
	}

	/**
	 * Cuando se pulsa en el botón volver se pasa a la pantalla principal
	 */
	public void onClick(View v) {
		// Closing returns to whichever screen started this activity.
		finish();
	}

}
