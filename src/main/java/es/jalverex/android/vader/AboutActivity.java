package es.jalverex.android.vader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** 
 * Muestra el texto "About..."
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.about);
		TextView texto = (TextView) findViewById(R.id.about);
	    Button volver = (Button) findViewById(R.id.volverAbout);
	    volver.setOnClickListener(this);
       	texto.setText(R.string.about);	  
       	// The same variable is reused for the second text block, which sits in its own view.
       	texto = (TextView) findViewById(R.id.about2);
       	texto.setText(R.string.about2);	  
	}

	/**
	 * Si se pulsa en botón volver se pasa a la pantalla de principal
	 */
	public void onClick(View v) {
		// Closing returns to whichever screen started this activity; no result is sent back.
		finish();
	}

}
