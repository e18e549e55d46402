/*
 * A settings dialog for chorus, flanger, playback frequency and breath, editing values held by the
 * VaderVoiceActivity that opened it. onCreate loads each control from the activity's getters.
 * Chorus and flanger bars push their value back only when a drag ends. The playback bar pushes on
 * every progress change, shifted by 8000. The checkbox pushes at once. Restoring writes the
 * Reproductor defaults to the activity first and then moves the controls to match.
 */
package es.jalverex.android.vader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

/**
 * Clase que muestra el panel de configuración
 *
 */
public class ConfDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, android.view.View.OnClickListener {
	
	private SeekBar barraFreqChorus;
	private SeekBar barraAmpChorus;
	private SeekBar barraFreqFlanger;
	private SeekBar barraAmpFlanger;
	private SeekBar barraFreqPlay;
	private Button ok;
	private Button restablecer;
	private CheckBox hasBreath;
	
	VaderVoiceActivity ref;
	
	public ConfDialog(Context context) {
		super(context, R.style.Transparente);
		
		// The context must be a VaderVoiceActivity, or the cast throws when the dialog is built.
		ref = (VaderVoiceActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.conf);
    	
    	barraFreqChorus = (SeekBar) findViewById(R.id.barraFreqChorus);
    	barraFreqChorus.setOnSeekBarChangeListener(this);
    	
    	barraAmpChorus = (SeekBar) findViewById(R.id.barraAmpChorus);
    	barraAmpChorus.setOnSeekBarChangeListener(this);
    	
    	barraFreqFlanger = (SeekBar) findViewById(R.id.barraFreqFlanger);
    	barraFreqFlanger.setOnSeekBarChangeListener(this);
    	
    	barraAmpFlanger =  (SeekBar) findViewById(R.id.barraAmpFlanger);
    	barraAmpFlanger.setOnSeekBarChangeListener(this);
    	
    	barraFreqPlay = (SeekBar) findViewById(R.id.barraFreqPlay);    	
    	barraFreqPlay.setOnSeekBarChangeListener(this);
    	
    	hasBreath = (CheckBox) findViewById(R.id.hasbreath);    	
    	hasBreath.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
		      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        ref.setHasBreath(isChecked);
		      }
		    });
    	
    	ok = (Button) findViewById(R.id.ok);
    	ok.setOnClickListener(this);
    	
    	restablecer = (Button) findViewById(R.id.restore);
    	restablecer.setOnClickListener(this);
    	
    	/*
    	 *  Assign saved values
    	 */
       	barraFreqChorus.setProgress(ref.getModFreqChorus());
       	barraFreqFlanger.setProgress(ref.getModFreqFlanger());
       	barraAmpChorus.setProgress(ref.getAmpChorus());
       	barraAmpFlanger.setProgress(ref.getAmpFlanger()); 
       	// The playback bar holds the frequency minus 8000, so a stored 12000 shows as progress
       	// 4000.
       	barraFreqPlay.setProgress(ref.getFreqPlay()-8000);
    	hasBreath.setChecked(ref.hasBreath());
    	
	}

	/**
	 * This runs for programmatic setProgress calls too, so the setProgress calls in onCreate and
	 * restableceValores also push freqPlay back to the activity, with the same value it already
	 * has.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(seekBar.getId() == R.id.barraFreqPlay) {
			int v = 	seekBar.getProgress();  			
			seekBar.setProgress(seekBar.getProgress());
			ref.setFreqPlay(v+8000);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {	}

	/**
	 * Cuando se detienen las barras se guarda el valor
	 * de la posición de progress
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Chorus and flanger values go to the activity only here, so moving these bars in code
		// sends nothing.
		int progress = seekBar.getProgress();    	
    	switch(seekBar.getId()) {
    	case R.id.barraFreqChorus:ref.setModFreqChorus(progress);break;
    	case R.id.barraAmpChorus:ref.setAmpChorus(progress);break;
    	case R.id.barraFreqFlanger:ref.setModFreqFlanger(progress);break;
    	case R.id.barraAmpFlanger:ref.setAmpFlanger(progress);break; 
    	}
	}

	public void onClick(View v) {
		// Changes are applied as they happen, so OK only closes the dialog and has nothing left to
		// save.
		if(v.getId() == ok.getId())
			dismiss();
		else
		if(v.getId() == restablecer.getId())
			restableceValores();
	}

	/**
	 * Restablece los valores que venían por defecto
	 */
	private void restableceValores() {
    	ref.setAmpChorus(Reproductor.WIDTH_CHORUS);
    	ref.setModFreqChorus(Reproductor.MOD_FREQ_CHORUS);
    	ref.setAmpFlanger(Reproductor.WIDTH_FLANGER);
    	ref.setModFreqFlanger(Reproductor.MOD_FREQ_FLANGER);
    	ref.setFreqPlay(Reproductor.FREQ_PLAY);    	
       	
       	barraFreqChorus.setProgress(Reproductor.MOD_FREQ_CHORUS);
       	barraFreqFlanger.setProgress(Reproductor.MOD_FREQ_FLANGER);
       	barraAmpChorus.setProgress(Reproductor.WIDTH_CHORUS);
       	barraAmpFlanger.setProgress(Reproductor.WIDTH_FLANGER); 
       	barraFreqPlay.setProgress(Reproductor.FREQ_PLAY-8000);
    	// setChecked notifies the listener only when the state changes, so ref.setHasBreath(true)
    	// is called only if the box was unchecked.
    	hasBreath.setChecked(true);
	}

}
