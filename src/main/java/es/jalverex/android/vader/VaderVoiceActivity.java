/*
 * Creates a storage folder on external storage, wires three buttons and keeps voice-effect
 * settings in the activity's private preferences. A button labelled REC starts a Grabador thread,
 * the conf button opens a ConfDialog, and any other button runs reproduce, which starts a
 * Reproductor thread with the saved settings. Both threads report back through their own Handler,
 * sending an int under the bundle key "M". The handlers close or reuse the shared ProgressDialog
 * alert, which serves both as the recording indicator and as the message box.
 */
package es.jalverex.android.vader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;

/**
 * This is the main activity that runs the user interface. 
 */
public class VaderVoiceActivity extends Activity implements View.OnClickListener {
	public static final String STORAGE_DIR = "vadervoice";
	// frecuencia de grabacion
	public static final int FREQ_REC = 16000;
	// SETTINGS
	private SharedPreferences settings;
	/**
	 * Shared by every setter below, and each setter commits at once. It is only assigned in
	 * onCreate, so the setters must not be called before that.
	 */
	SharedPreferences.Editor editor;
	
	// contexto
	public File storageDir;
	/**
	 * True when the storage folder exists or could be created. The recorder handler sets it false
	 * on a missing card, and onResume computes it again.
	 */
	private boolean hayTarjeta;
		
	private Button botonGraba;
	private Button botonReproduce;
	private Button botonConf;
	
	private Grabador grabador;
	private Reproductor reproductor;
	
	public static final int MENU_AJUSTES = Menu.FIRST;
	public static final int ABOUT = Menu.FIRST + 1;
	public static final int HELP = Menu.FIRST + 2;
	
	ProgressDialog alert;
	AlertDialog.Builder builder;
	/**
	 * @param hasBreath the has_breath to set
	 */
	public void setHasBreath(boolean hasBreath) {
		editor.putBoolean("hasBreath", hasBreath);
		editor.commit();
	}

	/**
	 * @return the has_breath
	 */
	public boolean hasBreath() {
		// Returns true when the key has never been stored.
		return settings.getBoolean("hasBreath",true);
	}

	public int getFreqPlay() {
		// When nothing is stored, this and the getters below fall back to the Reproductor
		// constants.
		return settings.getInt("freqPlay",Reproductor.FREQ_PLAY);
	}

	public void setFreqPlay(int freqPlay) {
		editor.putInt("freqPlay", freqPlay);
		editor.commit();
	}
	
	
	
	public int getModFreqChorus() {
		return settings.getInt("modFreqChorus",Reproductor.MOD_FREQ_CHORUS);
	}

	public void setModFreqChorus(int modFreqChorus) {
		editor.putInt("modFreqChorus",modFreqChorus);
		editor.commit();
	}

	public int getAmpChorus() {
		return settings.getInt("ampChorus",Reproductor.WIDTH_CHORUS);
	}

	public void setAmpChorus(int ampChorus) {
		editor.putInt("ampChorus",ampChorus);
		editor.commit();
	}

	public int getModFreqFlanger() {
		return settings.getInt("modFreqFlanger",Reproductor.MOD_FREQ_FLANGER);
	}

	public void setModFreqFlanger(int modFreqFlanger) {
		editor.putInt("modFreqFlanger",modFreqFlanger);
		editor.commit();
	}

	public int getAmpFlanger() {
		return settings.getInt("ampFlanger",Reproductor.WIDTH_FLANGER);
	}

	public void setAmpFlanger(int ampFlanger) {
		editor.putInt("ampFlanger",ampFlanger);
		editor.commit();
	}	

	

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// Runs before the preferences are set up, because the card check at the end of onCreate
		// needs hayTarjeta to be known.
		initFicheros();
		
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                        
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main); 
		
		botonGraba = (Button) findViewById(R.id.graba);
		botonGraba.setOnClickListener(this);

		botonReproduce = (Button) findViewById (R.id.play);
	    botonReproduce.setOnClickListener(this);
	    
	    botonConf = (Button) findViewById(R.id.conf);
	    botonConf.setOnClickListener(this);
	    
		builder = new AlertDialog.Builder(this);
		// getPreferences gives a preferences file tied to this activity, so these values are not
		// visible under another activity's preferences.
		settings = getPreferences(MODE_PRIVATE);  
		editor = settings.edit();	
				
		alert = new ProgressDialog(this);
				 
		alert.setMessage(getString(R.string.grabando));
		alert.setTitle("");
		alert.setIndeterminateDrawable(getResources().getDrawable(R.drawable.palpatine));
		alert.setCancelable(false);
		// While a recording runs, Stop only clears the recording flag. Otherwise it dismisses the
		// dialog, which lets the same button close the plain messages shown by muestraMensaje.
		alert.setButton(AlertDialog.BUTTON_POSITIVE,"Stop", new DialogInterface.OnClickListener() {

			           public void onClick(DialogInterface dialog, int which) {
			        	   if(grabador != null && grabador.isRecording())
			        		   grabador.setRecording(false);
			        	   else dialog.dismiss();
			           }
			       });

		// Without a usable folder, the no-card message appears at startup.
		if (!hayTarjeta){	alert.setMessage(getResources().getString(R.string.notcard)); alert.show(); }
	
		}


	    private void initFicheros(){
		storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + STORAGE_DIR);
		// The mkdirs result decides availability; an existing folder counts as available without a
		// write check.
		if (!storageDir.exists()) hayTarjeta = storageDir.mkdirs();
		else hayTarjeta=true;
		
	}
		/**
		 * Adds only the help and about entries; returning true lets the menu be shown.
		 */
		public boolean onCreateOptionsMenu(Menu menu) {
	    	menu.add(0, HELP , 0, R.string.help);   	
	    	menu.add(0, ABOUT , 0, R.string.about);
	    	return true;
	    }	 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for unhandled ids, so the default menu handling still applies.
		boolean controlador = false;
	    switch (item.getItemId()) {
	    	
	
	         case ABOUT:
	         {
	            Intent intento = new Intent();
	            // An explicit package and class name targets the activity in this same package.
	            intento.setClassName("es.jalverex.android.vader", "es.jalverex.android.vader.AboutActivity");
	            startActivity(intento);
	            controlador = true;
	            break;
	         }	
	         
	         case HELP:
	         {
	            Intent intento = new Intent();
	            intento.setClassName("es.jalverex.android.vader", "es.jalverex.android.vader.AyudaActivity");
	            startActivity(intento);
	            controlador = true;
	            break;
	         }	         	         

	        
	    }
	    return controlador;
	
	           
	}
	private Handler handlerReproductor = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// If "M" is missing, getInt returns 0, which is then compared with the codes below.
			if( msg != null ) { int mens = msg.getData().getInt("M"); 
			
			// If playback was still marked active, the breath player is released and the flag
			// cleared before the error is shown.
			if(mens == Reproductor.PLAY_FAILED) 	{ 
						 if(reproductor != null && reproductor.isPlaying()){
							 if(reproductor.getMediaPlayerRespiracion() != null)
								  reproductor.getMediaPlayerRespiracion().release();
							 reproductor.isPlaying = false;
						 }
				    muestraMensaje(getResources().getString(R.string.playfailed));			    
		    } else if(mens == Reproductor.NOREC){	muestraMensaje(getResources().getString(R.string.norecords)); 
		    } else if(mens == Reproductor.PLAY_FAILED_INVALID_BUFFER){
		    		muestraMensaje(getResources().getString(R.string.invalidbuffer)); 
		    	}
		    }
		}	
		};

		private Handler handlerGrabador = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				// Unlike the player handler, this one reads msg without a null check.
				int mens = msg.getData().getInt("M"); 
				
				// Clearing hayTarjeta makes later REC and play presses refuse to run until
				// onResume checks the folder again.
				if(mens == Grabador.REC_FAILED_NO_CARD) 	{ 
					
					hayTarjeta=false;
					grabador.setRecording(false);
					if(alert.isShowing()) alert.dismiss();
			    muestraMensaje(getResources().getString(R.string.notcard)); 
			    }	
				
				else if(mens == Grabador.REC_FAILED_AUDIO_IO) 	{ 
					
					grabador.setRecording(false);
					if(alert.isShowing()) alert.dismiss();
					muestraMensaje(getResources().getString(R.string.audioerror)); 
			    }
				else if(mens == Grabador.REC_FAILED_FREQ_NOT_SUPPORTED) 	{ 
					
					grabador.setRecording(false);
					if(alert.isShowing()) alert.dismiss();
					muestraMensaje(getResources().getString(R.string.badfreqrec)); 
			    }				
				else if(mens == Grabador.REC_INI) 	{ alert.show();
			} else if(mens == Grabador.REC_FIN){
					// Closes the dialog only when the recording flag is still set.
					if(grabador != null && grabador.isRecording()) {  grabador.setRecording(false); if(alert.isShowing()) alert.dismiss();} 
				
					}
				}
			};
			@Override
			public void onClick(View v) {

              // Opens the settings dialog, whose values are read back through the getters on the
              // next playback.
              if(v.getId()== R.id.conf){
            	
            	ConfDialog confDialog = new ConfDialog(this);
       			         		
        		confDialog.setContentView(R.layout.conf);
        		confDialog.show();

			} else {
				Button btPulsado = (Button)v;
				String textoBoton = btPulsado.getText().toString();
				textoBoton = textoBoton.trim();
				// The trimmed label decides the action, so any button whose text is not exactly
				// "REC" starts playback.
				if("REC".equals(textoBoton)){
		
					// Resets the text, because alert may still hold an earlier error message.
					alert.setMessage(getResources().getString(R.string.grabando)); 
					// Without a card, REC does nothing visible.
					if(hayTarjeta){
					// A new Grabador is made for each press; the dialog appears only when it sends
					// REC_INI.
					grabador = new Grabador(handlerGrabador);
				    grabador.start();

				}
				}else
					reproduce();
			}

		}
	
	
	private void reproduce() {
		if(hayTarjeta){
			String texto = getString(R.string.procesando);
			ProgressDialog progressDialog;
		    // This separate, non-cancelable dialog is handed to Reproductor, so closing it depends
		    // on code outside this activity.
		    progressDialog = new ProgressDialog(this,R.style.EstiloProgress);
		
			progressDialog.setMessage(texto);
				progressDialog.setTitle("");
				  progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.palpatine));
				progressDialog.setCancelable(false);
				progressDialog.show();
	
			// Settings are read at click time, so changes made in ConfDialog apply to the next
			// playback.
			reproductor = new Reproductor(progressDialog, getFreqPlay(), getModFreqChorus(), 
					getAmpChorus(), getModFreqFlanger(), getAmpFlanger(), hasBreath(), handlerReproductor);
			reproductor.start();					
			botonGraba.setText(R.string.rec);	
		 } else  {  muestraMensaje(getResources().getString(R.string.notcard));  }
	}
	
	private void muestraMensaje(String mensaje){
		// Reuses alert, so a message replaces whatever text the recording dialog showed.
		alert.setMessage(mensaje); alert.setTitle(""); alert.show(); 
	}

	protected void onResume(){
       super.onResume();
       // Checks the folder each time the activity returns to the foreground, for example after the
       // card is reinserted.
       initFicheros();
    }
	
	protected void onStop(){
		  super.onStop();
    }
	
}
