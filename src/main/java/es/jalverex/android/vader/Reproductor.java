package es.jalverex.android.vader;

import android.app.ProgressDialog;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * <p>Title: VaderVoice Playing Thread</p>
 * <p>Description: Makes all necesary processing and filtering of the audio and
 * then it plays it</p>
 */
public class Reproductor extends Thread {

    /**
     * Set true at the start of run and false on every exit path.
     */
    boolean isPlaying = false;
    static final int NOREC = 0;//Grabación no encontrada
    static final int PLAY_FAILED = 1; // Fallo en c. reprod.
    /**
     * Sent when playback setup throws IllegalArgumentException. A file shorter than 500 bytes gets
     * NOREC instead.
     */
    static final int PLAY_FAILED_INVALID_BUFFER = 2;//Rec <500
    public static final int FREQ_PLAY = 11025;//Frecuencia reprod
    //Las dos de abajo para el coro
    public static final int MOD_FREQ_CHORUS = 150;
    public static final int WIDTH_CHORUS = 50;
    //Los de abajo para el Flanger
    public static final int MOD_FREQ_FLANGER = 175;
    public static final int WIDTH_FLANGER = 50;

    private int freqPlay;
    private boolean hasBreath;
    /**
     * Stays null unless breath playback runs. After release it still holds the released player.
     */
    private MediaPlayer mp = null;
    private ProgressDialog progressDialog;
    private Handler handler;

    private AlgorithmMediator algoritmos = new AlgorithmMediator();
    private FlangerAlgorithm mFlangerAlgorithm = new FlangerAlgorithm();
    private ChorusAlgorithm chorusAlgorithm = new ChorusAlgorithm();

    /**
     * <p>Thread Constructor.</p>
     *
     * @param progressDialog Dialog that notice the user the process is going on
     * @param freqPlay int The frequency selected by the user to playing
     * @param modFreqChorus double The selected chorus modulation frequency
     * @param ampChorus double The selected chorus amplitude
     * @param modFreqFlanger double The selected flanger modulation frequency
     * @param ampFlanger double The selected flanger amplitude
     * @param hasBreath boolean if breath it's to be played or not
     * @param handler Handler Informes UI thread of playing process
     */
    Reproductor(ProgressDialog progressDialog,
              int freqPlay,
              double modFreqChorus,
              double ampChorus,
              double modFreqFlanger,
              double ampFlanger,
              boolean hasBreath,
              Handler handler) {

        this.progressDialog = progressDialog;
        this.freqPlay = freqPlay;
        this.hasBreath = hasBreath;
        this.handler = handler;

        //Configuramos los valores de MODFREQ y WIDTH del flanger
        mFlangerAlgorithm.setParameter1(modFreqFlanger);
        // Both effects are configured before they are registered and before init.
        mFlangerAlgorithm.setParameter2(ampFlanger);
        //Configuramos los valores de MODFREQ y WIDTH para el chorus
        chorusAlgorithm.setParameter1(modFreqChorus);
        chorusAlgorithm.setParameter2(ampChorus);

        // Registramos en la cola de processadores los algoritmos requeridos
        algoritmos.registerFlanger(mFlangerAlgorithm);
        algoritmos.registerChorus(chorusAlgorithm);
        algoritmos.init();
    }

    /**
     * <p>Return is playing is being done.</p>
     *
     * @return boolean if playing it's being done
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    public MediaPlayer getMediaPlayerRespiracion() {
        // May return null, or a player that has already been released.
        return mp;
    }

    /**
     * <p>Prepares a message to send to the Main Thread (UI).</p>
     *
     * @param mensaje int Key of the message to include in the sended bundle
     */
    private void mandaMensaje(int mensaje) {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("M", mensaje);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * <p>Main Method of Playing Thread. It makes all necesary processing and
     * filtering of the audio, play it and resources release.</p>
     */
    public void run() {

        // Start of playing
        isPlaying = true;
        // File with (raw) audio
        final File ruta_sd = Environment.getExternalStorageDirectory();
            // This path must match the one Grabador writes to.
            String nombreArchivo = ruta_sd.getAbsolutePath() +
                "/" + VaderVoiceActivity.STORAGE_DIR + "/rec.pcm";
            File file = new File(nombreArchivo);

            //1. determinamos el tamaño
            //Si num es valor impar se toma la parte entera de num/2
            if (file.exists() && file.length() >= 500L) {
                // Two bytes per sample, so an odd length drops the last byte. For example, 480001
                // bytes gives 240000 samples. The 500-byte minimum means at least 250 samples.
                int musicLength = (int) (file.length()/2);
                // The whole processed recording is kept in memory before playback.
                short[] music = new short[musicLength];
                Log.i("RAFA:VaderVoice", "Valor FREQ_PLAY: " + freqPlay);
                AudioTrack audioTrack = null;
                try {
                    //2. Creamos el buffer de salida
                    int BUFFSIZE = AudioTrack.getMinBufferSize(freqPlay,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    //3. Creamos un objeto Track de audio
                    //   Track es un objeto preparado para poner sonido en el auricular
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            freqPlay,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            BUFFSIZE,
                            AudioTrack.MODE_STREAM);

                    //4. Definimos un canal o Input o canal de entrada.
                    InputStream is = new FileInputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is, 8192);
                    DataInputStream dis = new DataInputStream(bis);

                    //5. Leemos el archivo y volcamos en buffer los datos
                    int i = 0;
                    final int canales = 1;
                    // Passes the channel count 1 to the mediator because the recording is mono.
                    algoritmos.numberChannels(canales);
                    //8. Seleccionamos procesadores y filtramos la señal
                    while (dis.available() > 0) {

                        //1. Leemos muestra a muestra
                        music[i] = dis.readShort();
                        //1.1 Normalizar entre 1 y -1.
                        double outValue = music[i] / 32768.0;
                        //1.3 Pasar por algoritmo /s
                                               outValue = chorusAlgorithm.process(outValue);
                        //1.2 Calcular nuevo valor de la muestra   
                        outValue = outValue * 32768.0;
                        // Dividing by 32768 maps -32768..32767 onto [-1, 1), so 16384 becomes 0.5.
                        // The result is clamped before it goes to the flanger, so the flanger gets
                        // values in the same range.
                        if (outValue > 32767) outValue = 32767.0;
                        if (outValue < -32768) outValue = -32768.0;
                        //1.3 Pasar por algoritmo
                          outValue = mFlangerAlgorithm.process(outValue / 32768.0);
                        //1.2 Calcular nuevo valor de la muestra
                          outValue = outValue * 32768.0;
                        //Recortes para evitar overflows.
                        if (outValue > 32767) outValue = 32767.0;
                        if (outValue < -32768) outValue = -32768.0;
                        // The cast truncates toward zero.
                        music[i] = (short) outValue;
                        i++;
                    }
                    // Closing the data stream also closes the file.
                    dis.close();
                    // Solo se reproduce si el AudioTrack está inicializado
                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        //9. Si es selecionado, preparamos mediaPlayer con el
                        //   archivo de la respiración mientras escuchamos el audio
                        //   procesado
                        if (hasBreath) {
                            mp = MediaPlayer.create(progressDialog.getContext(),
                                    R.raw.respiracion);
                            mp.setLooping(true);
                            // The breath loop plays at one fifth volume under the processed voice.
                            mp.setVolume(0.2f, 0.2f);
                            mp.start();
                        }
                        //10. Reproducimos el buffer de audio
                        audioTrack.play();
                        // The end time is taken before write, because write blocks in stream mode.
                        // For example, 110250 samples at 11025 Hz gives 10000 ms. The 1000L makes
                        // the product a long, so it does not overflow int.
                        long fin = System.currentTimeMillis() + 1000L * musicLength / freqPlay;
                        //11. Cargamos en audioTrack el buffer con las muestras
                        audioTrack.write(music, 0, musicLength);
                        //12. Espero a que finalice de reproducirse
                        Thread.sleep(Math.max(fin - System.currentTimeMillis(), 0));
                        // The breath loop is stopped only after the sleep, when the voice playback
                        // should have finished.
                        if (hasBreath) {
                            //13. Destruyo mediaPlayer
                            mp.release();
                        }
                    }
                    else {
                        mandaMensaje(PLAY_FAILED);
                    }
                }                
                catch (IllegalArgumentException e) {
                    // For example, getMinBufferSize returns a negative error code for an
                    // unsupported rate, and the AudioTrack constructor rejects that size.
                    mandaMensaje(PLAY_FAILED_INVALID_BUFFER);
                }
                catch (Throwable e) {
                    // Catches everything else, including a failed read and an interrupted sleep.
                    Log.e("VaderVoice", "Fallo de Reproducción: " + e);
                    mandaMensaje(PLAY_FAILED);
                }
                finally {
                    // Release and dismissal run on every path once the file check has passed.
                    if (audioTrack != null) audioTrack.release();
                    if(progressDialog.isShowing())progressDialog.dismiss();
                    isPlaying = false;
                }
            }
            else {
                mandaMensaje(NOREC);
                progressDialog.dismiss();
                isPlaying = false;
            }
        }
    }
